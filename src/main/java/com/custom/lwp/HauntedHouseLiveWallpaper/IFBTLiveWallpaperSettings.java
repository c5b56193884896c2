/*
 * Opens the wallpaper's settings screen by inflating its whole preference hierarchy from the
 * settings XML resource.
 */
package com.custom.lwp.HauntedHouseLiveWallpaper;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class IFBTLiveWallpaperSettings extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
