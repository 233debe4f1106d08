/*
 * Wires the check-in screen of CheckInCoinActivity to its layout at runtime. onCreate first copies
 * five format strings from resources into the parent's fields and then inflates
 * activity_check_in_coin. That content change fires onViewChanged, which looks up every view by
 * id, attaches click handlers and finally calls initPage. The OnViewChangedNotifier is swapped in
 * only around super.onCreate, so the listener registered in loadStrings lands on this activity's
 * own notifier. Each click handler runs its action and then reports the click to
 * ViewOnClickListenerAspectj; hideRewardLayout is moved onto the UI thread, and a nested builder
 * creates and starts intents for this class.
 */
package com.fenterel.totoro.activity.area;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.jude.rollviewpager.RollPagerView;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.totoro.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CheckInCoinActivity_
    extends CheckInCoinActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while it is the current notifier; calling
     * notifyViewChanged on it later drives onViewChanged with this activity as the source of
     * views.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes annotationHelper the current notifier and keeps the previous one, so the
        // registerOnViewChangedListener call inside loadStrings attaches to this activity; the
        // previous notifier is restored right after super.onCreate so later registrations
        // elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        // Runs before super.onCreate, so the format fields are filled before any parent code in
        // onCreate runs.
        loadStrings(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires notifyViewChanged, which calls onViewChanged and through it
        // initPage; initPage therefore runs only after the strings above and all view fields are
        // in place.
        setContentView(R.layout.activity_check_in_coin);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong T at the call site fails only when the result is used, with a
        // ClassCastException.
        return ((T) findViewById(id));
    }

    /**
     * Registers this activity as a view-changed listener on whichever notifier is current
     * (annotationHelper during onCreate) and copies five resource strings into the parent's format
     * fields; savedInstanceState is not read.
     */
    private void loadStrings(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        treasureFormat = resources_.getString(R.string.add_integral_string);
        nextAmountFormat = resources_.getString(R.string.check_in_tomorrow_tips);
        currentAmountFormat = resources_.getString(R.string.check_in_today_tips);
        signDayFormat = resources_.getString(R.string.checked_in_continuous);
        integralFormat = resources_.getString(R.string.mine_coin_tip);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies after the parent has set the content, so
        // onViewChanged always sees the new views; calling any of them again rebinds every field,
        // re-attaches the click handlers and runs initPage again.
        super.setContentView(layoutResID);
        this.annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.annotationHelper.notifyViewChanged(this);
    }

    /**
     * Returns a fresh builder whose intent targets this class rather than CheckInCoinActivity, so
     * the view binding and string loading above take place.
     */
    public static CheckInCoinActivity_ .CheckInCoinIntentBuilder intentBuilder(Context context) {
        return new CheckInCoinActivity_ .CheckInCoinIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the id is absent from the inflated layout; the fields are
        // assigned either way, so parent code sees null for any view the layout lacks.
        coinList = ((RecyclerView) hasViews.internalFindViewById(R.id.check_in_rv));
        taskList = ((RecyclerView) hasViews.internalFindViewById(R.id.task_rv));
        signButtonLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.check_in_rl));
        nextAmount = ((TextView) hasViews.internalFindViewById(R.id.check_in_already_tv));
        signedLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.check_in_already_rl));
        treasureLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.open_rl));
        treasureOpenedLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.count_down_rl));
        countdownView = ((CountdownView) hasViews.internalFindViewById(R.id.count_down_cd));
        treasureButton = ((TextView) hasViews.internalFindViewById(R.id.open_tv));
        rewardLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.integral_grow_rl));
        rewardAmount = ((TextView) hasViews.internalFindViewById(R.id.integral_grow_tv));
        bannerPager = ((RollPagerView) hasViews.internalFindViewById(R.id.banner_vp));
        allAmount = ((TextView) hasViews.internalFindViewById(R.id.gold_count_tv));
        signTip = ((TextView) hasViews.internalFindViewById(R.id.continuoused_day));
        signDay = ((TextView) hasViews.internalFindViewById(R.id.continuous_day));
        currentAmount = ((TextView) hasViews.internalFindViewById(R.id.check_in_today_tv));
        treasureText = ((TextView) hasViews.internalFindViewById(R.id.headline_news_tv));
        title = ((TextView) hasViews.internalFindViewById(R.id.apprentice_tv));
        subtitle = ((TextView) hasViews.internalFindViewById(R.id.share_tv));
        desc = ((TextView) hasViews.internalFindViewById(R.id.union_tv));
        {
            // The back and quick-money views are needed only for their click handlers, so they
            // stay local instead of being stored in fields.
            View view = hasViews.internalFindViewById(R.id.back_iv);
            View quickMoneyView = hasViews.internalFindViewById(R.id.check_in_quick_money);
            // A handler is attached only when its view exists, so a layout without one of these
            // ids simply drops that action.
            if (treasureText != null) {
                treasureText.setOnClickListener(new View.OnClickListener() {

                    // Static description of this onClick, built once per listener instance by
                    // Factory and combined with each click's arguments into a full join point.
                    private org.aspectj.lang.JoinPoint.StaticPart joinPoint = null;

                    {
                        // Instance initializer: runs Factory when the listener is constructed,
                        // before any click can arrive.
                        Factory();
                    }

                    // builds the static part reported to the click aspect
                    private void Factory() {
                        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("CheckInCoinActivity_.java", getClass());
                        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.area.CheckInCoinActivity_$1", "android.view.View", "view", "", "void"), 117);
                    }

                    @Override
                    public void onClick(View view) {
                        try {
                            // Builds the runtime join point from the static part, with this
                            // listener as both this and target and the clicked view as the
                            // argument.
                            org.aspectj.lang.JoinPoint clickJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint, this, this, view);
                            try {
                                // The action runs first; the finally block reports the click to
                                // the aspect even if the action throws, and the exception then
                                // propagates.
                                openQuickMakeMoney();
                            } finally {
                                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(clickJoinPoint);
                            }
                        } catch (Throwable throwable) {
                            // rethrow never returns: its unchecked cast to T lets the original
                            // Throwable, checked or not, leave onClick unchanged and unwrapped;
                            // the outer throw exists only so the compiler sees the block end.
                            throw rethrow(throwable);
                        }
                    }

                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }

                });
            }
            if (subtitle!= null) {
                // Same pattern as the listener above, routed to openInviteFriend.
                subtitle.setOnClickListener(new View.OnClickListener() {

                    private org.aspectj.lang.JoinPoint.StaticPart joinPoint = null;

                    {
                        Factory();
                    }

                    // builds the static part reported to the click aspect
                    private void Factory() {
                        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("CheckInCoinActivity_.java", getClass());
                        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.area.CheckInCoinActivity_$2", "android.view.View", "view", "", "void"), 127);
                    }

                    @Override
                    public void onClick(View view) {
                        try {
                            org.aspectj.lang.JoinPoint clickJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint, this, this, view);
                            try {
                                openInviteFriend();
                            } finally {
                                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(clickJoinPoint);
                            }
                        } catch (Throwable throwable) {
                            throw rethrow(throwable);
                        }
                    }

                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }

                });
            }
            if (desc != null) {
                // Same pattern, routed to openGuildHome.
                desc.setOnClickListener(new View.OnClickListener() {

                    private org.aspectj.lang.JoinPoint.StaticPart joinPoint = null;

                    {
                        Factory();
                    }

                    // builds the static part reported to the click aspect
                    private void Factory() {
                        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("CheckInCoinActivity_.java", getClass());
                        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.area.CheckInCoinActivity_$3", "android.view.View", "view", "", "void"), 137);
                    }

                    @Override
                    public void onClick(View view) {
                        try {
                            org.aspectj.lang.JoinPoint clickJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint, this, this, view);
                            try {
                                openGuildHome();
                            } finally {
                                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(clickJoinPoint);
                            }
                        } catch (Throwable throwable) {
                            throw rethrow(throwable);
                        }
                    }

                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }

                });
            }
            if (view!= null) {
                // Same pattern for the back view, routed to closePage.
                view.setOnClickListener(new View.OnClickListener() {

                    private org.aspectj.lang.JoinPoint.StaticPart joinPoint = null;

                    {
                        Factory();
                    }

                    // builds the static part reported to the click aspect
                    private void Factory() {
                        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("CheckInCoinActivity_.java", getClass());
                        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.area.CheckInCoinActivity_$4", "android.view.View", "view", "", "void"), 147);
                    }

                    @Override
                    public void onClick(View view) {
                        try {
                            org.aspectj.lang.JoinPoint clickJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint, this, this, view);
                            try {
                                closePage();
                            } finally {
                                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(clickJoinPoint);
                            }
                        } catch (Throwable throwable) {
                            throw rethrow(throwable);
                        }
                    }

                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }

                });
            }
            if (quickMoneyView != null) {
                // Same pattern for the quick-money view, routed to openRewardDetail.
                quickMoneyView.setOnClickListener(new View.OnClickListener() {

                    private org.aspectj.lang.JoinPoint.StaticPart joinPoint = null;

                    {
                        Factory();
                    }

                    // builds the static part reported to the click aspect
                    private void Factory() {
                        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("CheckInCoinActivity_.java", getClass());
                        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.area.CheckInCoinActivity_$5", "android.view.View", "view", "", "void"), 157);
                    }

                    @Override
                    public void onClick(View view) {
                        try {
                            org.aspectj.lang.JoinPoint clickJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint, this, this, view);
                            try {
                                openRewardDetail();
                            } finally {
                                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(clickJoinPoint);
                            }
                        } catch (Throwable throwable) {
                            throw rethrow(throwable);
                        }
                    }

                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }

                });
            }
        }
        // Called last, after every field is bound and every handler attached, so initPage can use
        // any of the views.
        initPage();
    }

    @Override
    void hideRewardLayout() {
        // Overrides the parent only to change the thread: the parent's hideRewardLayout is posted
        // through UiThreadExecutor with zero delay, so callers on a background thread can invoke
        // it while the view changes still happen on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CheckInCoinActivity_ .super.hideRewardLayout();
            }

        }, 0L);
    }

    /**
     * Builder for intents that open this class; extras and options are set through the inherited
     * ActivityIntentBuilder methods.
     */
    public static class CheckInCoinIntentBuilder
            extends ActivityIntentBuilder<CheckInCoinActivity_ .CheckInCoinIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public CheckInCoinIntentBuilder(Context context) {
            super(context, CheckInCoinActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the starter in this order: a support fragment, then a framework fragment, then
            // an Activity context, each of which gets the result back; any other Context falls
            // back to a plain startActivity, where requestCode is dropped and no result returns.
            // The support-fragment call does not pass lastOptions.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(this.intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), this.intent, requestCode, this.lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned for chaining; it wraps the same context used to start the activity.
            return new PostActivityStarter(context);
        }

    }

}
