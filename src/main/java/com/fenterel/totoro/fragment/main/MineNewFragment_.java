/*
 * Wraps MineNewFragment so that its views are bound, its strings loaded and each click and view
 * creation is reported to two AspectJ aspects, FragmentAspectj and ViewOnClickListenerAspectj.
 * onCreate loads three strings and registers the fragment with its own notifier. onCreateView
 * hands a join point and closure to FragmentAspectj; inflateRootView is the step that yields the
 * root view. onViewCreated fires the notifier, and onViewChanged then binds nineteen view fields,
 * attaches twenty click listeners and calls registerAndInit. Lookups go through rootView, which
 * onDestroyView clears along with every bound field, so the cycle can run again.
 */
package com.fenterel.totoro.fragment.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.totoro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Final subclass that the rest of the code is meant to instantiate instead of MineNewFragment; it
 * adds no screen behaviour of its own and routes every action to methods of the parent.
 */
public final class MineNewFragment_ extends MineNewFragment
        implements HasViews, OnViewChangedListener {


    /**
     * Static description of the onCreateView execution, built once in initJoinPoints and shared by
     * every instance when it creates a runtime join point.
     */
    private static JoinPoint.StaticPart viewPointcut;
    /**
     * Per-instance notifier: onCreate makes it current while listeners register, and onViewCreated
     * fires it, so both calls must use this same object.
     */
    private final OnViewChangedNotifier viewFinder = new OnViewChangedNotifier();
    /**
     * Root of the inflated layout, set by inflateRootView and cleared in onDestroyView; all view
     * lookups read it, so it is null outside the view's lifetime.
     */
    private View rootView;

    static {
        // Runs once when the class loads, so viewPointcut is set before any onCreateView call can
        // read it.
        initJoinPoints();
    }

    /**
     * Fills viewPointcut from a Factory keyed to this class; the anonymous listeners repeat the
     * same pattern for their onClick methods.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("MineNewFragment_.java", MineNewFragment_.class);
        // The signature names onCreateView on this class with LayoutInflater, ViewGroup and Bundle
        // parameters and a View return, matching the override below, so the aspect sees the method
        // it advises.
        viewPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.main.MineNewFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 44);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current and installs viewFinder; that
        // makes the registration inside loadResources go to viewFinder instead of to whatever
        // outer notifier was active.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewFinder);
        // Runs before super.onCreate so that signHintPattern, inviteCodePattern and helpUrlTitle
        // are already set when the parent's onCreate runs.
        this.loadResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier saved above, so code running after this onCreate keeps the
        // notifier it had before; skipping this would leave viewFinder current for unrelated
        // listeners.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when rootView is null, before inflation or after onDestroyView; in that
        // case each lookup in onViewChanged yields null, each field stays null and no listener is
        // attached, because every attachment is guarded by a null check.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    /**
     * Static so it can take the fragment as its first argument, the same order as the args array
     * built in onCreateView; it stores the view in rootView as well as returning it, so later
     * lookups find it.
     */
    static final View inflateRootView(MineNewFragment_ fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        // The parent's onCreateView gets the first chance to supply the root view.
        fragment.rootView = fragment.superOnCreateView(inflater, container, savedInstanceState);
        // Only when the parent supplies nothing is fragment_mine_new inflated; attachToRoot is
        // false, so the container is used for layout parameters only and the fragment machinery
        // adds the returned view itself.
        if (fragment.rootView == null) {
            fragment.rootView = inflater.inflate(R.layout.fragment_mine_new, container, false);
        }

        return fragment.rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The join point records the fragment as both this and target, plus the three original
            // arguments as the call's argument list.
            JoinPoint joinPoint = Factory.makeJP(viewPointcut, this, this, new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            // Element order here is fragment, inflater, container, bundle, join point, the same as
            // the parameters of inflateRootView.
            Object[] args = new Object[]{this, inflater, container, savedInstanceState, joinPoint};
            MineNewFragmentOnCreateView closure = new MineNewFragmentOnCreateView(args);
            // 69648 are the around-closure flags the weaver uses for this join point
            return (View) aspectj.fragmentOnCreateViewMethod(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow throws before returning, so this throw is never reached; it exists so
            // the compiler accepts the method as always ending in a return or a throw.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onDestroyView() {
        // The parent's teardown runs first, while the fields are still set; they are cleared
        // afterwards.
        super.onDestroyView();
        // Clearing rootView makes internalFindViewById return null until a new view is inflated,
        // and dropping the nineteen view fields below lets the destroyed view tree be released
        // while the fragment instance lives on.
        this.rootView = null;
        this.avatarView = null;
        this.nicknameView = null;
        this.idView = null;
        this.balanceLabelView = null;
        this.availableCashView = null;
        this.integralView = null;
        this.studyStatusView = null;
        this.versionView = null;
        this.realNameIconView = null;
        this.signLayout = null;
        this.signIconView = null;
        this.signTextView = null;
        this.signHintView = null;
        this.realNameHintView = null;
        this.supplierIconView = null;
        this.freezeAmountView = null;
        this.uncheckAmountView = null;
        this.withdrawView = null;
        this.arrowIconView = null;
    }

    /**
     * Called from onCreate while viewFinder is current; getActivity() is used here, so this relies
     * on the fragment already being attached to its activity at that point.
     */
    private void loadResources(Bundle savedInstanceState) {
        Resources resources_ = this.getActivity().getResources();
        // Registers this fragment as the listener that viewFinder calls in onViewCreated; without
        // it notifyViewChanged would reach no listener and no views would be bound.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Three strings are read into parent fields, and nothing further is done with them here.
        this.signHintPattern = resources_.getString(R.string.today_coin);
        this.inviteCodePattern = resources_.getString(R.string.already_bing);
        this.helpUrlTitle = resources_.getString(R.string.item_help_faq);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated, so the view passed in is already the root returned by
        // onCreateView and rootView holds it; the notifier then calls onViewChanged with this
        // fragment as the HasViews source.
        this.viewFinder.notifyViewChanged(this);
    }

    /**
     * Runs once per created view: it binds the nineteen fields that onDestroyView later clears,
     * looks up thirteen more views only as click targets, attaches twenty click listeners and
     * finally calls registerAndInit.
     */
    @Override
    public void onViewChanged(HasViews hasViews_) {
        this.avatarView = hasViews_.internalFindViewById(R.id.avater_iv);
        this.nicknameView = hasViews_.internalFindViewById(R.id.name_tv);
        this.idView = hasViews_.internalFindViewById(R.id.num_tv);
        this.balanceLabelView = hasViews_.internalFindViewById(R.id.with_draw_tv);
        this.availableCashView = hasViews_.internalFindViewById(R.id.balance_tv);
        this.integralView = hasViews_.internalFindViewById(R.id.coin_tv);
        this.studyStatusView = hasViews_.internalFindViewById(R.id.status_tv);
        this.versionView = hasViews_.internalFindViewById(R.id.version_tv);
        this.realNameIconView = hasViews_.internalFindViewById(R.id.real_name_iv);
        this.signLayout = hasViews_.internalFindViewById(R.id.signin_rl);
        this.signIconView = hasViews_.internalFindViewById(R.id.signin_icon_iv);
        this.signTextView = hasViews_.internalFindViewById(R.id.signin_type_tv);
        this.signHintView = hasViews_.internalFindViewById(R.id.signin_gold_count);
        this.realNameHintView = hasViews_.internalFindViewById(R.id.unreal_info_tv);
        this.supplierIconView = hasViews_.internalFindViewById(R.id.supplier_iv);
        this.freezeAmountView = hasViews_.internalFindViewById(R.id.freeze_tv);
        this.uncheckAmountView = hasViews_.internalFindViewById(R.id.uncheck_amount_tv);
        this.withdrawView = hasViews_.internalFindViewById(R.id.go_withdraw_tv);
        this.arrowIconView = hasViews_.internalFindViewById(R.id.tip_withdraw_iv);
        // These thirteen views are kept only in locals because they are needed just to attach
        // listeners; onDestroyView has nothing of theirs to clear.
        View settingView = hasViews_.internalFindViewById(R.id.setting_miv);
        View accountView = hasViews_.internalFindViewById(R.id.account_rl);
        View recordProfitView = hasViews_.internalFindViewById(R.id.record_profit_miv);
        View vipView = hasViews_.internalFindViewById(R.id.vip_miv);
        View serviceView = hasViews_.internalFindViewById(R.id.service_miv);
        View faqView = hasViews_.internalFindViewById(R.id.faq_miv);
        View codeView = hasViews_.internalFindViewById(R.id.code_miv);
        View myTaskView = hasViews_.internalFindViewById(R.id.my_task_tv);
        View inviteView = hasViews_.internalFindViewById(R.id.invite_tv);
        View exchangeView = hasViews_.internalFindViewById(R.id.exchange_tv);
        View cashView = hasViews_.internalFindViewById(R.id.cash_tv);
        View uncheckAmountLayout = hasViews_.internalFindViewById(R.id.uncheck_amount_ll);
        View freezeLayout = hasViews_.internalFindViewById(R.id.freeze_ll);
        // A layout without a given id makes the lookup return null, and the guard then skips that
        // listener instead of throwing.
        if (settingView != null) {
            settingView.setOnClickListener(new OnClickListener() {
                // Each anonymous listener class holds its own static pointcut, built once when
                // that class loads, and all listener instances of the class share it.
                private static JoinPoint.StaticPart clickPointcut;

                static {
                    initClickPointcut();
                }

                private static void initClickPointcut() {
                    Factory factory = new Factory("MineNewFragment_.java", MineNewFragment_.class);
                    // The signature names onClick on this listener class with one View parameter
                    // and a void return, so click reports identify which of the twenty listeners
                    // fired.
                    clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.MineNewFragment_$1", "android.view.View", "view", "", "void"), 135);
                }

                @Override
                public void onClick(View view) {
                    try {
                        // The join point records the listener as this and target and the clicked
                        // view as its only argument.
                        JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
                        try {
                            // Calls through MineNewFragment_.this because inside the anonymous
                            // class a bare this means the listener, not the fragment.
                            MineNewFragment_.this.openSettings();
                        } finally {
                            // The finally block reports the click to ViewOnClickListenerAspectj
                            // even when the action throws, so reporting does not depend on the
                            // action succeeding.
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        // Lets any Throwable from the action or the aspect leave onClick, which
                        // declares no checked exceptions, with its original type.
                        throw sneakyThrow(throwable);
                    }
                }
            });
        }
        if (accountView != null) {
            accountView.setOnClickListener(new OnClickListener() {
                private static JoinPoint.StaticPart clickPointcut;

                static {
                    initClickPointcut();
                }

                private static void initClickPointcut() {
                    Factory factory = new Factory("MineNewFragment_.java", MineNewFragment_.class);
                    clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.MineNewFragment_$2", "android.view.View", "view", "", "void"), 145);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
                        try {
                            // Same shape as the first listener: the account row calls
                            // openMyAccount, then the click is reported.
                            MineNewFragment_.this.openMyAccount();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                }
            });
        }
        if (this.avatarView != null) {
            this.avatarView.setOnClickListener(new OnClickListener() {
                private static JoinPoint.StaticPart clickPointcut;

                static {
                    initClickPointcut();
                }

                private static void initClickPointcut() {
                    Factory factory = new Factory("MineNewFragment_.java", MineNewFragment_.class);
                    clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.MineNewFragment_$3", "android.view.View", "view", "", "void"), 155);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
                        try {
                            // Tapping the avatar field calls openUserHome; because avatarView is a
                            // field, this listener is attached only when that field was bound
                            // above.
                            MineNewFragment_.this.openUserHome();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                }
            });
        }
        if (this.balanceLabelView != null) {
            this.balanceLabelView.setOnClickListener(new OnClickListener() {
                private static JoinPoint.StaticPart clickPointcut;

                static {
                    initClickPointcut();
                }

                private static void initClickPointcut() {
                    Factory factory = new Factory("MineNewFragment_.java", MineNewFragment_.class);
                    clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.MineNewFragment_$4", "android.view.View", "view", "", "void"), 165);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
                        try {
                            // The view bound to balanceLabelView calls openWithdraw, while
                            // cashView and availableCashView below call their own withdraw
                            // handlers.
                            MineNewFragment_.this.openWithdraw();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                }
            });
        }
        if (this.realNameHintView != null) {
            this.realNameHintView.setOnClickListener(new OnClickListener() {
                private static JoinPoint.StaticPart clickPointcut;

                static {
                    initClickPointcut();
                }

                private static void initClickPointcut() {
                    Factory factory = new Factory("MineNewFragment_.java", MineNewFragment_.class);
                    clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.MineNewFragment_$5", "android.view.View", "view", "", "void"), 175);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
                        try {
                            // Tapping realNameHintView calls showLoadingDialog on the fragment;
                            // nothing else happens in this handler.
                            MineNewFragment_.this.showLoadingDialog();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                }
            });
        }
        if (recordProfitView != null) {
            recordProfitView.setOnClickListener(new OnClickListener() {
                private static JoinPoint.StaticPart clickPointcut;

                static {
                    initClickPointcut();
                }

                private static void initClickPointcut() {
                    Factory factory = new Factory("MineNewFragment_.java", MineNewFragment_.class);
                    clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.MineNewFragment_$6", "android.view.View", "view", "", "void"), 185);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
                        try {
                            // The record-profit item calls openWithdrawDetail, the method without
                            // a tab argument; the amount rows further down use their own methods.
                            MineNewFragment_.this.openWithdrawDetail();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                }
            });
        }
        if (vipView != null) {
            vipView.setOnClickListener(new OnClickListener() {
                private static JoinPoint.StaticPart clickPointcut;

                static {
                    initClickPointcut();
                }

                private static void initClickPointcut() {
                    Factory factory = new Factory("MineNewFragment_.java", MineNewFragment_.class);
                    clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.MineNewFragment_$7", "android.view.View", "view", "", "void"), 195);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
                        try {
                            // The vip item calls openVipWeb; like each handler here, it passes no
                            // data from the clicked view.
                            MineNewFragment_.this.openVipWeb();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                }
            });
        }
        if (serviceView != null) {
            serviceView.setOnClickListener(new OnClickListener() {
                private static JoinPoint.StaticPart clickPointcut;

                static {
                    initClickPointcut();
                }

                private static void initClickPointcut() {
                    Factory factory = new Factory("MineNewFragment_.java", MineNewFragment_.class);
                    clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.MineNewFragment_$8", "android.view.View", "view", "", "void"), 205);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
                        try {
                            // The service item calls openServiceList.
                            MineNewFragment_.this.openServiceList();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                }
            });
        }
        if (faqView != null) {
            faqView.setOnClickListener(new OnClickListener() {
                private static JoinPoint.StaticPart clickPointcut;

                static {
                    initClickPointcut();
                }

                private static void initClickPointcut() {
                    Factory factory = new Factory("MineNewFragment_.java", MineNewFragment_.class);
                    clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.MineNewFragment_$9", "android.view.View", "view", "", "void"), 215);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
                        try {
                            // The FAQ item calls openHelpWeb; helpUrlTitle, read in loadResources
                            // before any view exists, is available to the parent by the time a
                            // click can occur.
                            MineNewFragment_.this.openHelpWeb();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                }
            });
        }
        if (codeView != null) {
            codeView.setOnClickListener(new OnClickListener() {
                private static JoinPoint.StaticPart clickPointcut;

                static {
                    initClickPointcut();
                }

                private static void initClickPointcut() {
                    Factory factory = new Factory("MineNewFragment_.java", MineNewFragment_.class);
                    clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.MineNewFragment_$10", "android.view.View", "view", "", "void"), 225);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
                        try {
                            // The code item calls onInviteCodeClick; inviteCodePattern is likewise
                            // already loaded by then.
                            MineNewFragment_.this.onInviteCodeClick();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                }
            });
        }
        if (this.integralView != null) {
            this.integralView.setOnClickListener(new OnClickListener() {
                private static JoinPoint.StaticPart clickPointcut;

                static {
                    initClickPointcut();
                }

                private static void initClickPointcut() {
                    Factory factory = new Factory("MineNewFragment_.java", MineNewFragment_.class);
                    clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.MineNewFragment_$11", "android.view.View", "view", "", "void"), 235);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
                        try {
                            // integralView is a bound field, so its listener is attached only when
                            // the lookup above found it; it calls openRewardDetail.
                            MineNewFragment_.this.openRewardDetail();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                }
            });
        }
        if (this.signLayout != null) {
            this.signLayout.setOnClickListener(new OnClickListener() {
                private static JoinPoint.StaticPart clickPointcut;

                static {
                    initClickPointcut();
                }

                private static void initClickPointcut() {
                    Factory factory = new Factory("MineNewFragment_.java", MineNewFragment_.class);
                    clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.MineNewFragment_$12", "android.view.View", "view", "", "void"), 245);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
                        try {
                            // The whole sign layout is the click target rather than its icon or
                            // text children, and it calls openEarnCoins.
                            MineNewFragment_.this.openEarnCoins();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                }
            });
        }
        if (myTaskView != null) {
            myTaskView.setOnClickListener(new OnClickListener() {
                private static JoinPoint.StaticPart clickPointcut;

                static {
                    initClickPointcut();
                }

                private static void initClickPointcut() {
                    Factory factory = new Factory("MineNewFragment_.java", MineNewFragment_.class);
                    clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.MineNewFragment_$13", "android.view.View", "view", "", "void"), 255);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
                        try {
                            // The my-task view calls openMyTasks.
                            MineNewFragment_.this.openMyTasks();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                }
            });
        }
        if (inviteView != null) {
            inviteView.setOnClickListener(new OnClickListener() {
                private static JoinPoint.StaticPart clickPointcut;

                static {
                    initClickPointcut();
                }

                private static void initClickPointcut() {
                    Factory factory = new Factory("MineNewFragment_.java", MineNewFragment_.class);
                    clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.MineNewFragment_$14", "android.view.View", "view", "", "void"), 265);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
                        try {
                            // The invite view calls openInviteFriend.
                            MineNewFragment_.this.openInviteFriend();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                }
            });
        }
        if (exchangeView != null) {
            exchangeView.setOnClickListener(new OnClickListener() {
                private static JoinPoint.StaticPart clickPointcut;

                static {
                    initClickPointcut();
                }

                private static void initClickPointcut() {
                    Factory factory = new Factory("MineNewFragment_.java", MineNewFragment_.class);
                    clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.MineNewFragment_$15", "android.view.View", "view", "", "void"), 275);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
                        try {
                            // The exchange view calls openExchangeMall.
                            MineNewFragment_.this.openExchangeMall();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                }
            });
        }
        if (cashView != null) {
            cashView.setOnClickListener(new OnClickListener() {
                private static JoinPoint.StaticPart clickPointcut;

                static {
                    initClickPointcut();
                }

                private static void initClickPointcut() {
                    Factory factory = new Factory("MineNewFragment_.java", MineNewFragment_.class);
                    clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.MineNewFragment_$16", "android.view.View", "view", "", "void"), 285);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
                        try {
                            // cashView calls onWithdrawButtonClick, a different handler from the
                            // one reached through balanceLabelView.
                            MineNewFragment_.this.onWithdrawButtonClick();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                }
            });
        }
        if (this.arrowIconView != null) {
            this.arrowIconView.setOnClickListener(new OnClickListener() {
                private static JoinPoint.StaticPart clickPointcut;

                static {
                    initClickPointcut();
                }

                private static void initClickPointcut() {
                    Factory factory = new Factory("MineNewFragment_.java", MineNewFragment_.class);
                    clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.MineNewFragment_$17", "android.view.View", "view", "", "void"), 295);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
                        try {
                            // arrowIconView calls openTipWithdraw, separate from the withdrawal
                            // handlers above.
                            MineNewFragment_.this.openTipWithdraw();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                }
            });
        }
        if (this.availableCashView != null) {
            this.availableCashView.setOnClickListener(new OnClickListener() {
                private static JoinPoint.StaticPart clickPointcut;

                static {
                    initClickPointcut();
                }

                private static void initClickPointcut() {
                    Factory factory = new Factory("MineNewFragment_.java", MineNewFragment_.class);
                    clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.MineNewFragment_$18", "android.view.View", "view", "", "void"), 305);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
                        try {
                            // availableCashView calls onWithdrawDetailClick, separate from
                            // openWithdrawDetail used by the record-profit item.
                            MineNewFragment_.this.onWithdrawDetailClick();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                }
            });
        }
        // The unchecked-amount and frozen-amount rows open the withdraw detail on its accepted
        // (position 1) and frozen (position 2) tabs.
        if (uncheckAmountLayout != null) {
            uncheckAmountLayout.setOnClickListener(new OnClickListener() {
                private static JoinPoint.StaticPart clickPointcut;

                static {
                    initClickPointcut();
                }

                private static void initClickPointcut() {
                    Factory factory = new Factory("MineNewFragment_.java", MineNewFragment_.class);
                    clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.MineNewFragment_$19", "android.view.View", "view", "", "void"), 315);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
                        try {
                            // uncheckAmountLayout calls openAcceptedDetails.
                            MineNewFragment_.this.openAcceptedDetails();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                }
            });
        }
        if (freezeLayout != null) {
            freezeLayout.setOnClickListener(new OnClickListener() {
                private static JoinPoint.StaticPart clickPointcut;

                static {
                    initClickPointcut();
                }

                private static void initClickPointcut() {
                    Factory factory = new Factory("MineNewFragment_.java", MineNewFragment_.class);
                    clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.MineNewFragment_$20", "android.view.View", "view", "", "void"), 325);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);
                        try {
                            // freezeLayout calls openFreezeDetails.
                            MineNewFragment_.this.openFreezeDetails();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                }
            });
        }
        // Runs last, after every field is bound and every listener attached, so registerAndInit
        // can use any view that the lookups found.
        this.registerAndInit();
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at run time, so no ClassCastException occurs and the
        // original throwable propagates; at the call sites T is inferred as an unchecked type, so
        // no throws clause is needed there.
        throw (T) thrown;
    }

    /**
     * Lets the static inflateRootView reach the parent's onCreateView, which a static method
     * cannot call through super directly.
     */
    private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
