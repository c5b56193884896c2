/*
 * Shows the licence screen: a plain activity whose entire content comes from the licenza layout.
 */
package com.custom.lwp.HauntedHouseLiveWallpaper;

import android.app.Activity;
import android.os.Bundle;

public class licenza extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.licenza);
	}
}
