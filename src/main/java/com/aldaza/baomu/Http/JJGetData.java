/*
 * Builds the parameter map for a bidding-detail request and queues it as a Command to the
 * BIDDING_DETAIL URL. The token comes from the stored user info under the key "result_code".
 */
package com.aldaza.baomu.Http;

import android.content.Context;
import android.os.Handler;

import com.aldaza.baomu.Data.MySharedPreferences;
import com.melvitix.activity.controller.Command;
import com.melvitix.activity.controller.Controller;

import java.util.HashMap;

public class JJGetData {

	private Context context;

	public void requestBiddingDetail(Context _context, String _id, Handler _handler, int command) {
		context = _context;
		HashMap<Object, Object> map = new HashMap<Object, Object>();

		String token = MySharedPreferences.getInstance().getUserInfoStringKey(context, "result_code");

		map.put("token", token);
		map.put("id", _id);
		// The command number and handler are passed through unchanged to the Command.
		initData(map,_handler,command);
	}

	private void initData(HashMap<Object, Object> map, Handler handler, int command) {

		Command cmd = new Command(command, handler, HttpContent
				.getBasePath(HttpContent.BIDDING_DETAIL));
		cmd._param = map;
		cmd._isWaiting = true;
		Controller.getInstance().addCommand(cmd);
	}

}
