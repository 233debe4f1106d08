/*
 * Subclass that wires ExchangeActivity to its string resources and layout through the annotation
 * framework's view notifier. onCreate loads the strings and registers this object as a view-change
 * listener on its own notifier, then sets the content view. Every setContentView overload fires
 * notifyViewChanged, which calls onViewChanged to look up the views, attach the click handlers and
 * finally call initViews. The nested builder creates intents for starting this activity, with or
 * without a result.
 */
package com.fenterel.totoro.activity.mine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExchangeActivity_
        extends ExchangeActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in initResources. Each setContentView overload then notifies
     * it.
     */
    private final OnViewChangedNotifier injectHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Made the current notifier during super.onCreate so that registration lands on this
        // activity's notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectHelper);
        // Strings are read before super.onCreate, so they are set before any view callback or tips
        // code uses them.
        initResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged, which ends in initViews, so setup runs only once the
        // layout exists.
        setContentView(R.layout.activity_exchange);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller expects must match the view in the layout, or a
        // ClassCastException occurs where the result is used.
        return ((T) findViewById(id));
    }

    private void initResources(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        coinExchangeTitle = resources_.getString(R.string.coin_exchange);
        personalCenterTitle = resources_.getString(R.string.personal_center);
        exchangeTipsTitle = resources_.getString(R.string.exchange_tips_title);
        exchangeTipsDesc = resources_.getString(R.string.exchange_tips_desc);
        exchangeIllegalTipsTitle = resources_.getString(R.string.exchange_illegal_tips_title);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectHelper.notifyViewChanged(((HasViews) this));
    }

    public static ExchangeActivityBuilder intentBuilder(Context context) {
        return new ExchangeActivityBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews onViewChangedNotifier_) {
        // A missing id yields null here, and the ExchangeActivity code that later uses these
        // fields does not check for null.
        exchangeList = ((RecyclerView) onViewChangedNotifier_.internalFindViewById(R.id.exchange_rv));
        coinView = ((TextView) onViewChangedNotifier_.internalFindViewById(R.id.coin_tv));
        coinNotEnoughView = ((TextView) onViewChangedNotifier_.internalFindViewById(R.id.coin_not_enough_tv));
        tipsLayout = ((RelativeLayout) onViewChangedNotifier_.internalFindViewById(R.id.tips_rl));
        tipsContainer = ((LinearLayout) onViewChangedNotifier_.internalFindViewById(R.id.tips_ll));
        knowButton = ((TextView) onViewChangedNotifier_.internalFindViewById(R.id.know_tv));
        descView = ((TextView) onViewChangedNotifier_.internalFindViewById(R.id.desc_tv));
        tipsTitleView = ((TextView) onViewChangedNotifier_.internalFindViewById(R.id.tips_title_tv));
        tipsDescView = ((TextView) onViewChangedNotifier_.internalFindViewById(R.id.tips_desc_tv));
        noticeImage = ((ImageView) onViewChangedNotifier_.internalFindViewById(R.id.notice_iv));
        View view_reward_detail_tv = onViewChangedNotifier_.internalFindViewById(R.id.reward_detail_tv);
        View view_lucky_pan_iv = onViewChangedNotifier_.internalFindViewById(R.id.lucky_pan_iv);
        // The two clickable views are optional: if one is absent, no listener is attached for it.
        if (view_reward_detail_tv!= null) {
            view_reward_detail_tv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExchangeActivity_.this.openRewardDetail();
                }

            });
        }
        if (view_lucky_pan_iv!= null) {
            view_lucky_pan_iv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExchangeActivity_.this.openLucky();
                }

            });
        }
        // Runs last, so every field above is assigned before initViews and loadIntegral use them.
        initViews();
    }

    public static class ExchangeActivityBuilder
            extends ActivityIntentBuilder<ExchangeActivityBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ExchangeActivityBuilder(Context context) {
            super(context, ExchangeActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The result target is chosen in order: support fragment, then framework fragment,
            // then an Activity context. A plain Context cannot receive a result, so in that case
            // the activity is just started. The support-fragment call does not pass lastOptions.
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


    /**
     * Alias of intentBuilder.
     */
    public static ExchangeActivityBuilder intent(Context context) {
        return intentBuilder(context);
    }
}
