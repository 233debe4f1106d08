/*
 * Connects AliWithdrawActivity to its layout and launch intent through the AndroidAnnotations
 * view-notifier classes. In onCreate it loads string resources and intent extras into the parent's
 * fields. Setting the content view then notifies onViewChanged, which looks up the views, attaches
 * the back handler and the text watchers, and finally calls init. That order matters: init reads
 * the extras and touches every view field, and its pre-filled text fires the watchers, which need
 * withdrawButton already bound. The nested builder writes the same extra keys that
 * loadIntentExtras reads.
 */
package com.fenterel.totoro.activity.mine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.FollowResult;
import com.fenterel.totoro.data.net.model.WithdrawRedPacket;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AliWithdrawActivity_ extends AliWithdrawActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one, so registerOnViewChangedListener in
        // loadStrings attaches to it; the previous notifier is put back right after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        loadStrings(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout calls notifyViewChanged through the override below, which runs
        // onViewChanged and thus init.
        setContentView(R.layout.activity_withdraw_ali);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void loadStrings(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        // Registers with the notifier installed in onCreate; the strings and extras are loaded
        // here, before super.onCreate, so they are in place before any view callback runs.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        accountError = resources_.getString(R.string.alipay_account_empty_error);
        nameError = resources_.getString(R.string.alipay_name_empty_error);
        title = resources_.getString(R.string.alipay_withdraw_title);
        understandingText = resources_.getString(R.string.ali_withdraw_understanding_details);
        loadIntentExtras();
    }

    /**
     * Each setContentView variant notifies listeners only after inflating, so views are looked up
     * once they exist.
     */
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

    public static AliWithdrawActivityBuilder builder(Context context) {
        return new AliWithdrawActivityBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Every view field is assigned before any listener is attached or init runs.
        accountLayout = ((TextInputLayout) finder.internalFindViewById(R.id.account_til));
        accountInput = ((EditText) finder.internalFindViewById(R.id.account_et));
        nameLayout = ((TextInputLayout) finder.internalFindViewById(R.id.name_til));
        nameInput = ((EditText) finder.internalFindViewById(R.id.name_et));
        moneyView = ((TextView) finder.internalFindViewById(R.id.money_tv));
        withdrawButton = ((TextView) finder.internalFindViewById(R.id.withdraw_tv));
        registerLink = ((TextView) finder.internalFindViewById(R.id.register_ali_tv));
        {
            View view = finder.internalFindViewById(R.id.back_iv);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AliWithdrawActivity_.this.close();
                    }
                }
                );
            }
        }
        {
            // The account field is looked up again as a TextView; each text change, including the
            // one set by init, recomputes the button state.
            TextView textView = ((TextView) finder.internalFindViewById(R.id.account_et));
            if (textView!= null) {
                textView.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence text, int start, int before, int count) {
                        AliWithdrawActivity_.this.onAccountChanged();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                }
                );
            }
        }
        {
            // Same for the name field, which calls onNameChanged.
            TextView textView = ((TextView) finder.internalFindViewById(R.id.name_et));
            if (textView!= null) {
                textView.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence text, int start, int before, int count) {
                        AliWithdrawActivity_.this.onNameChanged();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                }
                );
            }
        }
        // Runs last, once the views, strings and extras are all in place.
        init();
    }

    /**
     * Each key is read only when present, so a missing extra keeps the field's current value,
     * which is 0 or null on first load; the keys must match the builder's extra names.
     */
    private void loadIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("money")) {
                money = extras_.getLong("money");
            }
            if (extras_.containsKey("taxAmount")) {
                taxAmount = extras_.getLong("taxAmount");
            }
            if (extras_.containsKey("model")) {
                redPacket = ((WithdrawRedPacket) extras_.getSerializable("model"));
            }
            if (extras_.containsKey("followResult")) {
                followResult = ((FollowResult) extras_.getSerializable("followResult"));
            }
        }
    }

    /**
     * Reloads the extra fields from the new intent; views already set up by init are not refreshed
     * by this.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    /**
     * Builds the launch intent; amount, tax and redPacket are aliases that write the same keys as
     * money, taxAmount and model.
     */
    public static class AliWithdrawActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<AliWithdrawActivityBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public AliWithdrawActivityBuilder(Context context) {
            super(context, AliWithdrawActivity_.class);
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

        public AliWithdrawActivityBuilder money(long money) {
            return super.extra("money", money);
        }

        public AliWithdrawActivityBuilder taxAmount(long taxAmount) {
            return super.extra("taxAmount", taxAmount);
        }

        public AliWithdrawActivityBuilder model(WithdrawRedPacket model) {
            return super.extra("model", model);
        }

        public AliWithdrawActivityBuilder followResult(FollowResult followResult) {
            return super.extra("followResult", followResult);
        }


        public AliWithdrawActivityBuilder amount(long amount) {
            return money(amount);
        }

        public AliWithdrawActivityBuilder tax(long tax) {
            return taxAmount(tax);
        }

        public AliWithdrawActivityBuilder redPacket(WithdrawRedPacket redPacket) {
            return model(redPacket);
        }
    }


    /**
     * Alias of builder.
     */
    public static AliWithdrawActivityBuilder intent(Context context) {
        return builder(context);
    }
}
