/*
 * Lists the result values an install or uninstall operation can report: NO_ERROR for success,
 * general failures such as IO, timeout or interruption, and package-specific failures such as a
 * parse error, a wrong or existing package, a missing app or missing permission.
 */
package com.fenterel.appmanager.error;

/**
 * 安装卸载的返回值
 */
public enum Error {
	/**
	 * 定义无错误全局常量
	 */
	NO_ERROR,
	/**
	 * 未知错误.
	 */
	UNKNOWN,
	/**
	 * IO错误.
	 */
	IO_ERROR,
	/**
	 * 操作超时.
	 */
	TIMEOUT_ERROR,
	/**
	 * 操作中止
	 */
	INTERRUPTED_ERROR,
	INCONSISTENT_CERTIFICATES,
	INSUFFICIENT_STORAGE,
	/**
	 * 文件不存在
	 */
	FILE_NO_EXIST_ERROR,
	PACKAGE_PARSE_ERROR,
	/**
	 * 包名错误
	 */
	PACKAGE_NAME_ERROR,
	/**
	 * 安装失败-包已存在
	 */
	PACKAGE_ALREADY_EXIST,

	INSTALL_FAILED_DEXOPT,
	INSTALL_FAILED_INTERNAL_ERROR,
	INSTALL_FAILED_INVALID_INSTALL_LOCATION,
	INSTALL_FAILED_MEDIA_UNAVAILABLE,
	INSTALL_FAILED_MISSING_FEATURE,
	INSTALL_FAILED_MISSING_SHARED_LIBRARY,
	INSTALL_FAILED_NO_SHARED_USER,
	INSTALL_FAILED_NEWER_SDK,
	INSTALL_FAILED_REPLACE_COULDNT_DELETE,
	INSTALL_FAILED_SHARED_USER_INCOMPATIBLE,
	INSTALL_FAILED_TEST_ONLY,
	INSTALL_FAILED_UPDATE_INCOMPATIBLE,
	/**
	 * 应用不存在
	 */
	NO_APP_ERROR,
	/**
	 * 权限不足
	 */
	NO_PERMISSION_ERROR, 
}
