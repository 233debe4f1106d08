/*
 * Shows a poster with a QR code drawn onto it and shares the composed bitmap to WeChat. loadPoster
 * loads the bitmap from posterUrl, onPosterRendered draws the code for qrCodeUrl onto it, shows it
 * and keeps it in posterBitmap. The two share methods do nothing until that field is set; then
 * they write the bitmap to a file, hand it to ShareHelper2 and record an analytics event tagged
 * with the share target.
 */
package com.fenterel.totoro.fragment.red;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.fenterel.base.utils.BitmapFileWriter;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.utils.AnalyticsEvents;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.QrCodeUtils;
import com.fenterel.totoro.utils.ShareHelper2;

import java.io.File;

import rx.Observable;
import rx.functions.Action1;

public class ShareShareRedImageFragment extends BaseFragment {

    /**
     * May be null; onPosterRendered sets the image only when it is present.
     */
    ImageView posterImageView;

    String posterUrl;
    String qrCodeUrl;

    /**
     * The poster with its QR code already drawn; null until onPosterRendered succeeds, and both
     * share methods do nothing while it is null.
     */
    private Bitmap posterBitmap;

    /**
     * Loading is asynchronous: the poster appears, and sharing becomes possible, only when the
     * bitmap observable emits.
     */
    void loadPoster() {
        renderPoster();
    }

    void shareToWxMoment() {
        if (posterBitmap != null) {
            // Observable.just takes an already computed value, so saveBitmap writes the file on
            // the calling thread before subscribing; the observable only passes the resulting File
            // on.
            SubscriptionHelper.subscribe(Observable.just(BitmapFileWriter.saveBitmap(new File("/sdcard/sds/red_image/"), posterBitmap, posterFileTag)),
                    new Action1<File>() {
                        @Override
                        public void call(File imageFile) {
                            shareFileToWxMoment(imageFile);
                        }
                    });
        }
    }

    void shareToWxSession() {
        if (posterBitmap != null) {
            // Same save as shareToWxMoment, but the file goes to the chat share.
            SubscriptionHelper.subscribe(Observable.just(BitmapFileWriter.saveBitmap(new File("/sdcard/sds/red_image/"), posterBitmap, posterFileTag)),
                    new Action1<File>() {
                        @Override
                        public void call(File imageFile) {
                            shareFileToWxSession(imageFile);
                        }
                    });
        }
    }


    private void shareFileToWxMoment(File imageFile) {
        // Sends the image to the moments target and records an analytics event tagged wxMoment.
        ShareHelper2.shareImageToMoments(imageFile, getContext());
        AnalyticsEvents.onShareImage(getContext(), wxMomentFileTag);
    }

    private void shareFileToWxSession(File imageFile) {
        ShareHelper2.shareImageToWeChatScreen(imageFile, getContext());
        AnalyticsEvents.onShareImage(getContext(), wxSessionFileTag);
    }


    private void renderPoster() {
        Observable<Bitmap> posterBitmapObservable = GlideImageHelper.loadBitmap(getContext(), posterUrl);
        // Each bitmap the observable emits is passed to onPosterRendered.
        SubscriptionHelper.subscribeWithContext(getContext(), posterBitmapObservable, new Action1<Bitmap>() {
            @Override
            public void call(Bitmap posterBitmap) {
                onPosterRendered(posterBitmap);
            }
        });
    }

    private void onPosterRendered(Bitmap posterBitmap) {
        try {
            // Only the WriterException from QR encoding is caught; in that case the poster is
            // neither shown nor stored, so sharing stays off.
            Bitmap qrCodeBitmap = QrCodeUtils.encodeQrCode(qrCodeUrl, 0, Color.WHITE);
            // Draws onto the loaded bitmap itself rather than a copy, which requires a mutable
            // bitmap.
            Canvas canvas = new Canvas(posterBitmap);
            drawQrCode(canvas, qrCodeBitmap);
            if (posterImageView != null) {
                posterImageView.setImageBitmap(posterBitmap);
            }
            // Stored last, so sharing is enabled only after the QR code is drawn.
            this.posterBitmap = posterBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    /**
     * Places the QR code as a square whose side is 41.7% of the poster width, starting 30.4%
     * across and halfway down; for a 1000x2000 poster, left 304, top 1000 and side 417 give the
     * rectangle from 304,1000 to 721,1417.
     */
    private void drawQrCode(Canvas canvas, Bitmap qrCodeBitmap) {
        double ratio = 0.417;
        double startXRatio = 0.304;
        double startYRatio = 0.5;

        int left = (int) (startXRatio * canvas.getWidth());
        int top = (int) (startYRatio * canvas.getHeight());
        int width = (int) (ratio * canvas.getWidth());

        // A null source rectangle scales the whole QR bitmap into the destination square, and a
        // null paint draws with default settings.
        canvas.drawBitmap(qrCodeBitmap, null, new Rect(left, top, left + width, top + width), null);
    }

    /**
     * Name tag for saved poster files; the next two tag the share analytics events.
     */
    private static String posterFileTag = "poster";
    private static String wxMomentFileTag = "wxMoment";
    private static String wxSessionFileTag = "wxSession";


}
