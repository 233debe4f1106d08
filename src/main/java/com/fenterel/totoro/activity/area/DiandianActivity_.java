/*
 * Binds DiandianActivity to its layout and launching intent. onCreate loads three strings and the
 * title extra before super.onCreate, then inflates activity_diandian. That content change calls
 * onViewChanged, which looks up four views and runs setupRecyclerView. The notifier is swapped in
 * only around super.onCreate so the listener registered in loadStrings belongs to this activity,
 * and a nested builder creates intents that can carry the title extra.
 */
package com.fenterel.totoro.activity.area;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.CommonActionBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiandianActivity_
    extends DiandianActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes annotationHelper current so loadStrings registers onViewChanged on it; the
        // previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        // Runs before super.onCreate and before the layout exists, so title and the strings are
        // set by the time setupRecyclerView reads them.
        loadStrings(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content notifies annotationHelper, which calls onViewChanged; no view field
        // is usable before this line.
        setContentView(R.layout.activity_diandian);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void loadStrings(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        descInfo = resources_.getString(R.string.diandian_desc_info_string);
        errorText = resources_.getString(R.string.diandian_error_string);
        backText = resources_.getString(R.string.diandian_back_btn_string);
        // Reads the launching intent's extras here, so title is ready before the views are bound.
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every overload notifies after the content is set; each call rebinds the four views and
        // runs setupRecyclerView again.
        super.setContentView(layoutResID);
        this.annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.annotationHelper.notifyViewChanged(this);
    }

    public static DiandianActivity_ .DiandianIntentBuilder intentBuilder(Context context) {
        return new DiandianActivity_ .DiandianIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        taskDesc = ((TextView) hasViews.internalFindViewById(R.id.task_desc));
        adRecycler = ((RecyclerView) hasViews.internalFindViewById(R.id.ad_images));
        placeholderLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.ad_images_placeholder));
        actionBar = ((CommonActionBar) hasViews.internalFindViewById(R.id.common_action_bar_cab));
        // Runs last, after actionBar and adRecycler are assigned, since setupRecyclerView uses
        // both; if an id is missing from the layout, its field stays null and that call throws
        // NullPointerException.
        setupRecyclerView();
    }

    private void injectExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        // No extras, or extras without a title key, leave title as it was rather than clearing it.
        if (extras_!= null) {
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Keeps title in step with the most recently set intent.
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class DiandianIntentBuilder
            extends ActivityIntentBuilder<DiandianActivity_ .DiandianIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public DiandianIntentBuilder(Context context) {
            super(context, DiandianActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Same start order as CheckInCoinIntentBuilder: support fragment, framework fragment,
            // Activity context, then a plain start that cannot return a result.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(this.intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), this.intent, requestCode, this.lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public DiandianActivity_.DiandianIntentBuilder withTitle(String title) {
            // Stores the title under the key injectExtras reads; title(String) below is an alias
            // for this method.
            return super.extra("title", title);
        }


        public DiandianActivity_.DiandianIntentBuilder title(String title) {
            return withTitle(title);
        }
    }

}
