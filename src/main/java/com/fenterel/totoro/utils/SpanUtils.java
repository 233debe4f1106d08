/*
 * Builds SpannableStrings whose whole text carries one foreground color, one absolute size, or
 * both. Color arguments are color resource ids resolved through the context's resources, not ARGB
 * values. The resource-id overloads load their text with getString first. Several methods are
 * alternate names that delegate to createColorSpan or createOrangeSpan. Every builder that takes
 * text turns null into an empty string, so the span range 0 to 0 stays valid.
 */
package com.fenterel.totoro.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.fenterel.totoro.R;

public class SpanUtils {
	
    public static SpannableString createOrangeSpan(Context context, int resId) {
        String text = context.getString(resId);
        return createColorSpan(context, text, R.color.colorOrange);
    }

     public static SpannableString createOrangeSpan(Context context, String text) {
        if (text == null) {
            text = "";
        }
        SpannableString spannableString = new SpannableString(text);
        // Gives the same result as createColorSpan(context, text, R.color.colorOrange).
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorOrange)), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * The text in the given color resource, like createColorSpan.
     */
    public static SpannableString colorText(Context context, String text, int color) {
        return createColorSpan(context, text, color);
    }

    public static SpannableString coloredText(Context context, String text, int color) {
        return createColorSpan(context, text, color);
    }

    /**
     * The text in the app's orange highlight color, like createOrangeSpan.
     */
    public static SpannableString highlightText(Context context, String text) {
        return createOrangeSpan(context, text);
    }

    public static SpannableString styleText(Context context, String text) {
        return createOrangeSpan(context, text);
    }

    public static SpannableString createWhiteGraySpan(Context context, int resId) {
        String text = context.getString(resId);
        return createColorSpan(context, text, R.color.white_gray);
    }

    public static SpannableString createBlueSpan(Context context, int resId) {
        String text = context.getString(resId);
        return createColorSpan(context, text, R.color.color_ff1976d2);
    }

    public static SpannableString createGraySpan(Context context, int resId) {
        String text = context.getString(resId);
        return createColorSpan(context, text, R.color.color_ff727272);
    }

    public static SpannableString createColorSpan(Context context, String text, int color) {
        if (text == null) {
            text = "";
        }
        SpannableString spannableString = new SpannableString(text);
        // With SPAN_INCLUSIVE_EXCLUSIVE, text later inserted at the start takes the color, while
        // text appended at the end does not.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public static SpannableString createSizeSpan(int size, String text) {
        if (text == null) {
            text = "";
        }
        SpannableString spannableString = new SpannableString(text);
        // AbsoluteSizeSpan(int) takes the size in pixels, not sp or dp.
        spannableString.setSpan(new AbsoluteSizeSpan(size), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

     public static SpannableString createColorSizeSpan(Context context, int color, int size, String text) {
        if (text == null) {
            text = "";
        }
        // Starts from the size span and adds the color over the same range, so both styles cover
        // the whole text.
        SpannableString spannableString = createSizeSpan(size, text);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
