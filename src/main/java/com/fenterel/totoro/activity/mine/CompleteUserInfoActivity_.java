/*
 * Subclass that loads three strings and the intent extras, binds the form views and wires the two
 * buttons before calling init. onCreate swaps in its own notifier while init_ registers the
 * listener, reads title, withdrawWechatHint and wxLabel, and reads the extras. It then restores
 * the previous notifier and sets activity_complete_info, whose notification runs onViewChanged.
 * IntentBuilder writes needCheckWechat, amount, redPacketId and mobile as extras, and
 * startForResult picks how to launch.
 */
package com.fenterel.totoro.activity.mine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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

public final class CompleteUserInfoActivity_
    extends CompleteUserInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier fired by each setContentView overload, so onViewChanged runs after
     * every content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Strings and extras are loaded here, before super.onCreate and before any views exist, so
        // init can read them once the layout is set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_complete_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's view type; a mismatched type surfaces as a
        // ClassCastException at the caller's assignment.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resource strings are read once here; pageName later takes either title or
        // withdrawWechatHint.
        title = resources_.getString(R.string.complete_info_title);
        withdrawWechatHint = resources_.getString(R.string.withdraw_to_wx_string);
        wxLabel = resources_.getString(R.string.wx);
        readExtras();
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

    public static CompleteUserInfoActivity_.IntentBuilder intentBuilder(Context context) {
        return new CompleteUserInfoActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.phoneInput = ((EditText) hasViews.internalFindViewById(R.id.phone_number_et));
        this.authCodeInput = ((EditText) hasViews.internalFindViewById(R.id.auth_code_et));
        this.wechatInput = ((EditText) hasViews.internalFindViewById(R.id.wechat_account_et));
        this.authCodeButton = ((TextView) hasViews.internalFindViewById(R.id.auth_code_tv));
        this.divider = hasViews.internalFindViewById(R.id.divide_view);
        this.wechatLayout = hasViews.internalFindViewById(R.id.wechat_til);
        this.wechatGuide = hasViews.internalFindViewById(R.id.wechat_guide_ll);
        View view_submit_tv = hasViews.internalFindViewById(R.id.submit_tv);
        // A listener is attached only when its view exists in the layout; a missing view is
        // skipped without error.
        if (authCodeButton!= null) {
            authCodeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    sendAuthCode();
                }

            });
        }
        if (view_submit_tv!= null) {
            view_submit_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    submitInfo();
                }

            });
        }
        // init runs last, after every field is bound, because updateViews writes to phoneInput,
        // authCodeButton and the WeChat views.
        init();
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // needCheckWechat, amount and redPacketId are read as Serializable and cast to their
            // boxed types; an absent key leaves the field null, and updateViews needs
            // needCheckWechat non-null.
            if (extras_.containsKey("needCheckWechat")) {
                needCheckWechat = ((Boolean) extras_.getSerializable("needCheckWechat"));
            }
            if (extras_.containsKey("amount")) {
                amount = ((Long) extras_.getSerializable("amount"));
            }
            if (extras_.containsKey("redPacketId")) {
                redPacketId = ((Long) extras_.getSerializable("redPacketId"));
            }
            if (extras_.containsKey("mobile")) {
                mobile = ((String) extras_.getString("mobile"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent reloads the extras, but the views keep what init already showed.
        readExtras();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<CompleteUserInfoActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, CompleteUserInfoActivity_.class);
        }

        public CompleteUserInfoActivity_.IntentBuilder setNeedCheckWechat(Boolean needCheckWechat) {
            // Passed as a Boolean object, which readExtras reads back with getSerializable.
            return ((CompleteUserInfoActivity_.IntentBuilder) super.extra("needCheckWechat", needCheckWechat));
        }

        public CompleteUserInfoActivity_.IntentBuilder setAmount(Long amount) {
            return ((CompleteUserInfoActivity_.IntentBuilder) super.extra("amount", amount));
        }

        public CompleteUserInfoActivity_.IntentBuilder setRedPacketId(Long redPacketId) {
            return ((CompleteUserInfoActivity_.IntentBuilder) super.extra("redPacketId", redPacketId));
        }

        public CompleteUserInfoActivity_.IntentBuilder setMobile(String mobile) {
            return ((CompleteUserInfoActivity_.IntentBuilder) super.extra("mobile", mobile));
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment, then framework fragment, then an Activity with the
            // request code; a non-Activity context starts without a result.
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
            // Returned so callers can chain a follow-up step on the launching context.
            return new PostActivityStarter(context);
        }


        /**
         * Short aliases for the setters; each writes the same extra key.
         */
        public CompleteUserInfoActivity_.IntentBuilder amount(Long amount) {
            return setAmount(amount);
        }

        public CompleteUserInfoActivity_.IntentBuilder redPacketId(Long redPacketId) {
            return setRedPacketId(redPacketId);
        }

        public CompleteUserInfoActivity_.IntentBuilder mobile(String mobile) {
            return setMobile(mobile);
        }

        /**
         * needMobile(true) stores needCheckWechat = false, which hides the WeChat fields;
         * needMobile(false) stores true.
         */
        public CompleteUserInfoActivity_.IntentBuilder needMobile(boolean needMobile) {
            // a missing mobile is asked for on its own; with a known mobile the WeChat account is checked
            return setNeedCheckWechat(!needMobile);
        }
    }

}
