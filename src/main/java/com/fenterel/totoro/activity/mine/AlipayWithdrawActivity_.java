/*
 * Binds AlipayWithdrawActivity to its layout, string resources and launch intent. onCreate loads
 * the strings and extras before super.onCreate. Setting the layout then makes the notifier call
 * onViewChanged, which looks up the views and routes code-button clicks to sendAuthCode and
 * withdraw clicks to submitWithdraw. It calls init last. The nested builder writes the amount,
 * redPacketId and mobile extras that loadIntentExtras reads back.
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlipayWithdrawActivity_ extends AlipayWithdrawActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is made current while loadStrings registers the listener, then
        // the previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        loadStrings(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged through the setContentView override, so init runs after the views
        // exist.
        setContentView(R.layout.activity_alipay_withdraw);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void loadStrings(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Strings are set before init, which copies withdrawToAlipayText into the description used
        // by analytics.
        withdrawToAlipayText = resources_.getString(R.string.withdraw_to_alipay_string);
        alipayLabel = resources_.getString(R.string.alipay);
        loadIntentExtras();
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

    public static AlipayWithdrawActivityBuilder builder(Context context) {
        return new AlipayWithdrawActivityBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        phoneInput = ((EditText) finder.internalFindViewById(R.id.phone_number_et));
        authCodeInput = ((EditText) finder.internalFindViewById(R.id.auth_code_et));
        countDownView = ((TextView) finder.internalFindViewById(R.id.count_down_tv));
        alipayAccountInput = ((EditText) finder.internalFindViewById(R.id.alipay_account_et));
        alipayNameInput = ((EditText) finder.internalFindViewById(R.id.alipay_name_et));
        withdrawButton = ((TextView) finder.internalFindViewById(R.id.withdraw_tv));
        {
            // Each listener is attached only when its view exists in the layout.
            if (countDownView!= null) {
                countDownView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AlipayWithdrawActivity_.this.sendAuthCode();
                    }
                }
                );
            }
        }
        {
            if (withdrawButton!= null) {
                withdrawButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AlipayWithdrawActivity_.this.submitWithdraw();
                    }
                }
                );
            }
        }
        // Last step, after every view field and listener is set.
        init();
    }

    private void loadIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("amount")) {
                // The amount and red packet id are read as Serializable Longs and stay null when
                // not passed; mobile also stays null, which skips the pre-fill.
                amount = ((Long) extras_.getSerializable("amount"));
            }
            if (extras_.containsKey("redPacketId")) {
                redPacketId = ((Long) extras_.getSerializable("redPacketId"));
            }
            if (extras_.containsKey("mobile")) {
                mobile = extras_.getString("mobile");
            }
        }
    }

    /**
     * Re-reads the extras from a new intent; fields that init has already used are not applied
     * again.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    public static class AlipayWithdrawActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<AlipayWithdrawActivityBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public AlipayWithdrawActivityBuilder(Context context) {
            super(context, AlipayWithdrawActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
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
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        /**
         * Stored as a Serializable extra, matching the getSerializable read in loadIntentExtras.
         */
        public AlipayWithdrawActivityBuilder amount(Long amount) {
            return super.extra("amount", amount);
        }

        public AlipayWithdrawActivityBuilder redPacketId(Long redPacketId) {
            return super.extra("redPacketId", redPacketId);
        }

        public AlipayWithdrawActivityBuilder mobile(String mobile) {
            return super.extra("mobile", mobile);
        }

    }

}
