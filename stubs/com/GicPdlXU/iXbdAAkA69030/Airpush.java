// Stand-in for the Airpush ad SDK, which is not rebuilt here: it only logs each call it receives.
package com.GicPdlXU.iXbdAAkA69030;

import android.content.Context;
import android.util.Log;

public class Airpush {
	public Airpush(Context context) {
		Log.i("Airpush", "stand-in for " + context.getPackageName());
	}

	public void startPushNotification(boolean test) {
		Log.i("Airpush", "startPushNotification(" + test + ")");
	}

	public void startIconAd() {
		Log.i("Airpush", "startIconAd");
	}

	public void startSmartWallAd() {
		Log.i("Airpush", "startSmartWallAd");
	}
}
