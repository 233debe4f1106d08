/*
 * Looks up application details through PackageManager and ActivityManager, all in static methods
 * with no shared state. The main path runs through getAppInfo and getAllApps: getFilterFlags turns
 * the requested Filter set into PackageManager flags so permissions and signatures are fetched
 * only when asked for, and buildAppInfo then copies into a new AppInfo only the fields whose
 * Filter is present. getRunningApps and getForegroundApp find package names through
 * ActivityManager and hand each one to getAppInfo. The remaining methods each answer one question:
 * whether a package is installed or running, whether a service class is running, an app's icon, or
 * the package name inside an APK file.
 */
package com.fenterel.appmanager.query;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.fenterel.appmanager.model.AppInfo;
import com.fenterel.appmanager.filter.AppInfoFilter.Filter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 查出不同条件的appInfo 系列
 */
public class AppQuery {
	/**
	 * 获得指定app的appInfo
	 * 
	 * @param packageName
	 * @param context
	 * @param filters
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	public static AppInfo getAppInfo(String packageName, Context context,
			Set<Filter> filters) {
		// 过滤传入参数
		if (TextUtils.isEmpty(packageName) || context == null) {
			// An empty package name or null context gives null instead of throwing.
			return null;
		}

		PackageManager pm = context.getPackageManager();
		AppInfo appInfo = null;

		// The first lookup passes GET_UNINSTALLED_PACKAGES, and the second asks for PackageInfo
		// with the filter-derived flags. An unknown name is logged and the method returns null.
		try {
			// 获取指定应用的管理包对象
			ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			// 获取指定应用包描述类
			PackageInfo packageInfo = pm.getPackageInfo(
					applicationInfo.packageName, getFilterFlags(filters));

			// buildAppInfo returns null for a null or empty filter set, so calling with no filters
			// yields null even for an installed package.
			if (packageInfo != null) {
				appInfo = buildAppInfo(pm, packageInfo, applicationInfo,
						applicationInfo.sourceDir, context, filters);
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return appInfo;
	}

	/**
	 * 获得手机所有安装app的AppInfo
	 * 
	 * @param context
	 * @param filters
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	public static Map<String, AppInfo> getAllApps(Context context,
			Set<Filter> filters) {
		if (context == null) {
			return null;
		}

		PackageManager pm = context.getPackageManager();
		// Only the list of applications comes from this call; each entry then gets its own
		// getPackageInfo call using the filter-derived flags.
		List<ApplicationInfo> applicationInfos = pm
				.getInstalledApplications(PackageManager.GET_META_DATA);
		Map<String, AppInfo> appInfos = new HashMap<String, AppInfo>();

		// A package that fails its lookup is logged and skipped, and the loop goes on with the
		// next one.
		for (int i = 0; i < applicationInfos.size(); i++) {
			try {
				PackageInfo packageInfo = pm.getPackageInfo(
						applicationInfos.get(i).packageName,
						getFilterFlags(filters));
				// A null result, for example when filters is empty, drops the app, so empty
				// filters give an empty map rather than null.
				AppInfo appInfo = buildAppInfo(pm, packageInfo,
						applicationInfos.get(i),
						applicationInfos.get(i).sourceDir, context, filters);
				if (appInfo != null) {
					// The key is the package name from the application info, so it is set
					// whatever filters are given.
					appInfos.put(applicationInfos.get(i).packageName, appInfo);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		return appInfos;
	}

	/**
	 * 返回正在运行中的所有app的AppInfo
	 * 
	 * @param context
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	public static Map<String, AppInfo> getRunningApps(Context context,
			Set<Filter> filters) {
		if (context == null) {
			return null;
		}
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A null or empty process list returns null, not an empty map.
		if (appProcesses != null && appProcesses.size() > 0) {
			Map<String, AppInfo> appInfoMap = new HashMap<String, AppInfo>();
			for (RunningAppProcessInfo appProcess : appProcesses) {
				for (String packageName : appProcess.pkgList) {
					// A package shared by several processes is looked up only once. Values may be
					// null when getAppInfo fails, and because containsKey is used, a null entry
					// still blocks a repeat lookup.
					if (!appInfoMap.containsKey(packageName)) {
						appInfoMap.put(packageName,
								getAppInfo(packageName, context, filters));
					}
				}
			}
			return appInfoMap;
		} else {
			return null;
		}
	}

	/**
	 * 获得当前处于前台的app
	 * 
	 * @param context
	 * @param filters
	 * @return
	 */
	public static AppInfo getForegroundApp(Context context, Set<Filter> filters) {
		if (context == null) {
			return null;
		}
		AppInfo appInfo = null;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		if (am != null) {
			// Only the single top task is requested; an empty task list leaves appInfo null.
			List<RunningTaskInfo> tasks = am.getRunningTasks(1);
			if (tasks != null && !tasks.isEmpty()) {
				RunningTaskInfo rti = tasks.get(0);
				ComponentName cn = rti.topActivity;

				appInfo = getAppInfo(cn.getPackageName(), context, filters);
			}
		}

		return appInfo;
	}

