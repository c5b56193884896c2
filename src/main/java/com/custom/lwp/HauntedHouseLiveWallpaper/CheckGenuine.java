/*
 * Checks the installed app against its bundled string resources: chk loads the activation code,
 * app name, package name and frame count, then compares the code with a value computed from
 * character sums by Somma.
 */
package com.custom.lwp.HauntedHouseLiveWallpaper;

import android.content.Context;

public class CheckGenuine {
	public static String cod;
	private static String pkg;
	public static String app;
	public static String id;
	public static String max;

	// The activation code must match a value derived from the app name, the package name and the frame count
	public static Boolean chk(Context ctx)
	{
		cod=ctx.getString(R.string.activation);
		app=ctx.getString(R.string.app_name);
		id=ctx.getPackageName().toString();
		max=ctx.getString(R.string.max);
		pkg=ctx.getString(R.string.pkg_name);
		if (id.equals(pkg)==false) {
			return false;
		}
		// A frame count below 1 counts as 1. A non-numeric value throws NumberFormatException.
		int nm=Integer.parseInt(max);
		if (nm<1) nm=1;
		long m=Somma(app);
		String mm= Long.toString(m); 
		long p=Somma(id);
		m+=p;
		// Example: if the app name sums to 1000, the package to 2000 and nm is 10, then
		// (3000*27+38976)*10 = 1199760 = 0x124e90, and the expected code is "124e90-1000".
		String base = Long.toHexString((m*27+38976)*nm);
		base=base+"-"+mm;
		if (cod.equals(base)==false) {
			return false;
		}
		return true;
	}

	/**
	 * Adds the UTF-16 code units of the string. An empty string gives 0.
	 */
	public static long Somma(String a){
		long n=0;
		int l=a.length();
		char []c=a.toCharArray();
		for (int k=0;k<l;k++){
			n+=c[k];
		}
		return n;
	}
}
