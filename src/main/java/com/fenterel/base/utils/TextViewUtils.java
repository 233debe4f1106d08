/*
 * Sets text on a TextView as parsed HTML. The link variants use HTML with clickable links only
 * when a regex finds a match in the text.
 */
package com.fenterel.base.utils;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewUtils {
    public static final void setHtmlText(TextView textView, String str) {
        if (!TextUtils.isEmpty(str))
            textView.setText(Html.fromHtml(str));
    }

    /**
     * The setters below show the text as HTML, like setHtmlText (empty text leaves the view as
     * it is).
     */
    public static void setText(TextView textView, String str) {
        setHtmlText(textView, str);
    }

    public static void setTitle(TextView textView, String str) {
        setHtmlText(textView, str);
    }

    public static void setTipsText(TextView textView, String str) {
        setHtmlText(textView, str);
    }

    public static void setTips(TextView textView, String str) {
        setHtmlText(textView, str);
    }

    public static void setFormattedText(TextView textView, String str) {
        setHtmlText(textView, str);
    }

    /**
     * One match is enough to switch to HTML rendering with LinkMovementMethod, so links respond to
     * taps. With no match or with empty text, the string is set as plain text, so unlike
     * setHtmlText an empty string clears the view.
     */
    public static final void setLinkifiedText(TextView textView, String str) {
        boolean hasLinks = false;
        if (!TextUtils.isEmpty(str)) {
            Pattern pattern = Pattern.compile("");
            Matcher matcher = pattern.matcher(str);
            while (matcher.find())
                hasLinks = true;
        }
        if (hasLinks) {
            setHtmlText(textView, str);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            textView.setText(str);
        }
    }

    @SuppressLint("NewApi")
    public static final void setSelectableLinkText(TextView textView, String str) {
        textView.setTextIsSelectable(true);
        textView.setAutoLinkMask(Linkify.WEB_URLS);
        setLinkifiedText(textView, str);
    }
}
