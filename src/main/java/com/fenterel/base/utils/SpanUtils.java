package com.fenterel.base.utils;

import android.text.TextPaint;

/**
 * Span helpers; SpanUtils$1 is the clickable URLSpan that reports its draw state through
 * SpanPaintListener.
 */
public class SpanUtils {

    /**
     * Lets the owner of a span change the paint (colour, underline) each time it is drawn.
     */
    public interface SpanPaintListener {
        void updateDrawState(TextPaint ds);
    }
}
