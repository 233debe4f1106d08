/*
 * Holds five public, mutable static ad identifier strings, initialised to fixed text and
 * reassignable by any code.
 */
package com.fenterel.totoro.config;

public class AdUnitIds {
    public static String firstId = "YOUR_APP_ID";
    public static String secondId = "YOUR_PLACEMENT_ID_1";
    public static String thirdId = "YOUR_PLACEMENT_ID_2";
    public static String fourthId = "YOUR_PLACEMENT_ID_3";
    public static String fifthId = "YOUR_PLACEMENT_ID_4";
}
