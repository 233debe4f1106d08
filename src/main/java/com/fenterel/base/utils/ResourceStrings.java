/*
 * Looks up string resources through the context held by AppContext.
 */
package com.fenterel.base.utils;

import com.fenterel.base.app.AppContext;

/**
 * String resources read through the application context, for code without a Context.
 */
public class ResourceStrings {

    public static String getString(int resId) {
        // Requires AppContext to be set, because the context is used here without a null check.
        return AppContext.getContext().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return AppContext.getContext().getString(resId, formatArgs);
    }
}
