/*
 * Subclass that loads MoGuideActivity's step arrays, reads its intent extras, inflates its layout,
 * binds the views and back button, and then calls init. initResources runs before super.onCreate
 * while a private notifier is swapped in, so this listener registers on that notifier. The
 * setContentView that follows triggers onViewChanged. Extras are read again whenever setIntent
 * replaces the intent. MoGuideIntentBuilder writes the downUrl and runningTime extras under the
 * same keys that injectExtras reads.
 */
package com.fenterel.totoro.activity.area;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.fenterel.totoro.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoGuideActivity_ extends MoGuideActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewBinder);
        // Must run while viewBinder is current, so the registration lands on it. Running before
        // super.onCreate also means the arrays and extras are ready when the parent's onCreate
        // runs.
        initResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, which ends in init, so the pager is built during onCreate and
        // before onResume.
        setContentView( R.layout.activity_mo_guide);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void initResources(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        stepTitles = resources_.getStringArray(R.array.mo_guide_step_string);
        stepDescs = resources_.getStringArray(R.array.mo_guide_step_desc_string);
        // Reads the launch extras here, so downloadUrl is set before the option button can be
        // tapped.
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        this.viewBinder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewBinder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewBinder.notifyViewChanged(this);
    }

    public static MoGuideIntentBuilder intentBuilder(Context context) {
        return new MoGuideIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.optionText = ((TextView) hasViews.internalFindViewById(R.id.guide_option_tv));
        this.stepText = ((TextView) hasViews.internalFindViewById(R.id.guide_step_tv));
        this.prevButton = ((ImageView) hasViews.internalFindViewById(R.id.pre_step_iv));
        this.nextButton = ((ImageView) hasViews.internalFindViewById(R.id.next_step_iv));
        this.pager = ((RollPagerView) hasViews.internalFindViewById(R.id.image_vp));
        View backView = hasViews.internalFindViewById(R.id.back_iv);
        // The back view is optional; without it no back handler is installed.
        if (backView!= null) {
            backView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    finishActivity();
                }

            }
            );
        }
        // init runs last, once every field it uses is assigned; calling it before the lookups
        // would reach null views.
        init();
    }

    private void injectExtras() {
        Bundle args_ = getIntent().getExtras();
        // With no extras, downloadUrl stays null and runningTime stays 0. Each key is checked on
        // its own, so a missing key keeps the field's current value.
        if (args_!= null) {
            if (args_.containsKey("downUrl")) {
                downloadUrl = ((String) args_.getString("downUrl"));
            }
            if (args_.containsKey("runningTime")) {
                runningTime = ((int) args_.getInt("runningTime"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras, so a new intent overrides downloadUrl and runningTime; keys absent
        // from it leave the old values.
        injectExtras();
    }

    public static class MoGuideIntentBuilder
        extends ActivityIntentBuilder<MoGuideIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public MoGuideIntentBuilder(Context context) {
            super(context, MoGuideActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is the support fragment, then the framework fragment, then the context
            // as an Activity. A non-Activity context falls back to startActivity, and no result is
            // delivered.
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
            return new PostActivityStarter(context);
        }

        /**
         * The key must match the one injectExtras reads.
         */
        public MoGuideIntentBuilder setDownUrl(String url) {
            return ((MoGuideIntentBuilder) super.extra("downUrl", url));
        }

        /**
         * Stored as an int extra, which matches the getInt call in injectExtras.
         */
        public MoGuideIntentBuilder setRunningTime(int seconds) {
            return ((MoGuideIntentBuilder) super.extra("runningTime", seconds));
        }

    }

}
