/*
 * Display and package helpers: converting dip to pixels with the system density, and reading the
 * app's version name.
 */
package com.just.dpp.doctor.ui.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

public final class DipConverter {

	public static int dipToPx(float dp) {
		float scale = Resources.getSystem().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest for non-negative values: 1dp at density
		// 2.75 gives 3.25, so 3px.
		return (int) (dp*scale + 0.5f);
	}

	public static String getVersionName(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		String version = "";

		try {
			PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Stays an empty string when the package lookup fails.
		return version;
	}
}
