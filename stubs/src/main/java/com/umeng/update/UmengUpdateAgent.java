// Stand-in for the Umeng update SDK, which no registry serves: there is no update service, so no
// update is ever found.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";

	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
		Log.i(TAG, "setUpdateOnlyWifi " + updateOnlyWifi);
	}

	public static void update(Context context) {
		Log.i(TAG, "update: no update service, no update found");
	}
}
