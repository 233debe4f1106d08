/*
 * Subclass of AccountActivity, built on AndroidAnnotations, that reads accountLabel from resources
 * and binds the views. onCreate installs its own OnViewChangedNotifier while initExtras registers
 * this activity, restores the previous one and then loads the layout. Each setContentView variant
 * notifies the injector, which calls onViewChanged to find the two text views, attach six click
 * listeners and run initView.
 */
package com.fenterel.totoro.activity.mine;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenterel.totoro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountActivity_
        extends AccountActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this injector makes the registration in initExtras land on this activity.
        // Restoring the previous notifier afterwards keeps other objects' registrations off it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        this.initExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the restore. The overridden setContentView triggers onViewChanged, so
        // initView and the first loadAccountInfo run during onCreate.
        setContentView(R.layout.activity_account);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void initExtras(Bundle extras_) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // accountLabel is set before the views exist, so the withdraw click handlers already have
        // it.
        this.accountLabel = resources_.getString(R.string.account_label);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews provider) {
        // These two are assigned without a null check. onResume and showAccountInfo call methods
        // on balanceText and coinText directly.
        this.balanceText = ((TextView) provider.internalFindViewById(R.id.balance_tv));
        this.coinText = ((TextView) provider.internalFindViewById(R.id.coin_tv));
        View view_with_draw_tv = provider.internalFindViewById(R.id.with_draw_tv);
        View view_balance_miv = provider.internalFindViewById(R.id.balance_miv);
        View view_exchange_tv = provider.internalFindViewById(R.id.exchange_tv);
        View view_coin_miv = provider.internalFindViewById(R.id.coin_miv);
        View view_income_list_miv = provider.internalFindViewById(R.id.income_list_miv);
        View view_with_draw_list_miv = provider.internalFindViewById(R.id.with_draw_list_miv);
        // Each clickable view is optional. If the layout lacks the id, no listener is attached and
        // binding continues instead of failing.
        if (view_with_draw_tv != null) {
            view_with_draw_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // with_draw_tv and balance_miv both open the withdraw screen, just as
                    // exchange_tv and coin_miv both open exchange.
                    openWithdraw();
                }
            });
        }
        if (view_balance_miv != null) {
            view_balance_miv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openWithdrawFromBalance();
                }
            });
        }
        if (view_exchange_tv != null) {
            view_exchange_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openExchange();
                }
            });
        }
        if (view_coin_miv != null) {
            view_coin_miv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openExchangeFromCoin();
                }
            });
        }
        if (view_income_list_miv != null) {
            view_income_list_miv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openWithdrawDetail();
                }
            });
        }
        if (view_with_draw_list_miv != null) {
            view_with_draw_list_miv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPresentRecord();
                }
            });
        }
        // Runs last so the text views are assigned before initView's request can call back into
        // showAccountInfo.
        initView();
    }

}
