/*
 * Static pass-throughs to AppPrefs for the login token, user id and logged-in flag; no field holds
 * a value, so each call goes straight to AppPrefs.
 */
package com.fenterel.totoro.utils;

/**
 * The login session the API calls are made with, read from AppPrefs.
 */
public class SessionUtils {

    /**
     * The login token (the user's union id, or the "unionId" placeholder when logged out).
     */
    public static String getToken() {
        return AppPrefs.getLoginToken();
    }

    /**
     * Returns the same login token as getToken; there is no separate session value.
     */
    public static String getSession() {
        return AppPrefs.getLoginToken();
    }

    public static String getUserId() {
        return AppPrefs.getUserId();
    }

    public static boolean isLoggedIn() {
        return AppPrefs.isLoggedIn();
    }
}
