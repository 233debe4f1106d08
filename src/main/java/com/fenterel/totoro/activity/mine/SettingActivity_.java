/*
 * Wraps SettingActivity so that its resource strings, views and click handlers are filled in for
 * it. onCreate points the shared OnViewChangedNotifier at this instance's notifier while init_
 * loads strings and registers this activity as a listener, then inflates the settings layout. Each
 * setContentView variant fires the notifier, which calls onViewChanged to look up views, attach
 * click handlers and finally call initView. A nested builder creates intents that start this
 * activity.
 */
package com.fenterel.totoro.activity.mine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingActivity_
    extends SettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered in init_. Each setContentView override notifies it, so view
     * fields are bound only once a layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered during init_ go to this activity's notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the static notifier is restored, but the override below fires this instance's
        // own notifier. So onViewChanged and initView run here, after super.onCreate has finished.
        setContentView(R.layout.activity_setting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view whose type differs from the caller's target fails with
        // ClassCastException at the assignment, not here. A missing id yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These strings are read from resources before super.onCreate runs, so they are already
        // set when the base onCreate and later initView execute.
        aboutTitle = resources_.getString(R.string.item_about_us);
        unboundText = resources_.getString(R.string.phone_unbind);
        dialogTitle = resources_.getString(R.string.wx_account_not_matching);
        dialogButtonText = resources_.getString(R.string.ok_str);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every overload notifies after the content is set, so replacing the content later binds
        // the fields again, reattaches the click handlers and calls initView again.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned straight from the lookup and stay null if the layout lacks the id.
        // The four clickable rows are wired only when found.
        this.wechatLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.change_rl));
        this.phoneView = ((TextView) hasViews.internalFindViewById(R.id.phone_tv));
        this.arrowView = ((ImageView) hasViews.internalFindViewById(R.id.right_iv));
        this.updateDot = ((ImageView) hasViews.internalFindViewById(R.id.update_iv));
        this.versionView = ((TextView) hasViews.internalFindViewById(R.id.version_tv));
        this.logoutView = ((TextView) hasViews.internalFindViewById(R.id.logout_tv));
        View view_permission = hasViews.internalFindViewById(R.id.permission_tv);
        View view_user = hasViews.internalFindViewById(R.id.user_agreement_tv);
        View view_update = hasViews.internalFindViewById(R.id.update_tv);
        View view_about = hasViews.internalFindViewById(R.id.about_us_tv);
        if (view_permission!= null) {
            view_permission.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.openPermissions();
                }

            });
        }
        if (view_user!= null) {
            view_user.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.openAgreement();
                }

            });
        }
        if (view_update!= null) {
            view_update.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.checkUpdate();
                }

            });
        }
        if (view_about!= null) {
            view_about.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.openAbout();
                }

            });
        }
        // Called last so that initView sees every field bound above.
        initView();
    }

    public static SettingActivity_.SettingActivityIntentBuilder_ createIntentBuilder(Context context) {
        return new SettingActivity_.SettingActivityIntentBuilder_(context);
    }

    public static class SettingActivityIntentBuilder_
        extends ActivityIntentBuilder<SettingActivity_.SettingActivityIntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public SettingActivityIntentBuilder_(Context context) {
            super(context, SettingActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the launcher in order: support fragment, then framework fragment, then an
            // Activity context. Any other context, such as an application context, falls back to
            // startActivity, so requestCode is dropped and no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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
     * Shorter name for createIntentBuilder, returning the same kind of new builder.
     */
    public static SettingActivity_.SettingActivityIntentBuilder_ intent(Context context) {
        return createIntentBuilder(context);
    }
}
