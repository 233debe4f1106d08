/*
 * Holds the details collected about one application as a plain mutable bean. Each field has a
 * matching setter and getter, none validates or converts its input, and no field is required. A
 * field that is never set keeps its Java default, so null, 0 and false look the same as values
 * that were actually set to them.
 */
package com.fenterel.appmanager.model;

import android.content.pm.Signature;
import android.graphics.drawable.Drawable;

/**
 * 一个app的appinfo
 */
public class AppInfo {
	// 应用图标
	private Drawable icon;
	// 应用名称
	private String appName;
	// 应用包名 由application运行的进程的名称，通常和application的id相同
	private String packageName;
	// 应用Version名称
	private String versionName;
	// 应用Version号
	private int versionCode;
	// 安装时间
	private long firstInstallTime;
	// 应用target的SDK版本
	private int targetSdkVersion;
	// 应用权限
	private String[] permissions;
	// 应用签名
	private Signature[] signatures;
	// 系统路径
	private String sourceDir;
	// 该应用对应数据文件的绝对路径
	private String dataDir;
	// APK包大小
	private long apkSize;
	// 应用是否预装
	private boolean systemApp;
	// app是否安装
	private boolean installed;

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	/**
	 * Keeps the caller's array itself, not a copy, so later changes to that array show through
	 * getSignatures; null is stored and returned unchanged.
	 */
	public void setSignatures(Signature[] signatures) {
		this.signatures = signatures;
	}

	public Signature[] getSignatures() {
		return signatures;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setSourceDir(String sourceDir) {
		this.sourceDir = sourceDir;
	}

	public String getSourceDir() {
		return sourceDir;
	}

	public void setDataDir(String dataDir) {
		this.dataDir = dataDir;
	}

	public String getDataDir() {
		return dataDir;
	}

	/**
	 * An unset code also reads as 0, so 0 does not prove the version was filled in.
	 */
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setTargetSdkVersion(int targetSdkVersion) {
		this.targetSdkVersion = targetSdkVersion;
	}

	public int getTargetSdkVersion() {
		return targetSdkVersion;
	}

	/**
	 * Stores the array reference as given, with no copy and no null check.
	 */
	public void setPermissions(String[] permissions) {
		this.permissions = permissions;
	}

	public String[] getPermissions() {
		return permissions;
	}

	/**
	 * The size is kept exactly as passed; nothing checks that it is positive.
	 */
	public void setApkSize(long apkSize) {
		this.apkSize = apkSize;
	}

	public long getApkSize() {
		return apkSize;
	}

	public void setSystemApp(boolean systemApp) {
		this.systemApp = systemApp;
	}

	public boolean isSystemApp() {
		return systemApp;
	}

	/**
	 * False is also what an unset flag returns, so false alone does not show the state was
	 * checked.
	 */
	public void setInstalled(boolean installed) {
		this.installed = installed;
	}

	public boolean isInstalled() {
		return installed;
	}

	/**
	 * The time is a raw long returned exactly as set; 0 comes back when the setter was never
	 * called.
	 */
	public long getFirstInstallTime() {
		return firstInstallTime;
	}

	public void setFirstInstallTime(long firstInstallTime) {
		this.firstInstallTime = firstInstallTime;
	}
}
