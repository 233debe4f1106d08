/*
 * Defines a URLSpan whose click and paint behaviour come from listener fields that its owner sets,
 * instead of from a link.
 */
package com.fenterel.base.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import cn.dalderel.nuwa.Hack;

/**
 * Span helpers; CallbackUrlSpan is the clickable URLSpan that reports its draw state through
 * SpanPaintListener.
 */
public class SpanUtils {

    /**
     * Lets the owner of a span change the paint (colour, underline) each time it is drawn.
     */
    public interface SpanPaintListener {
        void updateDrawState(TextPaint ds);
    }

    /**
     * 携带点击回调与绘制回调的URLSpan
     */
    static final class CallbackUrlSpan extends URLSpan {
        SpanUtils.SpanPaintListener drawStateListener;
        View.OnClickListener clickListener;

        static {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View widget) {
            // Replaces URLSpan's default of opening its URL, so with no clickListener set a click
            // does nothing.
            if (clickListener != null) {
                clickListener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The base link styling is applied first, so the listener can override the colour or
            // underline.
            super.updateDrawState(ds);
            if (drawStateListener != null) {
                drawStateListener.updateDrawState(ds);
            }
        }

        protected CallbackUrlSpan() {
            // The URL is null, so the span works only through the overridden onClick.
            super((String) null);
        }

    }
}
