/*
 * Three public mutable static values, defaulting to false, null and zero.
 */
package com.fenterel.totoro.config;

public class AppFlags {

    public static boolean enabled;

    public static String label;

    public static int count;
}
