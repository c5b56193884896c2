/*
 * Provides a custom preference view holding the speed slider and several buttons. The slider
 * writes an int under the preference key. The wallpaper engine reads it as "tempo" to set its
 * frame delay. The buttons open store pages in a WebView dialog when a network is connected, start
 * the licence activity by class name, or show an ad offer wall. Initial values come from
 * onGetDefaultValue and onSetInitialValue, which fill oldValue before onCreateView places the
 * slider.
 */
package com.custom.lwp.HauntedHouseLiveWallpaper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.appbrain.AppBrain;

public class SeekBarPreference extends Preference implements
OnSeekBarChangeListener {

	/**
	 * These limits are static, so they are shared by every instance and used by both the slider
	 * and validateValue.
	 */
	public static int maximum = 100;
	public static int interval = 1;

	/**
	 * Starting slider position, used until onSetInitialValue replaces it with the persisted or
	 * default value.
	 */
	private float oldValue = 90;

	private TextView monitorBox;

	public SeekBarPreference(Context context) {
		super(context);
	}
	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SeekBarPreference(Context context, AttributeSet attrs, int 
			defStyle)
			{
		super(context, attrs, defStyle);
		}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LinearLayout layout = new LinearLayout(getContext());
		LinearLayout.LayoutParams params1 = new 
		LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1.gravity = Gravity.CENTER;
		params1.weight = 1;
		LinearLayout.LayoutParams params2 = new 
		LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params2.gravity = Gravity.CENTER;
		LinearLayout.LayoutParams params3 = new 
		LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params3.gravity = Gravity.CENTER;
		LinearLayout.LayoutParams params4 = new 
		LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		params4.gravity = Gravity.CENTER;
		params4.setMargins(0,0,0,15);
		layout.setPadding(15, 5, 10, 10);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		TextView view = new TextView(getContext());
		view.setText(getTitle());
		view.setTextSize(22);
		view.setTypeface(Typeface.SANS_SERIF,Typeface.BOLD);
		view.setGravity(Gravity.LEFT);
		view.setLayoutParams(params1);
		SeekBar bar = new SeekBar(getContext());
		bar.setMax(maximum);
		bar.setProgress((int) oldValue);
		bar.setLayoutParams(params2);
		bar.setOnSeekBarChangeListener(this);
		bar.setPadding(40, 0, 40, 50);
		monitorBox = new TextView(getContext());
		monitorBox.setText("Current speed: " + bar.getProgress());
		monitorBox.setTextSize(18);
		monitorBox.setTypeface(Typeface.MONOSPACE,Typeface.ITALIC);
		monitorBox.setPadding(2, 5, 0, 25);
		monitorBox.setLayoutParams(params3);
		Button bt1 = new Button(getContext());
		bt1.setText("Rate this app");
		bt1.setOnClickListener(clickme1);
		bt1.setLayoutParams(params4);
		Button bt3 = new Button(getContext());
		bt3.setText("View my best app");
		bt3.setOnClickListener(clickme2);
		bt3.setLayoutParams(params4);
		Button bt = new Button(getContext());
		bt.setText("View my other apps");
		bt.setOnClickListener(clickme3);
		bt.setLayoutParams(params4);
		Button bt2 = new Button(getContext());
		bt2.setText("License...");
		bt2.setOnClickListener(clickme4);
		bt2.setLayoutParams(params4);
		Button bt5 = new Button(getContext());
		bt5.setText("More free apps");
		bt5.setOnClickListener(clickme5);
		bt5.setLayoutParams(params4);
		layout.addView(view);
		layout.addView(monitorBox);
		layout.addView(bar);
		layout.addView(bt1);
		layout.addView(bt3);
		layout.addView(bt);
		layout.addView(bt2);
		layout.addView(bt5);
		// Giving the layout the widget_frame id lets the Preference framework treat it as the
		// widget container.
		layout.setId(android.R.id.widget_frame);
		return layout;
	}

	public void onProgressChanged(SeekBar seek, int value, boolean 
			fromTouch)
			{
		// Snaps to a multiple of interval. For example, with interval 5, a value of 12 becomes
		// round(2.4)*5 = 10. With interval 1 the value is unchanged.
		value = (Math.round(((float)value)/interval))*interval;
		// A listener that rejects the value puts the slider back on the last accepted value and
		// nothing is saved.
		if (!callChangeListener(value)){
			seek.setProgress((int) oldValue);
			return;
		}
		seek.setProgress(value);
		oldValue = value;
		monitorBox.setText("Current speed: "+value);
		// Zero is stored and shown as 1 while the bar itself stays at 0, so the saved speed stays
		// in 1..100 and the engine's delay never exceeds 100 ms.
		if (value==0) {value=1;monitorBox.setText("Current speed: "
				+value);oldValue = value;}
		updatePreference(value);
			}

	public void onStartTrackingTouch(SeekBar seek) {}

	public void onStopTrackingTouch(SeekBar seek) {}

	@Override 
	protected Object onGetDefaultValue(TypedArray ta, int index) {
		// Falls back to 10 when the XML attribute is missing, then clamps it into 1..maximum.
		int dValue = ta.getInt(index, 10);
		return validateValue(dValue);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object 
			defaultValue)
			{
		int temp = 10;
		if (restoreValue) {
			// The persisted value is used as stored, without validateValue.
			temp = getPersistedInt(10);
		}
		else {
			// defaultValue is the Integer from onGetDefaultValue, so the cast holds when the XML
			// default was read through it.
			temp = (Integer)defaultValue;
		}
		// Only a fresh default is written back; a restored value is already persisted.
		if (!restoreValue)
			persistInt(temp);
		oldValue = temp;
			}

	private int validateValue(int value) {
		// Clamps to 1..maximum first, and rounds to the interval grid only for in-range values.
		if (value > maximum)
			value = maximum;
		else if (value < 1) 
			value = 1;
		else if (value % interval != 0)
			value = (Math.round(((float)value)/interval))*interval;
		return value;
	}

	private void updatePreference(int newValue) {
		SharedPreferences.Editor editor = getEditor();
		editor.putInt(getKey(), newValue);
		// commit writes synchronously, so the engine's next read of the preferences already sees
		// the new speed.
		editor.commit();
	}
	/**
	 * Store-page buttons load the page in a WebView inside a dialog. When isOnLine is false, the
	 * toast it shows is the only response.
	 */
	public View.OnClickListener clickme1 = new View.OnClickListener() {
		public void onClick(View v) {
			if (isOnLine(getContext())){ 
				WebView wv = new WebView(getContext());
				wv.loadUrl("http://market.android.com/details?id=com.custom.lwp.HauntedHouseLiveWallpaper");
				wv.setPadding(0, 30, 0, 0);
				new AlertDialog.Builder(getContext()).setView(wv).show();
			}	
		}
	};
	public View.OnClickListener clickme2 = new View.OnClickListener() {
		public void onClick(View v) {
			if (isOnLine(getContext())){ 
				WebView wv = new WebView(getContext());
				wv.loadUrl("http://market.android.com/details?id=com.custom.lwp.MagicTouchAquariumFishLWP");
				wv.setPadding(0, 30, 0, 0);
				new AlertDialog.Builder(getContext()).setView(wv).show();
			}	
		}
	};
	public View.OnClickListener clickme3 = new View.OnClickListener() {
		public void onClick(View v) {
			if (isOnLine(getContext())){
				WebView wv = new WebView(getContext());
				wv.loadUrl("http://market.android.com/search?q=ExampleDeveloper");
				wv.setPadding(0, 30, 0, 0);
				new AlertDialog.Builder(getContext()).setView(wv).show();
			}
		}
	};
	public View.OnClickListener clickme4 = new View.OnClickListener() {
		public void onClick(View v) {
			Class<?> ourClass;
			try {
				// The licence activity is found by class name. If the class is missing, only a
				// stack trace is printed and nothing opens.
				ourClass = Class.forName("com.custom.lwp.HauntedHouseLiveWallpaper.licenza");
				Intent ourIntent = new Intent(getContext(), ourClass);
				getContext().startActivity(ourIntent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	};
	public View.OnClickListener clickme5 = new View.OnClickListener() {
		public void onClick(View v) {
			AppBrain.getAds().showOfferWall(getContext());	
		}
	};
	/**
	 * Returns true as soon as any network reports CONNECTED. Otherwise it shows a toast as a side
	 * effect and returns false.
	 */
	public static boolean isOnLine(Context context) {
		ConnectivityManager cManager =
			(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cManager != null)
		{
			NetworkInfo[] info = cManager.getAllNetworkInfo();
			if (info != null)
			{
				for (int i = 0; i < info.length; i++){
					if (info[i].getState() == NetworkInfo.State.CONNECTED){
						return true;
					}
				}
			}
		}
		Toast.makeText(context, "No active connection!", Toast.LENGTH_LONG).show();
		return false;
	}
}
