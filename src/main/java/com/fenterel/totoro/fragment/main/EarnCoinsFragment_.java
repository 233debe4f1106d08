/*
 * Subclass of EarnCoinsFragment that loads its format strings, binds its views and click handlers,
 * and sends onCreateView and each click through Sensors Analytics aspects. onCreate swaps in this
 * fragment's own notifier, loads the strings and registers the fragment as a listener, then puts
 * the previous notifier back. onCreateView hands the call to FragmentAspectj inside an
 * EarnCoinsCreateViewClosure, and the resulting view becomes rootView. When onViewCreated fires
 * the notifier, onViewChanged looks up each view through rootView, attaches listeners that report
 * clicks to ViewOnClickListenerAspectj, and then calls initialize(). onDestroyView drops rootView
 * and every stored view reference.
 */
package com.fenterel.totoro.fragment.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.totoro.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.invoke.MethodHandles;

public final class EarnCoinsFragment_ extends EarnCoinsFragment implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during onCreate and is fired once per view creation from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set by onCreateViewBody and cleared in onDestroyView; while it is null every view lookup
     * returns null.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this instance's notifier current means that registerOnViewChangedListener in
        // injectStrings_, and any registration made during super.onCreate, lands here and not on a
        // notifier shared with other components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the format fields are already filled when the parent's
        // onCreate runs.
        injectStrings_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier stops objects created later from registering on this
        // fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type surfaces as a ClassCastException at
        // the caller's own cast.
        return (rootView == null) ? null : (T) rootView.findViewById(id);
    }

    // Original onCreateView body, invoked through the analytics aspect's closure.
    static final View onCreateViewBody(EarnCoinsFragment_ fragment_, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        // The parent's onCreateView gets the first chance; fragment_earn_coins is inflated only
        // when it returns null.
        fragment_.rootView = fragment_.super$onCreateView(inflater, container, savedInstanceState);
        if (fragment_.rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            fragment_.rootView = inflater.inflate(R.layout.fragment_earn_coins, container, false);
        }
        return fragment_.rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Records this fragment and the three arguments so the aspect can see what is being
            // created.
            JoinPoint joinPoint = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            // The same five values, in the same order, as onCreateViewBody's parameters.
            Object[] closureArgs = {this, inflater, container, savedInstanceState, joinPoint};
            // Whatever the aspect returns is cast to View and becomes the fragment's view.
            return (View) aspectj.fragmentOnCreateViewMethod(new EarnCoinsCreateViewClosure(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Passes any Throwable on unchanged, including checked ones, without wrapping it.
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void onDestroyView() {
        // The parent's teardown runs first, while the view fields still hold their views.
        super.onDestroyView();
        // After this, internalFindViewById returns null until the next onCreateView.
        rootView = null;
        // The view fields are cleared so the destroyed hierarchy is not held past the view's
        // lifetime; the format strings stay, since they don't depend on the view.
        coinList = null;
        taskList = null;
        signButton = null;
        nextRewardText = null;
        signedLayout = null;
        rewardPopup = null;
        rewardPopupText = null;
        bannerPager = null;
        integralText = null;
        signedDaysText = null;
        unsignedDaysText = null;
        currentRewardText = null;
    }

    private void injectStrings_(Bundle savedInstanceState) {
        // Needs an attached activity; if getActivity() returned null this would throw a
        // NullPointerException.
        Resources resources_ = this.getActivity().getResources();
        // Registers on whichever notifier is current, which is onViewChangedNotifier_ only because
        // onCreate swapped it in before this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each format string is read from resources once per onCreate into a field of the parent
        // class.
        rewardPopupFormat = resources_.getString(R.string.add_gold_coin);
        nextRewardFormat = resources_.getString(R.string.check_in_tomorrow_tips);
        currentRewardFormat = resources_.getString(R.string.check_in_today_tips);
        daysFormat = resources_.getString(R.string.checked_in_continuous);
        integralFormat = resources_.getString(R.string.mine_coin_tip);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent's onViewCreated runs before the view fields are bound, so on a fresh view it
        // finds them null.
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment, which binds the views and then runs initialize().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a builder whose build() creates this subclass, so the setup above takes place.
     */
    public static EarnCoinsFragmentBuilder builder() {
        return new EarnCoinsFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, and a view of another type throws a
        // ClassCastException here.
        coinList = ((RecyclerView) hasViews.internalFindViewById(R.id.check_in_rv));
        taskList = ((RecyclerView) hasViews.internalFindViewById(R.id.task_rv));
        signButton = ((RelativeLayout) hasViews.internalFindViewById(R.id.check_in_rl));
        nextRewardText = ((TextView) hasViews.internalFindViewById(R.id.check_in_already_tv));
        signedLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.check_in_already_rl));
        rewardPopup = ((RelativeLayout) hasViews.internalFindViewById(R.id.integral_grow_rl));
        rewardPopupText = ((TextView) hasViews.internalFindViewById(R.id.integral_grow_tv));
        bannerPager = ((RollPagerView) hasViews.internalFindViewById(R.id.banner_vp));
        integralText = ((TextView) hasViews.internalFindViewById(R.id.gold_count_tv));
        signedDaysText = ((TextView) hasViews.internalFindViewById(R.id.continuoused_day));
        unsignedDaysText = ((TextView) hasViews.internalFindViewById(R.id.continuous_day));
        currentRewardText = ((TextView) hasViews.internalFindViewById(R.id.check_in_today_tv));
        // These five views are not stored; each only receives a click listener.
        View view_headline = hasViews.internalFindViewById(R.id.headline_news_tv);
        View view_share = hasViews.internalFindViewById(R.id.share_tv);
        View view_union = hasViews.internalFindViewById(R.id.union_tv);
        View view_apprentice = hasViews.internalFindViewById(R.id.apprentice_tv);
        View view_price = hasViews.internalFindViewById(R.id.price_tv);
        // A layout without this id just gets no listener, and no error is raised.
        if (view_headline != null) {
            view_headline.setOnClickListener(new View.OnClickListener() {
                // Built once when the listener class is initialised and reused for every click.
                private static JoinPoint.StaticPart ajc$tjp_0 = null;

                static {
                    ajc$preClinit();
                }

                private static void ajc$preClinit() {
                    Factory factory = new Factory("EarnCoinsFragment_.java", MethodHandles.lookup().lookupClass());
                    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.EarnCoinsFragment_$1", "android.view.View", "view", "", "void"), 116);
                }

                @Override
                public void onClick(View view) {
                    try {
                        // A fresh join point is made for each click and carries the clicked view.
                        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
                        try {
                            EarnCoinsFragment_.this.openEastContent();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                }

                // Same unchecked rethrow as the fragment's static rethrow$.
                private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
        }
        if (view_share != null) {
            // Same pattern as the headline listener, but it opens the invite screen.
            view_share.setOnClickListener(new View.OnClickListener() {
                private static JoinPoint.StaticPart ajc$tjp_0 = null;

                static {
                    ajc$preClinit();
                }

                private static void ajc$preClinit() {
                    Factory factory = new Factory("EarnCoinsFragment_.java", MethodHandles.lookup().lookupClass());
                    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.EarnCoinsFragment_$2", "android.view.View", "view", "", "void"), 126);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
                        try {
                            EarnCoinsFragment_.this.openInviteFriend();
                        } finally {
                            // Reports the share click after openInviteFriend, whether or not it
                            // completed normally.
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
        }
        if (view_union != null) {
            // Same reporting pattern; clicking runs openGuildHome.
            view_union.setOnClickListener(new View.OnClickListener() {
                private static JoinPoint.StaticPart ajc$tjp_0 = null;

                static {
                    ajc$preClinit();
                }

                private static void ajc$preClinit() {
                    Factory factory = new Factory("EarnCoinsFragment_.java", MethodHandles.lookup().lookupClass());
                    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.EarnCoinsFragment_$3", "android.view.View", "view", "", "void"), 136);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
                        try {
                            EarnCoinsFragment_.this.openGuildHome();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
        }
        if (view_apprentice != null) {
            // Same reporting pattern; clicking runs openRecruit.
            view_apprentice.setOnClickListener(new View.OnClickListener() {
                private static JoinPoint.StaticPart ajc$tjp_0 = null;

                static {
                    ajc$preClinit();
                }

                private static void ajc$preClinit() {
                    Factory factory = new Factory("EarnCoinsFragment_.java", MethodHandles.lookup().lookupClass());
                    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.EarnCoinsFragment_$4", "android.view.View", "view", "", "void"), 146);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
                        try {
                            EarnCoinsFragment_.this.openRecruit();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
        }
        if (view_price != null) {
            // Same reporting pattern; clicking runs openRewardDetail.
            view_price.setOnClickListener(new View.OnClickListener() {
                private static JoinPoint.StaticPart ajc$tjp_0 = null;

                static {
                    ajc$preClinit();
                }

                private static void ajc$preClinit() {
                    Factory factory = new Factory("EarnCoinsFragment_.java", MethodHandles.lookup().lookupClass());
                    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.EarnCoinsFragment_$5", "android.view.View", "view", "", "void"), 156);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
                        try {
                            EarnCoinsFragment_.this.openRewardDetail();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
        }
        // Runs only after every field is bound and every listener attached, once per view
        // creation.
        initialize();
    }

    @Override
    void hideRewardPopup() {
        // Uses UiThreadExecutor so the parent's hideRewardPopup runs on the main thread even when
        // the caller is on another thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EarnCoinsFragment_.super.hideRewardPopup();
            }
        }, 0L);
    }

    /**
     * T is erased, so the cast checks nothing and the Throwable is thrown as it is; the
     * RuntimeException return type lets callers write throw rethrow$(...) so the compiler sees the
     * path end.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Collects arguments in the FragmentBuilder's args Bundle for the fragment it builds.
     */
    public static class EarnCoinsFragmentBuilder
            extends FragmentBuilder<EarnCoinsFragmentBuilder, EarnCoinsFragment> {


        @Override
        public EarnCoinsFragment build() {
            EarnCoinsFragment_ fragment_ = new EarnCoinsFragment_();
            // Arguments are attached before the fragment is returned, so they are readable from
            // onCreate onward.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    /**
     * Lets the static onCreateViewBody reach the parent's onCreateView on a given instance, which
     * super alone cannot do from a static method.
     */
    private View super$onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Filled once by the static initialiser and shared by every onCreateView join point.
     */
    private static JoinPoint.StaticPart onCreateViewJoinPoint = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("EarnCoinsFragment_.java", EarnCoinsFragment_.class);
        // Describes onCreateView's public signature, parameter types and names, for the join
        // points made in onCreateView.
        onCreateViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.main.EarnCoinsFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 45);
    }

}
