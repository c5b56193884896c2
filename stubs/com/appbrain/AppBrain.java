// Stand-in for the AppBrain ad SDK, which is not rebuilt here: it only logs each call it receives.
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AppBrain {
	public static void initApp(Context context) {
		Log.i("AppBrain", "initApp " + context.getPackageName());
	}

	public static AppBrain getAds() {
		return new AppBrain();
	}

	public void showOfferWall(Context context) {
		Log.i("AppBrain", "showOfferWall " + context.getPackageName());
	}
}
