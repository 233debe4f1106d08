/*
 * Draws QR codes and text onto a given bitmap to build a shareable poster. A caller creates it
 * with the target bitmap and passes a list of BitmapInfo entries through the chainable
 * setBitmapInfos. It then calls render, which draws each entry in list order onto that same bitmap
 * and returns it. Positions and sizes come from PosterConfigInfo as fractions of the bitmap's
 * width and height. Colours fall back to black for QR codes and white for text when they are
 * missing or cannot be parsed.
 */
package com.fenterel.totoro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.PosterConfigInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Description:用于绘制在一个Bitmap上面，用于分享的海报图像的叠加
 * Bitmap 以及 图像上要绘制的东西的信息
 */

public class DrawBitmap {
    private Context context;
    /**
     * Drawn on in place through a Canvas, so it must be a mutable bitmap; render returns this same
     * object.
     */
    private Bitmap bitmap;
    private List<BitmapInfo> bitmapInfos;

    public DrawBitmap(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    public DrawBitmap setBitmapInfos(List<BitmapInfo> bitmapInfos) {
        this.bitmapInfos = bitmapInfos;
        return this;
    }

    public Bitmap render() {
        Canvas canvas = new Canvas(bitmap);
        // A null or empty list draws nothing and returns the bitmap unchanged.
        if (!CollectionUtils.isEmpty(bitmapInfos)) {
            for (BitmapInfo bitmapInfo:bitmapInfos) {
                if (bitmapInfo.isQrcode) {
                    drawQrcode(canvas, bitmapInfo.str, bitmapInfo.posterConfigInfo);
                } else {
                    drawText(canvas, bitmapInfo.str, bitmapInfo.posterConfigInfo, bitmapInfo.warp);
                }
            }
        }
        return bitmap;
    }

    private void drawQrcode(Canvas canvas, String str, PosterConfigInfo posterConfigInfo) {
        // Fractions scale to pixels: coordX 0.1 on a 1000-pixel-wide canvas gives x = 100. The QR
        // square's side is also taken from the width, so coordW 0.3 gives a 300 by 300 target
        // rect.
        int coordX = (int) (posterConfigInfo.coordX * canvas.getWidth());
        int coordy = (int) (posterConfigInfo.coordY * canvas.getHeight());
        int coordw = (int) (posterConfigInfo.coordW * canvas.getWidth());
        // A blank colour is written back into the shared config object, so the config itself is
        // changed by rendering.
        if (TextUtils.isEmpty(posterConfigInfo.color)) {
            posterConfigInfo.color = "black";
        }
        int color = Color.BLACK;
        try {
            color = Color.parseColor(posterConfigInfo.color);
        } catch (Throwable err) {
        }
        // Any failure while encoding, loading the logo resource or drawing is swallowed, so that
        // entry is simply left out of the poster.
        try {
            Bitmap qrCode = QrCodeUtils.encodeQrCode(str,color,0);
            Bitmap imgOverlay = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon);
            Bitmap result = QrCodeUtils.overlayLogo(qrCode, imgOverlay);
            canvas.drawBitmap(result, null, new Rect(coordX, coordy, coordX + coordw, coordy + coordw), null);
        }catch (Throwable err){
        }
    }


    private void drawText(Canvas canvas, String str, PosterConfigInfo posterConfigInfo, boolean warp) {
        // A strSize of 0 picks the default size 35 and also centres the text at half the canvas
        // width, ignoring coordX.
        int coordX = posterConfigInfo.strSize == 0 ? canvas.getWidth() / 2 : (int) (posterConfigInfo.coordX * canvas.getWidth());
        int coordY = (int) (posterConfigInfo.coordY * canvas.getHeight());
        if (TextUtils.isEmpty(posterConfigInfo.color)) {
            posterConfigInfo.color = "white";
        }
        int color = Color.WHITE;
        try {
            color = Color.parseColor(posterConfigInfo.color);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Wrapped text is laid out by StaticLayout at the full canvas width and moved to the
        // anchor by translating the canvas. Unwrapped text is drawn as a single line with coordY
        // as its baseline.
        if (warp) {
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(posterConfigInfo.strSize == 0 ? 35 : posterConfigInfo.strSize);
            textPaint.setColor(color);
            StaticLayout myStaticLayout = new StaticLayout(str, textPaint,
                    canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            // The translate is undone after drawing, so items drawn after a wrapped text keep
            // their own positions.
            canvas.save();
            canvas.translate(coordX, coordY);
            myStaticLayout.draw(canvas);
            canvas.restore();
        } else {
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(posterConfigInfo.strSize == 0 ? 35 : posterConfigInfo.strSize);
            textPaint.setColor(color);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(str, coordX, coordY, textPaint);
        }
    }


    /**
     * One overlay entry: a QR code of str when isQrcode is set, otherwise text. The warp flag
     * chooses multi-line layout and applies only to text.
     */
    public static class BitmapInfo implements Serializable{
        public boolean isQrcode;
        public PosterConfigInfo posterConfigInfo;
        public String str;
        public boolean warp = false;
    }
}
