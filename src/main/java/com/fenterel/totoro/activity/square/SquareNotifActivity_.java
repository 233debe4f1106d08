/*
 * Subclass of SquareNotifActivity that wires it up through the AndroidAnnotations view API.
 * onCreate loads the title string, runs the parent onCreate with this class's notifier installed,
 * then sets the layout. Every setContentView overload notifies helper, which calls onViewChanged.
 * That binds the title, reload frame, refresh layout and recycler view fields, and only then calls
 * loadFirstPage. IntentBuilder starts the activity from a support fragment, a platform fragment,
 * an activity or any other context.
 */
package com.fenterel.totoro.activity.square;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.WhiteTitleView;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SquareNotifActivity_ extends SquareNotifActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per instance. setContentView calls notifyViewChanged on it, and it reaches this
     * activity because loadStrings registered the activity while helper was installed.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs helper as the current notifier, so the registration in loadStrings goes to this
        // activity's helper. The previous notifier is restored right after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(helper);
        loadStrings(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the previous notifier comes back, but helper is notified
        // directly, so onViewChanged still runs from here.
        setContentView(R.layout.activity_square_notif);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked generic cast to the caller's view type. It returns null when the id is absent
        // from the current layout.
        return ((T) findViewById(id));
    }

    private void loadStrings(Bundle inState) {
        Resources resources = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // title is set before super.onCreate runs.
        title = resources.getString(R.string.supplier_notice);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    /**
     * The builder targets SquareNotifActivity_ itself, so the launched activity goes through this
     * wiring.
     */
    public static IntentBuilder builder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields are assigned only here, so they stay null until a content view is set.
        titleView = (WhiteTitleView) hasViews.internalFindViewById(R.id.title_wtv);
        frameLayout = (ReloadableFrameLayout) hasViews.internalFindViewById(R.id.reload_frame_layout);
        refreshLayout = (MaterialRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout);
        recyclerView = (HeaderFooterRecyclerView) hasViews.internalFindViewById(R.id.notif_rv);
        // Called last, so the first page loads with every view field already bound.
        loadFirstPage();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, com.fenterel.totoro.activity.square.SquareNotifActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
