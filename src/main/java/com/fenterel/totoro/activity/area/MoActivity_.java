/*
 * Subclass that loads MoActivity's format string, inflates its layout and assigns the view fields
 * MoActivity reads. In onCreate, a private OnViewChangedNotifier is swapped in around
 * super.onCreate, so this listener registers on it; the old notifier is then restored. The
 * following setContentView fires the notifier, and onViewChanged looks each view up by id. Every
 * setContentView overload notifies, so any later content change rebinds the fields.
 * MoActivityIntentBuilder targets this class and chooses how a result-bearing launch is made.
 */
package com.fenterel.totoro.activity.area;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.CommonActionBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoActivity_ extends MoActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters. initResources must run while viewBinder is the current notifier, so the
        // registration lands on it. It must also run before super.onCreate, so surplusTimeFormat
        // is ready.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewBinder);
        initResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound only here, after super.onCreate, so MoActivity.onCreate must not touch
        // the view fields.
        setContentView( R.layout.activity_mo);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong target type fails with ClassCastException at the caller's
        // assignment.
        return (T) findViewById(id);
    }

    private void initResources(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        surplusTimeFormat = resources_.getString(R.string.mohe_surplus_time_string);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Notifying after the content is set is what assigns moAppsImage, todayTimeText and
        // actionBar.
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

    public static MoActivityIntentBuilder intentBuilder(Context context) {
        return new MoActivityIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout must contain these ids, because MoActivity.onResume uses moAppsImage without
        // a null check.
        this.moAppsImage = ((ImageView) hasViews.internalFindViewById(R.id.mo_apps_iv));
        this.todayTimeText = ((TextView) hasViews.internalFindViewById(R.id.today_time_tv));
        this.actionBar = ((CommonActionBar) hasViews.internalFindViewById(R.id.title_cab));
    }

    public static class MoActivityIntentBuilder
        extends ActivityIntentBuilder<MoActivityIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public MoActivityIntentBuilder(Context context) {
            super(context, MoActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is the support fragment, then the framework fragment, then the context
            // as an Activity. A non-Activity context falls back to plain startActivity, so no
            // result comes back. The support-fragment path passes no options.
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
            // The returned starter wraps the same context that was used for the launch.
            return new PostActivityStarter(context);
        }

    }

}
