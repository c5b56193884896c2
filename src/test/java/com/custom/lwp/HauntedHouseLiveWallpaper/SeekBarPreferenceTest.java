/*
 * Exercises the settings screen under Robolectric: the speed slider preference and the buttons in
 * its first list row. A shadow WebView records the last address loaded and the view that loaded
 * it, so the market buttons can be checked without a network. The connectivity shadow is then set
 * to report mobile as disconnected, which tests the offline path. Buttons are found by their exact
 * text among the row's children. The licence button's intent is followed by building the licenza
 * activity from it.
 */
package com.custom.lwp.HauntedHouseLiveWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SeekBarPreferenceTest.RecordingWebView.class)
public class SeekBarPreferenceTest {
	/** Keeps the last WebView asked to load and its address. */
	@Implements(WebView.class)
	public static class RecordingWebView extends ShadowWebView {
		/**
		 * Static, so the test can read the values after a click; they also persist across tests,
		 * which is why loaded is reset before it is checked for null.
		 */
		static String loaded;
		static WebView last;
		@RealObject WebView real;

		@Implementation
		@Override
		protected void loadUrl(String url) {
			// Calling super keeps the normal shadow behaviour for the load.
			super.loadUrl(url);
			loaded = url;
			// real is the WebView itself, kept so the test can check that it was attached to a
			// window.
			last = real;
		}
	}

	private final IFBTLiveWallpaperSettings settings = Robolectric.setupActivity(IFBTLiveWallpaperSettings.class);
	/**
	 * The first list child is the slider preference's row, which holds the title, the value label,
	 * the SeekBar and the buttons.
	 */
	private final ViewGroup view = (ViewGroup) settings.getListView().getChildAt(0);

	private int stored() {
		// Returns -1 when the tempo key is absent.
		return PreferenceManager.getDefaultSharedPreferences(settings).getInt("tempo", -1);
	}

	private Button button(String text) {
		for (int i = 0; i < view.getChildCount(); i++) {
			// Searches only direct children of the row and matches the text exactly.
			if (view.getChildAt(i) instanceof Button && ((Button) view.getChildAt(i)).getText().equals(text)) {
				return (Button) view.getChildAt(i);
			}
		}
		throw new AssertionError("no button " + text);
	}

	@Test
	public void sliderShowsDefaultAndStoresItsValueUnderTempo() {
		// The default of 80 is already stored as soon as the screen is built.
		assertEquals(80, stored());
		assertEquals("Animation speed", ((TextView) view.getChildAt(0)).getText().toString());
		assertEquals("Current speed: 80", ((TextView) view.getChildAt(1)).getText().toString());
		SeekBar bar = (SeekBar) view.getChildAt(2);
		bar.setProgress(40);
		assertEquals(40, stored());
		// Progress 0 is stored as 1, and the label shows the stored value rather than the raw
		// progress.
		bar.setProgress(0);
		assertEquals(1, stored());
		assertEquals("Current speed: 1", ((TextView) view.getChildAt(1)).getText().toString());
	}

	@Test
	public void marketButtonsShowTheirAddressOnlyWhenOnline() {
		String[][] pages = {{"Rate this app", "http://market.android.com/details?id=com.custom.lwp.HauntedHouseLiveWallpaper"},
				{"View my best app", "http://market.android.com/details?id=com.custom.lwp.MagicTouchAquariumFishLWP"},
				{"View my other apps", "http://market.android.com/search?q=ExampleDeveloper"}};
		for (String[] page : pages) {
			button(page[0]).performClick();
			// Idles the main looper so any work posted by the click finishes before the address is
			// checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(page[1], RecordingWebView.loaded);
			// The WebView must be attached to a window, that is, actually shown and not merely
			// created.
			assertTrue(RecordingWebView.last.isAttachedToWindow());
		}
		// Cleared so that a stale address cannot pass the null checks below.
		RecordingWebView.loaded = null;
		// Reports the mobile network as disconnected, so every button should show a toast instead
		// of loading.
		shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
						ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		for (String text : new String[] {"Rate this app", "View my best app", "View my other apps"}) {
			// Resetting the toasts ensures the checked toast comes from this click.
			ShadowToast.reset();
			button(text).performClick();
			assertEquals("No active connection!", ShadowToast.getTextOfLatestToast());
			assertNull(RecordingWebView.loaded);
		}
	}

	@Test
	public void moreFreeAppsOpensTheOfferWall() {
		button("More free apps").performClick();
		// The offer wall is detectable only as a log entry under the ad library's tag.
		assertFalse(ShadowLog.getLogsForTag("AppBrain").isEmpty());
	}

	@Test
	public void licenseOpensTheLicenceScreen() {
		button("License...").performClick();
		// The licence button starts an activity, which is captured here instead of being run.
		Intent started = shadowOf(settings).getNextStartedActivity();
		assertEquals(licenza.class.getName(), started.getComponent().getClassName());
		// Building the activity from the captured intent checks that the intent really opens the
		// licence screen.
		licenza screen = Robolectric.buildActivity(licenza.class, started).setup().get();
		ViewGroup texts = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		// The first text inside the layout's first group must show the licenza string resource.
		assertEquals(screen.getString(R.string.licenza), ((TextView) ((ViewGroup) texts.getChildAt(0)).getChildAt(0)).getText().toString());
	}
}
