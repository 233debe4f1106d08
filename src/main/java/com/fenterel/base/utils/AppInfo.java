/*
 * Caches the app's version name and code in static fields, loading both from the PackageManager on
 * first request. If the lookup fails, the getters return 0 or null.
 */
package com.fenterel.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 应用信息
 *
 */

public class AppInfo {

	private static String versionName;
	private static int versionCode = 0;

	public static String getPackageName(Context ctx) {
		return ctx.getPackageName();
	}

	public static int getVersionCode(Context ctx) {
		// 0 doubles as the not-loaded mark, so an app whose version code is 0 queries the
		// PackageManager on every call.
		if (versionCode == 0) {
			loadVersionInfo(ctx);
		}
		return versionCode;
	}

	public static String getVersionName(Context ctx) {
		if (TextUtils.isEmpty(versionName)) {
			loadVersionInfo(ctx);
		}

		return versionName;
	}

	private static void loadVersionInfo(Context ctx) {
		try {
			PackageInfo info = ctx.getPackageManager().getPackageInfo(getPackageName(ctx), 0);
			versionCode = info.versionCode;
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
