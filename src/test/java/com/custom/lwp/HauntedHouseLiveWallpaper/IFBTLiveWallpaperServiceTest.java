/*
 * Drives the wallpaper service under Robolectric through its private state, using reflection to
 * set fields and to build the private inner engine directly. The engine helper fills in the fields
 * that onCreateEngine sets after its activation check. It then recomputes the scaled sizes and
 * forces drawing on, so that frames reach a surface. Frame changes are observed by sampling the
 * centre pixel of the current bitmap while the main looper's virtual clock is advanced in exact
 * milliseconds. Tests cover the activation refusal, the character sum, frame order in both play
 * modes, stopping on hide or destroy, scroll offsets and rotation.
 */
package com.custom.lwp.HauntedHouseLiveWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IFBTLiveWallpaperServiceTest {
	/**
	 * JUnit builds a new test instance for each method, so every test gets a fresh service with
	 * fresh immagine and x.
	 */
	private final IFBTLiveWallpaperService service = Robolectric.setupService(IFBTLiveWallpaperService.class);

	/**
	 * Looks the field up on c rather than on o's runtime class, so a field inherited from
	 * WallpaperService.Engine can be set on the engine subclass.
	 */
	private static void set(Object o, Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	/**
	 * Searches only o's own class, so an inherited field throws NoSuchFieldException.
	 */
	private static Object get(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** What onCreateEngine does past the check, then the engine on a surface that the host grants. */
	private WallpaperService.Engine engine(String avantiIndietro, String scroll) throws Exception {
		set(service, IFBTLiveWallpaperService.class, "m", Integer.parseInt(service.getString(R.string.max)));
		set(service, IFBTLiveWallpaperService.class, "avanti_indietro", avantiIndietro);
		set(service, IFBTLiveWallpaperService.class, "scroll", scroll);
		// Recomputes rewidth, reheight and rewidthcalcolata before the engine exists, because the
		// frame checks compare the bitmap against them.
		service.onConfigurationChanged(new Configuration());
		// The engine is a private inner class, so its constructor takes the enclosing service as
		// its only argument and must be made accessible.
		Constructor<?> c = Class.forName(IFBTLiveWallpaperService.class.getName() + "$SampleLiveWallpaperEngine")
				.getDeclaredConstructor(IFBTLiveWallpaperService.class);
		c.setAccessible(true);
		// An engine built this way has no host surface, so mDrawingAllowed is then forced true to
		// let drawing proceed.
		WallpaperService.Engine engine = (WallpaperService.Engine) c.newInstance(service);
		set(engine, WallpaperService.Engine.class, "mDrawingAllowed", true);
		return engine;
	}

	/** The frame on show, told by its colour: n01 red, n02 green, n03 blue. */
	private int shownFrame() {
		// Samples the centre of the scaled frame and tests red, then green, then blue, each
		// against 150; 0 means no channel matched.
		int c = service.immagine.getPixel(service.rewidthcalcolata / 2, service.reheight / 2);
		return Color.red(c) > 150 ? 1 : Color.green(c) > 150 ? 2 : Color.blue(c) > 150 ? 3 : 0;
	}

	@Test
	public void activationCheckRefusesShippedStringsAndExitsBeforeAnyAd() {
		// The strings in the built resources fail chk, so onCreateEngine must stop at the check.
		assertFalse(CheckGenuine.chk(service));
		// Turns System.exit into a SecurityException that carries the status, so the test JVM
		// survives and the code can be checked; every other permission check passes.
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission perm) {}
			@Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		try {
			service.onCreateEngine();
			throw new AssertionError("onCreateEngine went on past the check");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Clearing the manager in finally lets later tests exit normally.
			System.setSecurityManager(null);
		}
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Activation Code Error!"));
		// An empty log under the ad tag proves the exit came before any ad call.
		assertTrue(ShadowLog.getLogsForTag("Airpush").isEmpty());
	}

	@Test
	public void sommaAddsCharValues() {
		// The empty string sums to 0; "ab" gives 97 + 98 = 195.
		assertEquals(0, CheckGenuine.Somma(""));
		assertEquals('a' + 'b', CheckGenuine.Somma("ab"));
	}

	@Test
	public void framesPlayForwardThenBackAtTheStoredSpeed() throws Exception {
		// A stored tempo of 51 yields a 50 ms step, which the 49 ms and 1 ms idles below pin down
		// exactly.
		PreferenceManager.getDefaultSharedPreferences(service).edit().putInt("tempo", 51).commit();
		WallpaperService.Engine engine = engine("si", "si");
		// In si mode playback runs 1, 2, 3 and then back, so each end frame shows twice as the
		// direction turns.
		int[] frames = {1, 2, 3, 3, 2, 1, 1, 2};
		engine.onVisibilityChanged(true);
		for (int i = 0; i < frames.length; i++) {
			if (i > 0) {
				// One millisecond short of the step, the previous frame must still be on show.
				ShadowLooper.idleMainLooper(49, TimeUnit.MILLISECONDS);
				assertEquals(frames[i - 1], shownFrame());
				ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
			}
			// Every frame is scaled to exactly the calculated width and height.
			assertEquals(service.rewidthcalcolata, service.immagine.getWidth());
			assertEquals(service.reheight, service.immagine.getHeight());
			assertEquals(frames[i], shownFrame());
		}
	}

	@Test
	public void framesLoopInNoModeAtDefaultSpeedAndStopWhenHiddenOrDestroyed() throws Exception {
		// In no mode playback loops 1, 2, 3, 1; with no stored tempo, each 21 ms advance is enough
		// to move one frame.
		WallpaperService.Engine engine = engine("no", "si");
		engine.onVisibilityChanged(true);
		for (int frame : new int[] {1, 2, 3, 1}) {
			assertEquals(frame, shownFrame());
			ShadowLooper.idleMainLooper(21, TimeUnit.MILLISECONDS);
		}
		// Hiding must cancel the pending step: a second later the very same bitmap object is still
		// shown.
		engine.onVisibilityChanged(false);
		Object shown = service.immagine;
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertSame(shown, service.immagine);
		// Showing the engine restarts the timer, so destroy alone has to stop it.
		engine.onVisibilityChanged(true);
		engine.onDestroy();
		shown = service.immagine;
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertSame(shown, service.immagine);
	}

	@Test
	public void xFollowsThePixelOffsetOnlyWhenScrolling() throws Exception {
		WallpaperService.Engine engine = engine("si", "si");
		// Of these offsets only the pixel offset, -160, reaches x when scroll is si.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -160, 0);
		assertEquals(-160, get(service, "x"));
		// With scroll off, x ends at 0 even though the previous engine left it at -160.
		engine = engine("si", "no");
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -160, 0);
		assertEquals(0, get(service, "x"));
	}

	@Test
	public void rotationWorksOutTheScaledWidthAgain() throws Exception {
		engine("si", "si");
		// In portrait the calculated width is twice the scaled width.
		assertEquals(2 * service.rewidth, service.rewidthcalcolata);
		// The +land qualifier switches the configuration to landscape; width then exceeds height,
		// and the calculated width is no longer doubled.
		RuntimeEnvironment.setQualifiers("+land");
		service.onConfigurationChanged(service.getResources().getConfiguration());
		assertTrue(service.rewidth > service.reheight);
		assertEquals(service.rewidth, service.rewidthcalcolata);
	}
}
