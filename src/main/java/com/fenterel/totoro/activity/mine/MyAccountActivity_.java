/*
 * Wires up MyAccountActivity by loading its strings, setting its layout, binding its view fields
 * and click handler, then calling setUp, and it provides an intent builder for starting it. In
 * onCreate the static OnViewChangedNotifier is briefly replaced with this instance's viewHelper,
 * so the listener that loadStrings registers lands on viewHelper. The old notifier is restored
 * before setContentView. setContentView then makes viewHelper call onViewChanged, which binds the
 * fields and calls setUp last. View fields are therefore null during the parent's onCreate and are
 * set before onResume runs.
 */
package com.fenterel.totoro.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenterel.totoro.R;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyAccountActivity_ extends MyAccountActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its own view-change listener; each setContentView overload notifies
     * it.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must cover loadStrings, whose registerOnViewChangedListener call targets
        // whichever notifier is current.
        OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        loadStrings(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps the static state as it was for other components.
        OnViewChangedNotifier.replaceNotifier(oldNotifier);
        // Called after super.onCreate, so onViewChanged, and with it setUp, runs only after the
        // base activity is created.
        setContentView(R.layout.activity_my_account);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails with ClassCastException where the result is
        // assigned.
        return (T) findViewById(id);
    }

    /**
     * Besides the strings, this registers the activity as the listener, which must happen while
     * viewHelper is the current notifier.
     */
    private void loadStrings(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        phoneUnbindText = resources_.getString(R.string.phone_unbind);
        realNameText = resources_.getString(R.string.realed_name);
        noRealNameText = resources_.getString(R.string.no_real_name);
        manText = resources_.getString(R.string.sex_man);
        womanText = resources_.getString(R.string.sex_women);
        unknownSexText = resources_.getString(R.string.sex_unknown);
        wxMismatchText = resources_.getString(R.string.wx_account_not_matching);
        okText = resources_.getString(R.string.ok_str);
    }

    /**
     * Every setContentView overload notifies viewHelper, so any content change re-runs
     * onViewChanged, including setUp.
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

    /**
     * Entry point for starting the screen, for example MyAccountActivity_.intent(context).start().
     */
    public static MyAccountActivity_.MyAccountActivityIntentBuilder intent(Context context) {
        return new MyAccountActivity_.MyAccountActivityIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null.
        avatarView = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.avater_iv));
        idView = ((TextView) hasViews.internalFindViewById(R.id.mine_id_tv));
        sexView = ((TextView) hasViews.internalFindViewById(R.id.mine_sex_tv));
        nickNameView = ((TextView) hasViews.internalFindViewById(R.id.mine_nick_name_tv));
        realNameView = ((TextView) hasViews.internalFindViewById(R.id.mine_real_name_tv));
        phoneView = ((TextView) hasViews.internalFindViewById(R.id.phone_number_tv));
        phoneLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.phone_number_rl));
        {
            View view = hasViews.internalFindViewById(R.id.real_name_rl);
            // A layout without real_name_rl simply gets no real-name click handler.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyAccountActivity_.this.showRealNameDialog();
                    }
                });
            }
        }
        // Last, so setUp and the data loads it starts see every field bound.
        setUp();
    }

    /**
     * startForResult tries the support fragment first, then the framework fragment, then an
     * Activity context.
     */
    public static class MyAccountActivityIntentBuilder
        extends ActivityIntentBuilder<MyAccountActivity_.MyAccountActivityIntentBuilder>
    {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public MyAccountActivityIntentBuilder(Context context) {
            super(context, MyAccountActivity_.class);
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
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive results, so the request code is
                        // dropped and a plain start is used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
