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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.Component;

import org.androidannotations.api.UiThreadExecutor;

/**
 * Full-screen recording screen; resources, sensor service and extras are loaded before the base
 * onCreate.
 */
public final class MediaVideoActivity_
    extends MediaVideoActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same swap-and-restore as elsewhere, so listeners registered during the base onCreate
        // attach to this activity's notifier.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_media_video);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Strings and the sensor manager are set before super.onCreate, so the base class can use them
     * from the start.
     */
    private void initResources(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        alreadyRecordingText = resources_.getString(R.string.already_start_record_string);
        cantChangeText = resources_.getString(R.string.cant_change_string);
        permissionTipsText = resources_.getString(R.string.permission_tips_string);
        ensureQuitText = resources_.getString(R.string.ensure_quite_string);
        yesText = resources_.getString(R.string.yes);
        noText = resources_.getString(R.string.no);
        notSupportText = resources_.getString(R.string.not_support_string);
        notQualityText = resources_.getString(R.string.not_quality_string);
        sensorManager = ((SensorManager) getSystemService(SENSOR_SERVICE));
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN; it is set before the layout is
        // inflated.
        getWindow().setFlags(1024, 1024);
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

    /**
     * Only a support fragment can create the builder, so results go back to that fragment.
     */
    public static MediaVideoActivity_.MediaVideoActivityBuilder createBuilder(Fragment fragment) {
        return new MediaVideoActivity_.MediaVideoActivityBuilder(fragment);
    }

    @Override
    public void onViewChanged(final org.androidannotations.api.view.HasViews hasViews) {
        titleLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.title_rl));
        mediaView = ((SurfaceView) hasViews.internalFindViewById(R.id.media_sv));
        startView = ((ImageView) hasViews.internalFindViewById(R.id.start_iv));
        backView = ((ImageView) hasViews.internalFindViewById(R.id.back_iv));
        changeView = ((ImageView) hasViews.internalFindViewById(R.id.change_iv));
        recordTimeView = ((TextView) hasViews.internalFindViewById(R.id.record_time_tv));
        descScroll = ((ScrollView) hasViews.internalFindViewById(R.id.desc_sv));
        descView = ((TextView) hasViews.internalFindViewById(R.id.desc_tv));
        flashView = ((ImageView) hasViews.internalFindViewById(R.id.flash_iv));
        rerecordLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rerecord_rl));
        rerecordView = ((ImageView) hasViews.internalFindViewById(R.id.rerecord_iv));
        rerecordText = ((TextView) hasViews.internalFindViewById(R.id.rerecord_tv));
        stateView = ((TextView) hasViews.internalFindViewById(R.id.state_tv));
        completeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.complete_rl));
        completeView = ((ImageView) hasViews.internalFindViewById(R.id.complete_iv));
        completeText = ((TextView) hasViews.internalFindViewById(R.id.complete_tv));
        // Kept as a plain View; no cast is needed for how it is used.
        recordTagView = hasViews.internalFindViewById(R.id.record_tag);
        // setupViews runs only after every field above is bound; a missing id leaves its field
        // null.
        setupViews();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("extPro")) {
                // Cast from a Serializable; a value of another type throws ClassCastException
                // here.
                extPro = ((Component.ExtPro) extras_.getSerializable("extPro"));
            }
            if (extras_.containsKey("desc")) {
                desc = extras_.getString("desc");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    void updateTime(final long time) {
        // Sends the update to the UI thread, so the timer callback may come from any thread; the
        // empty id and zero delay mean it runs at once and is not cancellable by id.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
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
            // Takes the fragment's activity as context; a detached fragment gives a null context.
            super(fragment.getActivity(), MediaVideoActivity_.class);
            this.supportFragment = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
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

        public MediaVideoActivity_.MediaVideoActivityBuilder withExtPro(Component.ExtPro extPro) {
            return super.extra("extPro", extPro);
        }

        public MediaVideoActivity_.MediaVideoActivityBuilder withDesc(String desc) {
            return super.extra("desc", desc);
        }

    }

}
