/*
 * Binds RewardDetailActivity to its layout and launch extras. onCreate installs this activity's
 * own OnViewChangedNotifier while initResources registers the activity as a listener, reads the
 * string resources and the "source" extra. The previous notifier is restored after super.onCreate.
 * The later setContentView call then notifies this activity's notifier, so onViewChanged looks up
 * the views, attaches three click listeners and finally calls init; any further setContentView
 * call repeats that step. IntentBuilder builds the launch intent with an optional source extra and
 * starts it from a fragment or a context.
 */
package com.fenterel.totoro.activity.area.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RewardDetailActivity_ extends RewardDetailActivity
        implements HasViews, OnViewChangedListener {
    /**
     * Holds the listener registered during initResources; every setContentView override notifies
     * it.
     */
    private final OnViewChangedNotifier viewInjectionHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in initResources goes to whichever notifier is current, so it must happen
        // between this replacement and the restore below.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewInjectionHelper);
        this.initResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after the restore still notifies this activity's own notifier, which triggers
        // onViewChanged and then init.
        this.setContentView(R.layout.activity_reward_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = findViewById(id);
        return (T) view;
    }

    /**
     * Runs before super.onCreate, so the strings and source are set before any view or callback
     * uses them.
     */
    private void initResources(Bundle savedInstanceState) {
        Resources resources = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        rewardRule = resources.getString(R.string.reward_rule);
        todayIntegral = resources.getString(R.string.today_integral);
        yesterdayIntegral = resources.getString(R.string.yesterday_integral);
        totalIntegralShare = resources.getString(R.string.total_integral_sun_share);
        posterCoin = resources.getString(R.string.poster_coin);
        this.injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjectionHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        viewInjectionHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjectionHelper.notifyViewChanged((HasViews) this);
    }

    public static RewardDetailActivity_.IntentBuilder intent(Context context) {
        return new RewardDetailActivity_.IntentBuilder(context);
    }

    public static RewardDetailActivity_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new RewardDetailActivity_.IntentBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views missing from the layout stay null here; only the three clickable views are
        // null-checked below.
        this.integralText = ((TextView) hasViews.internalFindViewById(R.id.surplus_integral_tv));
        this.contentPager = ((ViewPager) hasViews.internalFindViewById(R.id.detail_content_vp));
        this.goldTagText = ((TextView) hasViews.internalFindViewById(R.id.gold_tag_tv));
        this.goldTagLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.gold_tag_rl));
        this.tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.reward_detail_tl));
        View view_rules_tv = hasViews.internalFindViewById(R.id.rules_tv);
        View view_change_tv = hasViews.internalFindViewById(R.id.change_tv);
        View view_share_tv = hasViews.internalFindViewById(R.id.share_tv);
        if (view_rules_tv != null) {
            view_rules_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RewardDetailActivity_.this.openAwardExplain();
                }
            });
        }
        if (view_change_tv != null) {
            view_change_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RewardDetailActivity_.this.openExchangeMall();
                }
            });
        }
        if (view_share_tv != null) {
            view_share_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RewardDetailActivity_.this.sharePoster();
                }
            });
        }
        // init runs last, after every field above is set, because setupViews uses the pager and
        // the tab views.
        this.init();
    }

    /**
     * Leaves source unchanged when there are no extras or no "source" key; a present key with a
     * null value sets source to null.
     */
    private void injectExtras() {
        Bundle args = getIntent().getExtras();
        if (args != null
                && args.containsKey("source")) {
            source = args.getString("source");
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras keeps source in step with whichever intent was set last.
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<RewardDetailActivity_.IntentBuilder> {
        private Fragment supportFragment;
        private android.app.Fragment nativeFragment;

        public IntentBuilder(Context context) {
            super(context, RewardDetailActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), RewardDetailActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Chooses the launcher in this order: support fragment, platform fragment, Activity
         * context, and otherwise a plain startActivity, from which no result can come back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (nativeFragment != null) {
                nativeFragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

        public RewardDetailActivity_.IntentBuilder withSource(String source) {
            return super.extra("source", source);
        }

        /**
         * Same as withSource: both write the "source" extra that injectExtras reads.
         */
        public RewardDetailActivity_.IntentBuilder setTitle(String source) {
            return withSource(source);
        }
    }
}
