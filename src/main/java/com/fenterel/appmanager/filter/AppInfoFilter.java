/*
 * Names the AppInfo fields a query can fill and offers two ready-made choices: DEFAULT for general
 * lookups and FOREGROUND for the app in front. Both are unmodifiable views of EnumSets, and adding
 * to one throws UnsupportedOperationException. A caller who wants more fields must first copy the
 * set into a new one.
 */
package com.fenterel.appmanager.filter;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Which fields of an AppInfo a query fills in. AppQuery reads only the fields named in the set it
 * is given; an empty set gives no AppInfo at all.
 */
public class AppInfoFilter {

    /**
     * Set members iterate in declaration order, as EnumSet always keeps them.
     */
    public enum Filter {
        ICON,
        APP_NAME,
        PACKAGE_NAME,
        VERSION_NAME,
        VERSION_CODE,
        PERMISSIONS,
        SIGNATURES,
        SOURCE_DIR,
        DATA_DIR,
        TARGET_SDK_VERSION,
        APK_SIZE,
        IS_INSTALLED,
        IS_SYSTEM_APP
    }

    /**
     * Names, versions and flags, without the costly icon, signatures, permissions and size.
     */
    public static final Set<Filter> DEFAULT = Collections.unmodifiableSet(EnumSet.of(
            Filter.APP_NAME, Filter.PACKAGE_NAME, Filter.VERSION_NAME, Filter.VERSION_CODE,
            Filter.SOURCE_DIR, Filter.DATA_DIR, Filter.TARGET_SDK_VERSION, Filter.IS_INSTALLED,
            Filter.IS_SYSTEM_APP));

    /**
     * Just enough to tell which app is in front.
     */
    public static final Set<Filter> FOREGROUND = Collections.unmodifiableSet(EnumSet.of(
            Filter.APP_NAME, Filter.PACKAGE_NAME));
}
