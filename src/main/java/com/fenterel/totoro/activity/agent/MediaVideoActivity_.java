/*
 * Prepares MediaVideoActivity on both sides of layout inflation. Before super.onCreate, onCreate
 * loads the dialog, toast and message strings, the SensorManager and a fullscreen window flag, and
 * reads the "extPro" configuration and "desc" text from the Intent. setContentView then inflates
 * the recording layout, and the view-changed callback binds the preview surface, buttons, labels
 * and panels before calling setupViews. The builder starts the activity from a support Fragment so
 * the result returns to that fragment. updateTime is rerouted so the parent's version always runs
 * on the main thread.
 */
package com.fenterel.totoro.activity.agent;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.Component;

import org.androidannotations.api.UiThreadExecutor;

public final class MediaVideoActivity_
    extends MediaVideoActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewNotifier current only for the duration of the registration in initResources
        // and super.onCreate, then restores the previous notifier.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Must precede super.onCreate and setContentView: strings, sensor manager, window flags
        // and extras all need to be in place before the base class runs and before setupViews
        // reads them.
        initResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation triggers onViewChanged, which fills the view fields and then calls setupViews.
        setContentView(R.layout.activity_media_video);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected type; a mismatched view throws
        // ClassCastException at the assignment.
        return ((T) findViewById(id));
    }

    private void initResources(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        // Registers with viewNotifier, which onCreate has just made current.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        recordingTip = resources_.getString(R.string.already_start_record_string);
        toastMessage = resources_.getString(R.string.cant_change_string);
        unusedText = resources_.getString(R.string.permission_tips_string);
        dialogTitle = resources_.getString(R.string.ensure_quite_string);
        positiveText = resources_.getString(R.string.yes);
        negativeText = resources_.getString(R.string.no);
        otherUnusedText = resources_.getString(R.string.not_support_string);
        sizeErrorFormat = resources_.getString(R.string.not_quality_string);
        // The system sensor service is fetched here, before any view exists.
        sensorManger = ((SensorManager) getSystemService(SENSOR_SERVICE));
        // Set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    public static MediaVideoActivity_.MediaVideoActivityBuilder createBuilder(Fragment fragment) {
        return new MediaVideoActivity_.MediaVideoActivityBuilder(fragment);
    }

    @Override
    public void onViewChanged(final org.androidannotations.api.view.HasViews hasViews) {
        descLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.title_rl));
        preview = ((SurfaceView) hasViews.internalFindViewById(R.id.media_sv));
        recordButton = ((ImageView) hasViews.internalFindViewById(R.id.start_iv));
        closeButton = ((ImageView) hasViews.internalFindViewById(R.id.back_iv));
        switchButton = ((ImageView) hasViews.internalFindViewById(R.id.change_iv));
        timeText = ((TextView) hasViews.internalFindViewById(R.id.record_time_tv));
        descScroll = ((ScrollView) hasViews.internalFindViewById(R.id.desc_sv));
        descTextView = ((TextView) hasViews.internalFindViewById(R.id.desc_tv));
        flashButton = ((ImageView) hasViews.internalFindViewById(R.id.flash_iv));
        redoLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rerecord_rl));
        rerecordIcon = ((ImageView) hasViews.internalFindViewById(R.id.rerecord_iv));
        hintText = ((TextView) hasViews.internalFindViewById(R.id.rerecord_tv));
        statusText = ((TextView) hasViews.internalFindViewById(R.id.state_tv));
        finishLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.complete_rl));
        saveIcon = ((ImageView) hasViews.internalFindViewById(R.id.complete_iv));
        tipText = ((TextView) hasViews.internalFindViewById(R.id.complete_tv));
        recordIndicator = hasViews.internalFindViewById(R.id.record_tag);
        // Runs only after all the lookups above, so it can use any bound view; an id missing from
        // the layout leaves its field null.
        setupViews();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("extPro")) {
                // An absent key leaves config unchanged; a stored value that is not a
                // Component.ExtPro throws ClassCastException here.
                config = ((Component.ExtPro) extras_.getSerializable("extPro"));
            }
            if (extras_.containsKey("desc")) {
                descText = extras_.getString("desc");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Rereads the extras so config and descText follow the new Intent; views already set up
        // are not refreshed.
        readIntentExtras();
    }

    @Override
    void updateTime(final long time) {
        // Hands the update to UiThreadExecutor with zero delay, so the parent's updateTime runs on
        // the main thread even when a background thread reports the time; time is final so the
        // Runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super call reaches MediaVideoActivity's updateTime; calling
                // updateTime here would re-enter this override and queue itself again endlessly.
                MediaVideoActivity_.super.updateTime(time);
            }
        }
        , 0L);
    }

    public static class MediaVideoActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<MediaVideoActivity_.MediaVideoActivityBuilder>
    {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public MediaVideoActivityBuilder(Fragment fragment) {
            // The fragment's host Activity becomes the Intent's context.
            super(fragment.getActivity(), MediaVideoActivity_.class);
            // Setting supportFragment makes startForResult launch through the fragment, so the
            // fragment receives the result.
            this.supportFragment = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Preference order is support fragment, platform fragment, Activity context, then
            // plain startActivity, which cannot deliver a result.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public MediaVideoActivity_.MediaVideoActivityBuilder withExtPro(Component.ExtPro config) {
            // Stored as a Serializable; readIntentExtras casts it back to Component.ExtPro.
            return super.extra("extPro", config);
        }

        public MediaVideoActivity_.MediaVideoActivityBuilder withDesc(String descText) {
            // Key "desc" lands in descText.
            return super.extra("desc", descText);
        }


        public MediaVideoActivity_.MediaVideoActivityBuilder extPro(Component.ExtPro config) {
            // Alias for withExtPro.
            return withExtPro(config);
        }
    }

}
