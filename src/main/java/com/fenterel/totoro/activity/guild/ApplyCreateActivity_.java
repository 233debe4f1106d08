/*
 * Generated subclass that binds the layout's views and click handlers and supplies an intent
 * builder for starting the screen. onCreate swaps in its own OnViewChangedNotifier while the
 * superclass runs, restores the previous one, then sets the layout. Each setContentView override
 * then fires onViewChanged, which finds the views by id, attaches the close and keyboard
 * listeners, and calls bindSubmitClick last so the submit handler sees bound views.
 */
package com.fenterel.totoro.activity.guild;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenterel.totoro.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApplyCreateActivity_ extends ApplyCreateActivity implements HasViews, OnViewChangedListener {

    /**
     * Gets this activity as its listener when initInjection registers it while this notifier is
     * the current one.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in initInjection goes to whichever notifier is current, so it has to run
        // between the replace and the restore to end up on viewHelper.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored, but notification goes through viewHelper
        // directly, so onViewChanged still fires.
        setContentView(R.layout.activity_apply_create);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return ((T) (findViewById(viewId)));
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    public static ApplyCreateActivity_.ApplyIntentBuilder intentBuilder(Context context) {
        return new ApplyCreateActivity_.ApplyIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        qqInput = ((EditText) hasViews.internalFindViewById(R.id.qq_et));
        submitView = ((TextView) hasViews.internalFindViewById(R.id.submit_tv));
        View view_rl = hasViews.internalFindViewById(R.id.create_rl);
        View view_ll = hasViews.internalFindViewById(R.id.create_ll);
        // Either container may be absent from the layout; the null checks skip its listener
        // instead of failing.
        if (view_rl != null) {
            view_rl.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    closeActivity();
                }

            }
            );
        }
        if (view_ll != null) {
            view_ll.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    hideKeyboard();
                }

            }
            );
        }
        // Runs after qqInput and submitView are assigned above, since the submit handler reads
        // both.
        bindSubmitClick();
    }

    /**
     * startForResult picks the first starter available: support fragment, then platform fragment,
     * then an Activity context, and finally a plain startActivity, which returns no result.
     */
    public static class ApplyIntentBuilder
        extends ActivityIntentBuilder<ApplyCreateActivity_.ApplyIntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ApplyIntentBuilder(Context context) {
            super(context, ApplyCreateActivity_.class);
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
