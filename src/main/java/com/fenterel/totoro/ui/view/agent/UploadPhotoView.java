/*
 * Shows one Cert as an 80dp thumbnail with a state overlay and a delete label, and keeps the
 * overlay in step with upload events. bindCert stores the cert and the preview target, loads the
 * picture with Glide and hands a local file that has no status yet to CertUploadManager. It then
 * draws the current state. While attached, the view is registered on the default EventBus, and any
 * posted Cert that is the bound object redraws the state, including the one this view posts on
 * delete.
 */
package com.fenterel.totoro.ui.view.agent;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.Cert;
import com.fenterel.totoro.event.manager.CertUploadManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;

/**
 * One submitted photo of a task step: the picture (the local copy when there is one), its upload
 * state over it (progress while uploading, an error when the upload failed, the review reason
 * when the photo did not pass) and a delete button. A tap opens the picture in the
 * {@link PreviewPicturesView}. Delete cancels a running upload and posts the cert with
 * {@link Cert.UPLOAD_STATUS#DELETE} on the EventBus; the owning item removes it.
 */
public class UploadPhotoView extends FrameLayout {

    protected ImageView photoView;
    protected TextView stateText;
    protected TextView deleteText;

    /**
     * Events are matched to this object by identity, so the same instance must be the one that is
     * updated and posted.
     */
    private Cert cert;
    private PreviewPicturesView previewView;

    public UploadPhotoView(Context context) {
        super(context);
    }

    public UploadPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UploadPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // createViews runs only while photoView is null, so the children are never added twice.
        if (photoView == null) {
            createViews();
        }
    }

    private void createViews() {
        Context context = getContext();
        // The photo and the overlay share the same 80dp square in the FrameLayout, and the delete
        // label sits on its top-right corner.
        int size = dp(80);
        photoView = new ImageView(context);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(photoView, new LayoutParams(size, size));

        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        stateText.setTextColor(Color.WHITE);
        stateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        stateText.setBackgroundColor(0x80000000);
        stateText.setVisibility(GONE);
        addView(stateText, new LayoutParams(size, size));

        deleteText = new TextView(context);
        deleteText.setText(R.string.delete);
        deleteText.setTextColor(Color.WHITE);
        deleteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        deleteText.setBackgroundColor(0xCCFF4444);
        deleteText.setPadding(dp(4), dp(2), dp(4), dp(2));
        addView(deleteText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

        photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openPreview();
            }
        });
        deleteText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCert();
            }
        });
    }

    public void bindCert(Cert cert, PreviewPicturesView previewView) {
        // Building the views here lets an instance made in code be bound without inflation.
        if (photoView == null) {
            createViews();
        }
        this.cert = cert;
        this.previewView = previewView;
        String path = picturePath();
        // An empty path clears the image, so a reused view does not keep an earlier photo.
        if (TextUtils.isEmpty(path)) {
            photoView.setImageDrawable(null);
        } else {
            Glide.with(getContext()).load(path).into(photoView);
        }
        // A photo only just picked is still a local file: it goes to the upload queue.
        if (!TextUtils.isEmpty(cert.url) && !cert.url.startsWith("http") && cert.uploadStatus == null) {
            // The null-status check keeps a cert that already has a status out of the queue when
            // it is bound again.
            CertUploadManager.getInstance().addCert(cert);
        }
        showState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus refuses to register the same subscriber twice, hence the check when the view is
        // attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /** Upload progress and results of the bound cert arrive here. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Cert event) {
        // Identity comparison: an equal but different Cert object does not update this view.
        if (event == cert) {
            showState();
        }
    }

    private String picturePath() {
        if (cert == null) {
            return null;
        }
        // The local copy is used first; the remote url is the fallback when localUrl is empty.
        return TextUtils.isEmpty(cert.localUrl) ? cert.url : cert.localUrl;
    }

    private void showState() {
        String text = null;
        if (cert != null) {
            // The checks run in order: uploading, then failed, then a review reason after a failed
            // check; any other state hides the overlay. For example, UPLOADING at progress 45
            // shows the label, a space and "45%".
            if (cert.uploadStatus == Cert.UPLOAD_STATUS.UPLOADING) {
                text = getContext().getString(R.string.upload_image_ing) + " " + cert.progress + "%";
            } else if (cert.uploadStatus == Cert.UPLOAD_STATUS.FAIL) {
                text = getContext().getString(R.string.upload_image_error);
            } else if ((cert.checkState == Cert.CheckState.CHECKFAILURE || cert.checkState == Cert.CheckState.FAILREGULATION)
                    && !TextUtils.isEmpty(cert.redo_reason)) {
                text = cert.redo_reason;
            }
        }
        stateText.setText(text);
        stateText.setVisibility(text == null ? GONE : VISIBLE);
    }

    private void openPreview() {
        String path = picturePath();
        // Nothing opens without a preview target or a path.
        if (previewView == null || TextUtils.isEmpty(path)) {
            return;
        }
        previewView.hideSaveButton();
        previewView.showPicturesAt(Collections.singletonList(path), path);
    }

    private void deleteCert() {
        if (cert == null) {
            return;
        }
        // Only a running upload is cancelled; in any other state the cert is only marked.
        if (cert.uploadStatus == Cert.UPLOAD_STATUS.UPLOADING) {
            CertUploadManager.getInstance().cancelCert(cert);
        }
        cert.uploadStatus = Cert.UPLOAD_STATUS.DELETE;
        cert.progress = 0;
        cert.isChange = true;
        // The same object is posted, so both the owning item and this view's own onEvent see the
        // DELETE status.
        EventBus.getDefault().post(cert);
    }

    private int dp(float value) {
        // The cast truncates; for example, 4dp at density 2.625 is 10.5 and becomes 10 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
