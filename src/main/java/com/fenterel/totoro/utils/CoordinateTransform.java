/*
 * bd09ToWgs84 chains two private steps. First, bd09ToGcj02 removes the Baidu shift and small
 * rotation by going through polar form. Then gcj02ToWgs84 subtracts the GCJ02 offset computed at
 * that intermediate point. Every array in and out has latitude first.
 */
package com.fenterel.totoro.utils;

/**
 * Converts Baidu map coordinates (BD09) to GPS coordinates (WGS84) by way of the Chinese national
 * system (GCJ02). Results are {latitude, longitude}; points outside China are not offset by
 * GCJ02 and pass through that step unchanged.
 */
public class CoordinateTransform {

    /**
     * 3000 degrees expressed in radians, used as the frequency of the tiny sine and cosine
     * corrections.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    public static double[] bd09ToWgs84(double latitude, double longitude) {
        double[] gcj = bd09ToGcj02(latitude, longitude);
        return gcj02ToWgs84(gcj[0], gcj[1]);
    }

    private static double[] bd09ToGcj02(double latitude, double longitude) {
        double x = longitude - 0.0065;
        double y = latitude - 0.006;
        // Subtracting 0.0065 and 0.006 moves the point, then z and theta are its corrected polar
        // radius and angle. sin gives latitude and cos gives longitude because y holds latitude.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    /**
     * The inverse of the GCJ02 offset, to within a few metres: the offset at the point is
     * subtracted instead of added.
     */
    private static double[] gcj02ToWgs84(double latitude, double longitude) {
        if (outOfChina(latitude, longitude)) {
            return new double[]{latitude, longitude};
        }
        // Both series are evaluated relative to 105 east, 35 north, and give offsets in metres
        // that the next lines turn into degrees.
        double dLat = transformLat(longitude - 105.0, latitude - 35.0);
        double dLng = transformLng(longitude - 105.0, latitude - 35.0);
        double radLat = latitude / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // magic * sqrtMagic is (1 - EE sin²φ)^1.5, so the first divisor is metres per degree of
        // latitude. The second divisor is the same along the parallel, shrinking with cos φ.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{latitude - dLat, longitude - dLng};
    }

    private static boolean outOfChina(double latitude, double longitude) {
        // A plain rectangle test. For example, latitude 48.85, longitude 2.35 fails longitude <
        // 72.004 and comes back unchanged.
        return longitude < 72.004 || longitude > 137.8347 || latitude < 0.8293 || latitude > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
