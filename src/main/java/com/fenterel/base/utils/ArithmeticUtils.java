package com.fenterel.base.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ArithmeticUtils {

    /**
     *
     * 2个浮点型数值相加
     *
     * @param v1
     *            : 被加数
     * @param v2
     *            : 加数
     * @return 相加后的两个浮点数的和
     */
    public static double add2(double v1, double v2) {
        // Double.toString gives the shortest decimal form, so 0.1 + 0.2 gives 0.3 and not
        // 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     *
     * 2个浮点型数值相减
     *
     * @param v1
     *            : 被减数
     * @param v2
     *            : 减数
     * @return 两个浮点数的差
     */

    public static double subtract2(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }



    /**
     *
     * 2个整型数值相乘
     *
     */
    public static double multiplyInts(int v1, int v2) {
        return multiply2(v1, v2);
    }

    /**
     *
     * 2个浮点型数值相乘
     *
     * @return 相乘结果
     */
    public static double multiply2(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 2數相除法. 结果按四舍五入保留scale位小数
     *
     * @return 两数相除的结果
     */
    public static double divide2(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Throws ArithmeticException if v2 is 0. Example: 10, 3 with scale 2 gives 3.33.
        return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     *
     * 2個浮点型的数值相乘, 取整数值
     *
     * @param v1 乘数
     * @param v2 被乘数
     * @return int 舍去小数部分,取整数
     */
    public static int multiplyToInt(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // intValue drops the fraction and silently wraps on overflow.
        return b1.multiply(b2).intValue();
    }

    /**
     *
     * 浮点型数值相乘, 结果按ROUND_HALF_DOWN保留scale位小数。
     */
    public static double multiplyScaled(double value1, double value2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        // Halves round down. For example, 0.125 * 1 with scale 2 gives 0.12.
        return b1.multiply(b2).setScale(scale, BigDecimal.ROUND_HALF_DOWN).doubleValue();
    }

    public static double add(double v1, double v2) {
        return add2(v1, v2);
    }

    public static double sub(double v1, double v2) {
        return subtract2(v1, v2);
    }

    /**
     * Moves a value down by the given step; the same exact subtraction as sub.
     */
    public static double adjust(double value, double step) {
        return subtract2(value, step);
    }

    public static double multiply(double v1, double v2) {
        return multiply2(v1, v2);
    }

    /**
     * 转化 元 到 分
     */
    public static int yuanToFenInt(double value) {
        // Truncates, so 1.999 yuan gives 199 fen.
        return multiplyToInt(value, 100.00d);
    }

    /**
     * 转化 分 到 元
     */
    public static double fenToYuan(double value) {
        // For example, 1234 gives 12.34.
        return divide2(value, 100.00d, 2);
    }

}
