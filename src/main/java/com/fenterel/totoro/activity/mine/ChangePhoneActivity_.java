/*
 * Subclass that reads the "phone" extra, binds the four views and calls setupViews. onCreate swaps
 * in its own notifier while init_ registers the listener and reads extras, then restores the
 * previous notifier. It then sets activity_change_phone, and the setContentView notification runs
 * onViewChanged. IntentBuilder puts the number under "phone" and starts the activity from a
 * support fragment, a framework fragment, an Activity for a result, or a plain Context.
 */
package com.fenterel.totoro.activity.mine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.FourEditView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangePhoneActivity_
    extends ChangePhoneActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set after super.onCreate and after phone is read, so setupViews sees both the
        // views and the number.
        setContentView(R.layout.activity_change_phone);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readPhoneExtra();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static ChangePhoneActivity_.IntentBuilder intentBuilder(Context context) {
        return new ChangePhoneActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The code input is the view with id hide_et; setupViews runs only after all four lookups
        // because it dereferences each field.
        this.errorTv = (TextView) hasViews.internalFindViewById(R.id.error_tv);
        this.frontNumTv = (TextView) hasViews.internalFindViewById(R.id.front_num_tv);
        this.backNumTv = (TextView) hasViews.internalFindViewById(R.id.back_num_tv);
        this.codeInput = (FourEditView) hasViews.internalFindViewById(R.id.hide_et);
        setupViews();
    }

    private void readPhoneExtra() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no "phone" key the field keeps its previous value, which is null on
        // first creation.
        if (extras_!= null) {
            if (extras_.containsKey("phone")) {
                phone = ((String) extras_.getString("phone"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so a new intent replaces phone; the views are not refreshed here.
        readPhoneExtra();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ChangePhoneActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ChangePhoneActivity_.class);
        }

        public ChangePhoneActivity_.IntentBuilder setPhone(String phone) {
            return ((ChangePhoneActivity_.IntentBuilder) super.extra("phone", phone));
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the framework fragment, then an Activity
            // context; only the last fallback starts without a result, since a plain Context
            // cannot deliver one.
            if (supportFragment != null) {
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
            // Returned so callers can chain a follow-up step on the same context after launch.
            return new PostActivityStarter(context);
        }


        /**
         * Alias of setPhone; both write the "phone" extra.
         */
        public ChangePhoneActivity_.IntentBuilder mobile(String mobile) {
            return setPhone(mobile);
        }
    }


    /**
     * Same builder as intentBuilder.
     */
    public static ChangePhoneActivity_.IntentBuilder intent(Context context) {
        return intentBuilder(context);
    }
}
