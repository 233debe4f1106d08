/*
 * Generated subclass that reads the guild id extra, binds the list and reload views, and starts
 * the first load. The id is injected in onCreate before the superclass runs, and again whenever
 * setIntent is called. setContentView then fires onViewChanged, which assigns both views and calls
 * refresh, so the first request goes out as soon as the layout is set and uses whatever id was
 * injected.
 */
package com.fenterel.totoro.activity.guild;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.totoro.R;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuditingActivity_ extends AuditingActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        // initInjection both registers this activity on the swapped-in notifier and reads the id
        // extra, so guildId is set before the layout triggers the first load.
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_auditing);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return ((T) (findViewById(viewId)));
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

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

    public static AuditingActivity_.AuditingIntentBuilder intentBuilder(Context context) {
        return new AuditingActivity_.AuditingIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        auditingList = ((RecyclerView) hasViews.internalFindViewById(R.id.auditing_rv));
        reloadLayout = ((ReloadableFrameLayout) hasViews.internalFindViewById(R.id.reload_frame_layout));
        // The load starts only after both views are assigned, since it hands reloadLayout to the
        // subscription and its callback uses it.
        refresh();
    }

    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Absent extras or a missing id key leave guildId unchanged, which is zero on a first
        // start.
        if (extras_!= null) {
            if (extras_.containsKey("id")) {
                guildId = ((int) extras_.getInt("id"));
            }
        }
    }

    /**
     * Re-reads the id from a replacement intent; the list is not reloaded here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    /**
     * withId stores the guild id under the same id key that injectExtras reads; for example,
     * withId(7) makes guildId 7 on the new screen.
     */
    public static class AuditingIntentBuilder
        extends ActivityIntentBuilder<AuditingActivity_.AuditingIntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public AuditingIntentBuilder(Context context) {
            super(context, AuditingActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fallback order: support fragment, then platform fragment, then an Activity context,
            // and last a plain start that returns no result.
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

        public AuditingActivity_.AuditingIntentBuilder withId(int id) {
            return super.extra("id", id);
        }

    }

}
