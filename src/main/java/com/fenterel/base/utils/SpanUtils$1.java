package com.fenterel.base.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import cn.dalderel.nuwa.Hack;

/**
 * 携带点击回调与绘制回调的URLSpan
 */
final class SpanUtils$1 extends URLSpan {
    SpanUtils.SpanPaintListener drawStateListener;
    View.OnClickListener clickListener;

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View widget) {
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (drawStateListener != null) {
            drawStateListener.updateDrawState(ds);
        }
    }

    protected SpanUtils$1() {
        super((String) null);
    }

}
