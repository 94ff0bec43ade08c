// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient), which no
// registry serves: only the members the app calls. start() reports the device's last known
// location from Android's LocationManager (the most accurate of the providers' last fixes) to
// the listeners on the main thread, again every scanSpan ms (1000 or more) until stop(); the
// city comes from android.location.Geocoder when the option asks for an address and it answers.
// With no fix the locType is 62. Coordinates are Android's own (WGS84), not converted to coorType.
package com.baidu.location;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			BDLocation location = locate();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		handler.removeCallbacks(report);
		handler.post(report);
	}

	public void stop() {
		handler.removeCallbacks(report);
	}

	private BDLocation locate() {
		Location best = null;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : lm.getAllProviders()) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getAccuracy() < best.getAccuracy())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			// 没有定位权限：与没有定位结果相同
		}
		if (best == null) {
			return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE, null);
		}
		String city = null;
		if (option.isNeedAddress && Geocoder.isPresent()) {
			try {
				List<Address> list = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
				if (list != null && !list.isEmpty()) {
					city = list.get(0).getLocality();
				}
			} catch (IOException e) {
				// Geocoder 无服务：城市为空
			}
		}
		// Every fix whose provider is not GPS is typed as network; Baidu gives that type to
		// positions resolved by its own location server.
		int type = LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? BDLocation.TypeGpsLocation
				: BDLocation.TypeNetWorkLocation;
		return new BDLocation(type, best.getLatitude(), best.getLongitude(), city);
	}
}
