/*
 * Turns long or double amounts into display text, optionally followed by the R.string.yuan unit.
 * Most long entry points divide the amount by 10 to one decimal place, trim a trailing ".0" and
 * pass the text to centsToYuan, which divides by 100. The many formatX wrappers only delegate to
 * formatAmount or formatMoney. formatMoneyRaw, formatMoneyDouble and formatCents skip the division
 * by 10, and formatTaskAmount uses ArithmeticUtils.fenToYuan with a string resource instead.
 */
package com.fenterel.totoro.utils;

import android.content.Context;
import android.text.TextUtils;

import com.fenterel.base.utils.ArithmeticUtils;
import com.fenterel.base.utils.LogUtils;
import com.fenterel.totoro.R;

/**
 * Utilities for formatting money
 */
public class MoneyFormatter {
    /**
     * 格式化显示带单位的money
     *
     * @param minorUnitAmount 金额，先除以10再按最小货币单位格式化
     */
    public static String formatMoney(Context context, long minorUnitAmount) {
        // For 12000, divide2 gives 1200.0, stripDecimalZero makes "1200", and centsToYuan drops
        // "00" to give "12" before the unit is added.
        double majorUnitAmount = ArithmeticUtils.divide2(minorUnitAmount, 10.0, 1);
        return formatMoneyString(context, stripDecimalZero(String.valueOf(majorUnitAmount)));
    }

    /**
     * 最小货币单位转换成主单位，带单位
     * @param minorUnitAmount 最小货币单位，如分
     */
    public static String formatMoneyRaw(Context context, long minorUnitAmount) {
        // There is no division by 10 here: 250 reaches centsToYuan as "250" and becomes "2.5".
        return formatMoneyString(context, String.valueOf(minorUnitAmount));
    }

    /**
     * 最小货币单位转换成主单位，带单位
     * @param majorUnitAmount 按最小货币单位处理的金额
     */
    public static String formatMoneyDouble(Context context, double majorUnitAmount) {
        // String.valueOf(150.0) is "150.0", which centsToYuan turns into "1.50" and then, with one
        // trailing zero removed, "1.5".
        return formatMoneyString(context, String.valueOf(majorUnitAmount));
    }

    public static String formatMoneyString(Context context, String minorUnitAmount) {
        return centsToYuan(minorUnitAmount) + context.getString(R.string.yuan);
    }

    /**
     * 金额先除以10，再转换成主货币单位，并去除多余的零
     */
    public static String formatAmount(long amount) {
        double cents = ArithmeticUtils.divide2(amount, 10.0, 1);
        // Here the zero is stripped after centsToYuan: 12000 gives "1200.0", which does not end in
        // "00", so it becomes "12.00", then "12.0", then "12".
        return stripDecimalZero(centsToYuan(String.valueOf(cents)));
    }

    /**
     * Same as formatAmount(long): the amount without unit.
     */
    public static String format(long amount) {
        return formatAmount(amount);
    }

    /**
     * Same as formatMoney(Context, long): the amount with unit.
     */
    public static String format(Context context, long amount) {
        return formatMoney(context, amount);
    }

    /**
     * The amount as formatAmount(long) gives it, followed by the unit.
     */
    public static String formatAmount(Context context, long amount) {
        return formatAmount(amount) + context.getString(R.string.yuan);
    }

    public static String formatAmountText(Context context, long amount) {
        return formatAmount(context, amount);
    }

    public static String formatAmountWithUnit(Context context, long amount) {
        return formatAmount(context, amount);
    }

    public static String formatCash(Context context, long amount) {
        return formatAmount(context, amount);
    }

    public static String formatPrice(Context context, long amount) {
        return formatAmount(context, amount);
    }

    public static String formatWithContext(Context context, long amount) {
        return formatAmount(context, amount);
    }

    public static String formatAmountValue(long amount) {
        return formatAmount(amount);
    }

    public static String formatSeriesAmount(long amount) {
        return formatAmount(amount);
    }

    public static String formatPrice(long amount) {
        return formatAmount(amount);
    }

    /**
     * Without a context there is no unit: the same text as formatAmount(long).
     */
    public static String formatMoney(long amount) {
        return formatAmount(amount);
    }

    /**
     * 最小货币单位转换成主单位
     *
     * @param cents 最小货币单位，如分
     */
    public static String formatCents(long cents) {
        return centsToYuan(String.valueOf(cents));
    }

    /**
     * 最小货币单位转成主货币单位
     *
     * @param moneyText 字符串表示的最小货币单位，如分
     */
    public static String centsToYuan(String moneyText) {
        String result = "";
        if (TextUtils.isEmpty(moneyText)) {
            return result;
        }
        try {
            // Zero is answered directly so that it prints as "0" rather than the "0.0" the float
            // path would give.
            if (moneyText.equals("0")) {
                return "0";
            }
            if (moneyText.equals("0.0")) {
                return "0";
            }
            // Text ending in "00" is divided by 100 by cutting two characters, so "1500" gives
            // "15". Other text goes through float division, so "1234" gives "12.34" and "250"
            // gives "2.50" and then "2.5".
            if (moneyText.endsWith("00")) {
                result = moneyText.substring(0, moneyText.length() - 2);
            } else {
                result = String.format("%.02f", Float.valueOf(moneyText) / 100);
                if (result.endsWith("0")) {
                    // Only one trailing zero is removed, so "200.0" gives "2.00" and then "2.0".
                    result = result.substring(0, result.length() - 1);
                }
            }
        } catch (NumberFormatException e) {
            // Text that Float cannot parse leaves result empty, and that is what is returned.
            LogUtils.printIfDebug(e);
        }
        return result;
    }

    /**
     * 字符串去除多余的零
     */
    private static String stripDecimalZero(String decimal) {
        // Only a trailing ".0" is cut, so "12.5" stays as it is and "12.0" becomes "12".
        if (decimal.endsWith(".0")) {
            decimal = decimal.substring(0, decimal.length() - 2);
        }
        return decimal;
    }

    /**
     * 返回任务列表上金额显示
     * @param amount 最小单位
     */
    public static String formatTaskAmount(Context context, long amount){
        String value = String.valueOf(ArithmeticUtils.fenToYuan(amount));
        // For "3.0" the text becomes "3" before it fills the task_list_amount string.
        if (value.endsWith(".0")){
            value = value.replace(".0", "");
        }
        return context.getString(R.string.task_list_amount, value);
    }
}
