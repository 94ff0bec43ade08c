// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), which no registry serves: the app only
// calls initSDK, and sharing goes through Android's own share sheet (see OnekeyShare).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	/**
	 * Does nothing here, whereas the real ShareSDK call prepares the SDK before any sharing.
	 */
	public static void initSDK(Context context) {
	}
}
