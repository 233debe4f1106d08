/*
 * Subclass that attaches ServiceListActivity to its layout and supplies an intent builder for
 * starting it. After the content view is set, the notifier calls onViewChanged, which binds the
 * recycler view by id and then calls loadData, so the request runs only after the list view
 * exists.
 */
package com.fenterel.totoro.activity.mine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.totoro.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServiceListActivity_
    extends ServiceListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity's registration from init_ and fires onViewChanged whenever the content
     * view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is swapped in so that init_ registers on it, and the previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call runs the overridden setContentView, which binds the list and starts the
        // service request.
        setContentView(R.layout.activity_service_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected view type; a mismatch throws ClassCastException
        // where the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Only the view-change listener is registered here, since this screen has no resource
        // fields to fill.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the hierarchy is replaced, so the list is looked up in the
        // current layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ServiceListActivity_.IntentBuilder_ intent(Context context) {
        return new ServiceListActivity_.IntentBuilder_(context);
    }

    /**
     * recyclerView must be set before loadData, because showServices later gives it its layout
     * manager and adapter.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.service_rv));
        loadData();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ServiceListActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ServiceListActivity_.class);
        }

        /**
         * Tries the support fragment, then the platform fragment, then the context; only an
         * Activity context can receive a result, and other contexts get a plain start without the
         * request code.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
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


    /**
     * Alias for intent(context).
     */
    public static ServiceListActivity_.IntentBuilder_ builder(Context context) {
        return intent(context);
    }
}
