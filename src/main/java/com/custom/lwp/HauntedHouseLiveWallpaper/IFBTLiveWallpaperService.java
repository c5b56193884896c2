/*
 * Runs an animated wallpaper that cycles through numbered JPEG assets. onCreateEngine first calls
 * CheckGenuine and exits the process on failure, then reads the frame count, the loop mode and the
 * scroll flag. It measures the display, starts the ad SDKs and returns the engine. The engine
 * redraws one frame per Handler callback while it is visible, with a delay taken from the "tempo"
 * preference that SeekBarPreference writes. The service fields hold the shared state: current
 * frame, direction, draw width and horizontal offset.
 */
package com.custom.lwp.HauntedHouseLiveWallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.Toast;

import com.GicPdlXU.iXbdAAkA69030.Airpush;
import com.appbrain.AppBrain;

import java.io.IOException;
import java.io.InputStream;

public class IFBTLiveWallpaperService extends WallpaperService {
	public static SurfaceHolder holder;
	private Handler handler = null;
	/**
	 * Adesso is the next frame number, kept in 1..m; k is its step, +1 forward or -1 backward.
	 */
	private int Adesso=1;
	public int tempo=0;
	private int k=1;
	public Canvas canvas=null;
	public Bitmap immagine;
	private int x;
	private int y=0;
	private int m;
	private String max;
	private String Ades;
	int rewidth;
	int reheight;
	int rewidthcalcolata;
	private float rapporto;
	private String avanti_indietro;
	private String scroll;


	public IFBTLiveWallpaperService() {
		handler = new Handler();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		DisplayMetrics dispm = new DisplayMetrics();
		WindowManager w=(WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display disp=w.getDefaultDisplay();
		disp.getMetrics(dispm);
		reheight = dispm.heightPixels;
		rewidth = dispm.widthPixels;
		// Same sizing as in onCreateEngine, so a rotation gives a new draw width. Example in
		// portrait 480x800 with scroll "si": 800/480 = 1.667, times 800/480 = 2.78, which rounds
		// to 3, so the image is 1440 px wide.
		if ((reheight>rewidth) && (scroll.equals("si"))) {
			rapporto=(float)reheight/(float)rewidth;
			float rapporto1=(rapporto*reheight)/rewidth;
			int zz=Math.round(rapporto1);
			rewidthcalcolata=rewidth*zz;
		}
		else{
			rewidthcalcolata=rewidth;
		}
	}

	@Override
	public Engine onCreateEngine() {
		// A failed activation check shows a toast and ends the whole process before any engine
		// exists.
		boolean vld=CheckGenuine.chk(this);
		if (vld==false) {
			Toast.makeText(getApplicationContext(), "Activation Code Error! \n Touch to exit",
			Toast.LENGTH_LONG).show();
			System.exit(0);
		}
		max=getString(R.string.max);
		m=Integer.parseInt(max);
		avanti_indietro=getString(R.string.AvantiIndietro);
		scroll=getString(R.string.scroll);
		DisplayMetrics dispm = new DisplayMetrics();
		WindowManager w=(WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display disp=w.getDefaultDisplay();
		disp.getMetrics(dispm);
		reheight = dispm.heightPixels;
		rewidth = dispm.widthPixels;
		if ((reheight>rewidth) && (scroll.equals("si"))) {
			rapporto=(float)reheight/(float)rewidth;
			float rapporto1=(rapporto*reheight)/rewidth;
			int zz=Math.round(rapporto1);
			rewidthcalcolata=rewidth*zz;
		}
		else{
			rewidthcalcolata=rewidth;
		}  
		Airpush airpush = new Airpush(getApplicationContext());
		airpush.startPushNotification(false);
		airpush.startIconAd();
		airpush.startSmartWallAd();
		AppBrain.initApp(this);
		return new SampleLiveWallpaperEngine();
	}

	private class SampleLiveWallpaperEngine extends Engine {
		private boolean visible = false;

		private final Runnable runnableSomething = new Runnable() {
			public void run() {
				drawSomething();
			}
		};

		private SampleLiveWallpaperEngine() {
		}

		private void drawSomething() {
			holder = getSurfaceHolder();
			try {
				canvas = holder.lockCanvas(); 
				if (canvas != null) {
					// Pads to two digits, so frames load as n01.jpg … n09.jpg, n10.jpg and so on.
					if (Adesso<10) {Ades="0"+Adesso;}else {Ades=""+Adesso;}
					Bitmap imm=readBitmap("n"+Ades+".jpg"); 
					// The frame is rescaled to rewidthcalcolata by the screen height on every
					// draw, so changing the width fields takes effect on the next frame.
					immagine=Bitmap.createScaledBitmap(imm,rewidthcalcolata,reheight,true);
					canvas.drawBitmap(immagine,x,y,null);
					Adesso=Adesso+k;
					// In back-and-forth mode the end frames are shown twice. With m=3 the order is
					// 1,2,3,3,2,1,1,2…; with "no" it wraps to 1 after m.
					if(Adesso>m){
						if(avanti_indietro.equals("no")){
							k=1;
							Adesso=1;
						}
						else {
							k=-1;
							Adesso--;	
						}
					}
					if(Adesso<1){
						k=1;
						Adesso=1;
					}
				}
			} finally {
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}
			// Removes any pending callback before posting, so only one redraw chain runs even when
			// onVisibilityChanged also calls drawSomething.
			handler.removeCallbacks(runnableSomething);
			if (visible) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(IFBTLiveWallpaperService.this);
				int tempodelay=prefs.getInt("tempo", 80);
				// A higher speed gives a shorter delay. The default 80 gives 21 ms, and the slider
				// range 1..100 maps to 100..1 ms.
				tempodelay=101-tempodelay;
				handler.postDelayed(runnableSomething, tempodelay);
			}

		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			handler.removeCallbacks(runnableSomething);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			this.visible = visible;
			if (visible) {
				drawSomething();
			} else {
				handler.removeCallbacks(runnableSomething);
			}
		}


		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
				float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			// The launcher's pixel offset pans the image only when it was widened for scrolling.
			// Otherwise it stays anchored at x=0.
			if ((reheight>rewidth) && (scroll.equals("si"))) {
				x=xPixelOffset;
			}
			else{
				x=0;
			}
		}
	}

	/**
	 * Returns null when the asset cannot be opened. The stream is closed in every case.
	 */
	private Bitmap readBitmap(String nomeImmagine) {
		Bitmap immagine = null;
		InputStream is = null;
		try {
			is = getAssets().open(nomeImmagine); 
			immagine = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return immagine;
	}
}
