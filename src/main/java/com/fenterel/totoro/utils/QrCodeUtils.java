/*
 * Renders text as a QR code bitmap and can place a logo at its centre. encodeQrCode encodes at the
 * qr_code_width_height size, trims the blank border with cropMatrix, and paints set modules in
 * color over bgColor. overlayLogo then draws the logo, scaled to a fifth of the code's width, in
 * the middle.
 */
package com.fenterel.totoro.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.fenterel.base.app.AppContext;
import com.fenterel.totoro.R;

import java.util.Arrays;

/**
 * 二维码工具
 */
public class QrCodeUtils {


    public static Bitmap encodeQrCode(String content, int color, int bgColor) throws WriterException {
        int qrSize = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.qr_code_width_height);
        MultiFormatWriter matrix = new MultiFormatWriter();
        BitMatrix src = matrix.encode(content, BarcodeFormat.QR_CODE, qrSize, qrSize);
        // Cropping removes the quiet zone, so the bitmap size follows the module area rather than
        // qrSize.
        BitMatrix dst = cropMatrix(src);
        int w = dst.getWidth();
        int h = dst.getHeight();
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, bgColor);
        for (int y = 0; y < h; y++) {
            // The pixel array is row-major: with w = 200, module (3, 2) lands at index 2 * 200 + 3
            // = 403.
            int ofs = y * w;
            for (int x = 0; x < w; x++) {
                if (dst.get(x, y)) {
                    pixels[ofs + x] = color;
                }
            }
        }
        Bitmap ret = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        ret.setPixels(pixels, 0, w, 0, 0, w, h);
        return ret;
    }


    /**
     * 在二维码中间叠加logo
     */
    public static Bitmap overlayLogo(Bitmap qrcode, Bitmap logo) {
        if (qrcode == null) {
            return null;
        }
        if (logo == null) {
            return qrcode;
        }

        int qrcodeWidth = qrcode.getWidth();
        int qrcodeHeight = qrcode.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        if ((qrcodeWidth == 0) || (qrcodeHeight == 0)) {
            return null;
        }
        if ((logoWidth == 0) || (logoHeight == 0)) {
            return qrcode;
        }

        // 2. 决定到底需要缩放多少个Matrix
        float qrcodeAndLogoScale = ((qrcodeWidth * 1.0f / 5)) / logoWidth;
        // 3. 组合二维码和logo图形
        Bitmap bitmap = Bitmap.createBitmap(qrcodeWidth, qrcodeHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrcode, 0, 0, null);
            // Scaling about the centre keeps a logo that is drawn centred in unscaled coordinates
            // centred after scaling.
            canvas.scale(qrcodeAndLogoScale, qrcodeAndLogoScale, qrcodeWidth/2, qrcodeHeight/2);
            canvas.drawBitmap(logo, (qrcodeWidth - logoWidth) / 2, (qrcodeHeight - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }
        // Both inputs are recycled once a result is built, even when drawing failed, so callers
        // must not use them afterwards. The early returns leave them untouched.
        logo.recycle();
        qrcode.recycle();
        return bitmap;
    }

    public static BitMatrix cropMatrix(BitMatrix matrix) {
        // getEnclosingRectangle gives the left, top, width and height of the set modules, and
        // copying starts at that left-top corner.
        int[] rect = matrix.getEnclosingRectangle();
        int w = rect[2] + 1;
        int h = rect[3] + 1;

        BitMatrix ret = new BitMatrix(w, h);
        ret.clear();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (matrix.get(rect[0] + x, rect[1] + y)) {
                    ret.set(x, y);
                }
            }
        }
        return ret;
    }


}
