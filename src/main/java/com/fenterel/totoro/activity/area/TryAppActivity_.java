/*
 * Subclass that inflates TryAppActivity's layout, binds the back button, indicator group and
 * pager, and then calls initView. bindInjector registers this listener while a private notifier is
 * swapped in around super.onCreate. The later setContentView fires that notifier, which runs
 * onViewChanged. TryAppIntentBuilder targets this class and chooses how a result-bearing launch is
 * made.
 */
package com.fenterel.totoro.activity.area;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.jude.rollviewpager.RollPagerView;
import com.fenterel.totoro.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TryAppActivity_ extends TryAppActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewBinder);
        // Runs while viewBinder is current, so the listener attaches to this activity's notifier
        // and not to the one restored afterwards.
        bindInjector(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating fires onViewChanged, so the pages are built inside onCreate.
        setContentView( R.layout.activity_try_app);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void bindInjector(Bundle savedInstanceState) {
        // There are no resources or extras to load; registration is the only step.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Each overload notifies after setting the content, which reassigns the view fields and
        // runs initView.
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

    public static TryAppIntentBuilder intentBuilder(Context context) {
        return new TryAppIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.backButton = ((ImageView) hasViews.internalFindViewById(R.id.back_iv));
        this.indicatorGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.indicator_rg));
        this.reviewPager = ((RollPagerView) hasViews.internalFindViewById(R.id.review_vp));
        // initView runs only after all three fields are assigned, because setupPages uses each of
        // them.
        initView();
    }

    public static class TryAppIntentBuilder
        extends ActivityIntentBuilder<TryAppIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public TryAppIntentBuilder(Context context) {
            super(context, TryAppActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is the support fragment, then the framework fragment, then the context
            // as an Activity. A non-Activity context falls back to startActivity, which returns no
            // result.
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

    }

}
