/*
 * Sets the permission request layout and shows the denied-permission dialog once content is set,
 * then offers an intent builder to launch itself. onCreate installs this instance's notifier
 * around super.onCreate, so that listener registration attaches here, and then restores the
 * previous notifier. Each setContentView overload then notifies that helper, which calls
 * onViewChanged and through it showDeniedDialog.
 */
package com.fenterel.totoro.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.totoro.R;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PermissionRequestActivity_ extends PermissionRequestActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier annotationsHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The replacement has to come before bindHelper, so that registerOnViewChangedListener
        // registers with annotationsHelper. The previous notifier is restored after
        // super.onCreate.
        OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(annotationsHelper);
        bindHelper(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(oldNotifier);
        // This call triggers onViewChanged, so the dialog appears every time onCreate runs,
        // including when the activity is recreated.
        setContentView(R.layout.activity_permission_request);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails at the caller with
        // ClassCastException.
        return ((T) findViewById(id));
    }

    private void bindHelper(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change notifies the helper, so any later setContentView call shows the
        // denied dialog again.
        annotationsHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationsHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationsHelper.notifyViewChanged(this);
    }

    public static PermissionRequestIntentBuilder intent(Context context) {
        return new PermissionRequestIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews viewChangedNotifier_) {
        showDeniedDialog();
    }

    public static class PermissionRequestIntentBuilder
            extends ActivityIntentBuilder<PermissionRequestIntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public PermissionRequestIntentBuilder(Context context) {
            super(context, PermissionRequestActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in this order: support fragment (without the options bundle),
            // platform fragment, Activity context, and finally a plain start.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the request code is
                        // dropped here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
