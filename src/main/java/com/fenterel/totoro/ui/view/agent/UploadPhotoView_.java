/*
 * Runs the one-time onFinishInflate of UploadPhotoView from build, since no layout inflation calls
 * it for a view made in code.
 */
package com.fenterel.totoro.ui.view.agent;

import android.content.Context;

/**
 * Code-built UploadPhotoView in the AndroidAnnotations style: {@link #build(Context)} returns an
 * instance whose views already exist.
 */
public final class UploadPhotoView_ extends UploadPhotoView {

    /**
     * Makes the parent onFinishInflate run at most once per instance, whether build or an inflater
     * calls it first.
     */
    private boolean alreadyInflated = false;

    public UploadPhotoView_(Context context) {
        super(context);
    }

    public static UploadPhotoView build(Context context) {
        UploadPhotoView_ instance = new UploadPhotoView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            super.onFinishInflate();
        }
    }
}
