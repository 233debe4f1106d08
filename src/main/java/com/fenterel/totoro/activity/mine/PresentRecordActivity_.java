/*
 * Wires up PresentRecordActivity and offers an intent builder to start it. In onCreate the static
 * OnViewChangedNotifier is swapped for this instance's viewHelper, so initExtras registers this
 * activity with viewHelper; the previous notifier is restored afterwards. setContentView then
 * triggers onViewChanged, which binds recordGroup and pager and calls init. Until that call both
 * fields are null, so nothing in the parent may touch them during super.onCreate.
 */
package com.fenterel.totoro.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.jude.rollviewpager.RollPagerView;
import com.fenterel.totoro.R;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PresentRecordActivity_ extends PresentRecordActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; setContentView overloads use it to tell this activity that its views
     * changed.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must stay swapped in while initExtras runs, because registration targets the current
        // notifier.
        OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Reads no extras here; its only effect is registering this activity as the view-change
        // listener.
        initExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back whichever notifier was current before, leaving the static state unchanged for
        // others.
        OnViewChangedNotifier.replaceNotifier(oldNotifier);
        // Runs after super.onCreate, so init and setUpPager run only once the base activity is
        // created.
        setContentView(R.layout.activity_present_record);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type throws ClassCastException where it is assigned.
        return (T) findViewById(id);
    }

    private void initExtras(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload re-runs onViewChanged, so replacing the content builds a fresh fragment list
     * and adapter through init.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    public static PresentRecordActivity_.PresentRecordActivityIntentBuilder intent(Context context) {
        return new PresentRecordActivity_.PresentRecordActivityIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, and init would then fail on its first use.
        recordGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.record_rg));
        pager = ((RollPagerView) hasViews.internalFindViewById(R.id.record_rv));
        // Called last so setUpPager finds both views bound.
        init();
    }

    public static class PresentRecordActivityIntentBuilder
        extends ActivityIntentBuilder<PresentRecordActivity_.PresentRecordActivityIntentBuilder>
    {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public PresentRecordActivityIntentBuilder(Context context) {
            super(context, PresentRecordActivity_.class);
        }

        /**
         * Prefers a support fragment, then a framework fragment, then an Activity context as the
         * caller, so the result returns to whichever one was used.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        // Without an Activity there is no caller for the result, so the request
                        // code is lost.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