	/**
	 * 获取apk包的包名
	 * 
	 * @param apkPath
	 *            apk安装包路径
	 * @param context
	 * @return packageName 应用包名
	 */
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	public static String getPackageNameFromApk(String apkPath, Context context) {
		// 过滤传入参数
		if (!TextUtils.isEmpty(apkPath) && context != null) {
			PackageManager pm = context.getPackageManager();
			// Parses the APK file without installing it; flags 0 asks only for basic fields. A
			// missing or unparseable file, or one with no package name, leads to null.
			PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, 0);
			if (packageInfo != null) {
				ApplicationInfo appInfo = packageInfo.applicationInfo;
				if (appInfo != null && appInfo.packageName != null) {
					return appInfo.packageName;
				}
			}
		}
		return null;
	}

	/**
	 * 获取应用程序是否安装
	 * 
	 * @param packageName
	 *            packageName
	 * @param context
	 *            context
	 * @return 已安装：true
	 */
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	public static boolean isInstalled(String packageName, Context context) {
		// False is returned for empty or null arguments and when the lookup throws. Because
		// GET_UNINSTALLED_PACKAGES is passed, packages the system still lists under that flag also
		// count as installed.
		boolean isInstalled = false;
		// 过滤传入参数
		if (!TextUtils.isEmpty(packageName) && context != null) {
			ApplicationInfo appInfo = null;
			try {
				appInfo = context.getPackageManager().getApplicationInfo(
						packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			} catch (NameNotFoundException e) {
				appInfo = null;
			}

			if (appInfo != null) {
				isInstalled = true;
			} else {
				isInstalled = false;
			}
		}
		return isInstalled;
	}

	/**
	 * 获取app是否正在运行中
	 * 
	 * @param packageName
	 *            packageName
	 * @param context
	 *            context
	 * @return 已运行：true
	 */
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	public static boolean isRunning(String packageName, Context context) {
		boolean isRunning = false;
		// 过滤传入参数
		if (!TextUtils.isEmpty(packageName) && context != null) {
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningAppProcessInfo> appProcesses = activityManager
					.getRunningAppProcesses();
			// The break leaves only the inner loop, so the remaining processes are still scanned,
			// but isRunning stays true once set.
			for (RunningAppProcessInfo appProcess : appProcesses) {
				for (String processPackage : appProcess.pkgList) {
					if (processPackage.equals(packageName)) {
						isRunning = true;
						break;
					}
				}
			}
		}
		return isRunning;
	}

	/**
	 * Service是否正在运行
	 * 
	 * @param service
	 * @param context
	 * @return
	 */
	public static boolean isServiceRunning(Class<? extends Service> service,
			Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only up to 500 running services are examined. Matching compares the service component's
		// class name with the class's fully qualified name, so the package that owns the component
		// is not compared.
		for (RunningServiceInfo ssi : manager
				.getRunningServices(500)) {
			if (ssi.service.getClassName().equals(service.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取app的图标
	 * 
	 * @param packageName
	 *            packageName
	 * @param context
	 *            context
	 * @return Drawable
	 */
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	public static Drawable getAppIcon(String packageName, Context context) {
		// Null is returned for empty or null arguments and for an unknown package, which is logged
		// first.
		Drawable icon = null;
		// 过滤传入参数
		if (!TextUtils.isEmpty(packageName) && context != null) {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = null;
			try {
				appInfo = pm.getApplicationInfo(packageName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			if (appInfo != null) {
				icon = appInfo.loadIcon(pm);
			}
		}

		return icon;
	}

	/**
	 * Only PERMISSIONS and SIGNATURES add flags; for example, {ICON, PERMISSIONS} gives just
	 * GET_PERMISSIONS, and null or any other filters give 0.
	 */
	private static int getFilterFlags(Set<Filter> filters) {
		int flags = 0;
		if (filters != null) {
			if (filters.contains(Filter.PERMISSIONS)) {
				flags = flags | PackageManager.GET_PERMISSIONS;
			}
			if (filters.contains(Filter.SIGNATURES)) {
				flags = flags | PackageManager.GET_SIGNATURES;
			}
		}
		return flags;
	}

	@TargetApi(Build.VERSION_CODES.DONUT)
	private static AppInfo buildAppInfo(PackageManager pm,
			PackageInfo packageInfo, ApplicationInfo applicationInfo,
			String sourceDir, Context context, Set<Filter> filters) {
		// Any missing input, an empty sourceDir, or a null or empty filter set makes the whole
		// result null, so callers must request at least one Filter.
		if (pm == null || packageInfo == null || applicationInfo == null
				|| TextUtils.isEmpty(sourceDir) || context == null || filters == null
				|| filters.size() <= 0) {
			return null;
		}

		AppInfo appInfo = new AppInfo();
		// The install time is copied whatever filters are given.
		appInfo.setFirstInstallTime(packageInfo.firstInstallTime);

		if (filters.contains(Filter.ICON)) {
			appInfo.setIcon(applicationInfo.loadIcon(pm));
		}
		if (filters.contains(Filter.APP_NAME)) {
			appInfo.setAppName(pm.getApplicationLabel(applicationInfo)
					.toString());
		}
		if (filters.contains(Filter.PACKAGE_NAME)) {
			appInfo.setPackageName(applicationInfo.packageName);
		}
		if (filters.contains(Filter.VERSION_NAME)) {
			appInfo.setVersionName(packageInfo.versionName);
		}
		if (filters.contains(Filter.VERSION_CODE)) {
			appInfo.setVersionCode(packageInfo.versionCode);
		}
		// requestedPermissions is filled only when GET_PERMISSIONS was among the flags, so this
		// check and getFilterFlags must stay in step for the same Filter.
		if (filters.contains(Filter.PERMISSIONS)) {
			appInfo.setPermissions(packageInfo.requestedPermissions);
		}
		// Like permissions, signatures are only present because getFilterFlags added
		// GET_SIGNATURES for this same Filter.
		if (filters.contains(Filter.SIGNATURES)) {
			appInfo.setSignatures(packageInfo.signatures);
		}
		if (filters.contains(Filter.SOURCE_DIR)) {
			appInfo.setSourceDir(applicationInfo.sourceDir);
		}
		if (filters.contains(Filter.DATA_DIR)) {
			appInfo.setDataDir(applicationInfo.dataDir);
		}
		if (filters.contains(Filter.TARGET_SDK_VERSION)) {
			appInfo.setTargetSdkVersion(applicationInfo.targetSdkVersion);
		}
		if (filters.contains(Filter.APK_SIZE)) {
			// File.length gives the size in bytes, or 0 when the file does not exist or cannot be
			// read.
			appInfo.setApkSize(new File(sourceDir).length());
		}

		// This costs one more PackageManager lookup per app, which getAllApps repeats for every
		// installed package.
		if (filters.contains(Filter.IS_INSTALLED)) {
			// This uses the package name from the application info, so it works without
			// PACKAGE_NAME in filters.
			appInfo.setInstalled(isInstalled(applicationInfo.packageName, context));
		}

		if (filters.contains(Filter.IS_SYSTEM_APP)) {
			// True only when the FLAG_SYSTEM bit is set in the flags; other bits are ignored.
			appInfo.setSystemApp((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
		}
		return appInfo;
	}

	/**
	 * 判断应用是否已经安装
	 * @param context 上下文对象
	 * @param packageName 应用的包名
	 * @return true  程序已安装, false 程序未安装
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
	    // Scans the whole installed-package list instead of making one lookup, and matches by
	    // exact string equality. It passes flags 0 rather than GET_UNINSTALLED_PACKAGES, so it can
	    // differ from isInstalled.
	    List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
	    List<String> pName = new ArrayList<String>();
	    if(pinfo != null){
	        for(int i = 0; i < pinfo.size(); i++){
	            pName.add(pinfo.get(i).packageName);
	        }
	    }
	    return pName.contains(packageName);
	}
}
