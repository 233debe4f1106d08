/*
 * Extends WithdrawFragment with argument reading, resource strings, view lookup and click wiring,
 * and routes view creation and clicks through analytics aspects. onCreate installs this fragment's
 * own notifier while init_ registers the listener, loads the strings and reads the "source"
 * argument. onCreateView wraps createView in a closure for FragmentAspectj, and createView keeps
 * the superclass view or inflates fragment_withdraw. onViewCreated then fires onViewChanged, which
 * fills the view fields, attaches click listeners and calls initView. onDestroyView clears every
 * view field again.
 */
package com.fenterel.totoro.fragment.detail;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.RadioGroupsLayout;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.invoke.MethodHandles;

public final class WithdrawFragment_ extends WithdrawFragment
    implements HasViews, OnViewChangedListener {

    /**
     * Set by createView, read by internalFindViewById for every lookup, and cleared in
     * onDestroyView.
     */
    private View rootView;
    /**
     * Per-fragment notifier. It receives this fragment's listener registration during init_ and is
     * fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Describes the onCreateView execution for each join point. It is filled once by the static
     * initializer when the class loads, before any instance exists.
     */
    private static JoinPoint.StaticPart onCreateViewPart = null;

    private static void initStaticParts() {
        Factory factory = new Factory("WithdrawFragment_.java", WithdrawFragment_.class);
        onCreateViewPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.detail.WithdrawFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 45);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current. Installing ours first makes the
        // registration inside init_ land on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the two strings and cashCacheKey are already set when the
        // superclass's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier, so registrations made after this onCreate go to whichever
        // notifier was current before.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // There is no view before createView or after onDestroyView. Every lookup then yields
        // null, and onViewChanged skips wiring for views it cannot find.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    /**
     * Called from WithdrawFragmentViewInvoker when the aspect proceeds. The superclass view wins;
     * only if it is null is fragment_withdraw inflated, unattached, because the fragment manager
     * adds the returned view to the container itself.
     */
    static final android.view.View createView(com.fenterel.totoro.fragment.detail.WithdrawFragment_ fragment, android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState, JoinPoint joinPoint) {
        fragment.rootView = fragment.superOnCreateView(inflater, container, savedInstanceState);
        if (fragment.rootView == null) {
            fragment.rootView = inflater.inflate(R.layout.fragment_withdraw, container, false);
        }
        return fragment.rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The join point records this fragment as both this and target, plus the three
            // original arguments.
            JoinPoint joinPoint = Factory.makeJP(onCreateViewPart, this, this, new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspect = FragmentAspectj.aspectOf();
            // The slot order here must match the casts in WithdrawFragmentViewInvoker.run, or the
            // closure fails with a ClassCastException.
            Object[] closureArgs = new Object[]{this, inflater, container, savedInstanceState, joinPoint};
            // The aspect decides when to proceed through the closure, and its Object result is
            // cast back to View.
            return (View) aspect.fragmentOnCreateViewMethod(new com.fenterel.totoro.fragment.detail.WithdrawFragmentViewInvoker(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // rethrow always throws and never returns; the leading throw only marks that this path
            // ends. Checked throwables from the advice therefore leave unchanged without a throws
            // clause.
            throw rethrow(th);
        }
    }

    @Override
    public void onDestroyView() {
        // Dropping the view references lets the old hierarchy be released. A later onViewChanged
        // reassigns them once a new view exists.
        super.onDestroyView();
        rootView = null;
        totalAmountTv = null;
        amountGroup = null;
        redPacketTv = null;
        qrcodeContainer = null;
        searchDescTv = null;
        searchPicIv = null;
        qrcodeIv = null;
        balanceTv = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() is null when the fragment is not attached, so this would throw outside
        // onCreate.
        Resources resources_ = getActivity().getResources();
        // Registers with the notifier current at this moment, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.alipayMobile = resources_.getString(R.string.alipay);
        this.wechatMobile = resources_.getString(R.string.wx);
        // Reads the arguments here, so cashCacheKey is set before super.onCreate.
        readArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes this fragment as the HasViews source, so each lookup in onViewChanged searches
        // rootView.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Each call returns a fresh builder with its own argument bundle.
     */
    public static WithdrawFragmentBuilder newBuilder() {
        return new WithdrawFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These eight fields are assigned even when a lookup returns null, so later code may see
        // null for any id missing from the layout.
        totalAmountTv = (TextView) hasViews.internalFindViewById(R.id.withdraw_title_tv);
        amountGroup = (RadioGroupsLayout) hasViews.internalFindViewById(R.id.withdraw_amounts_rl);
        redPacketTv = (TextView) hasViews.internalFindViewById(R.id.red_packet_num_tv);
        qrcodeContainer = (LinearLayout) hasViews.internalFindViewById(R.id.follow_wx_ll);
        searchDescTv = (TextView) hasViews.internalFindViewById(R.id.search_desc_tv);
        searchPicIv = (ImageView) hasViews.internalFindViewById(R.id.search_iv);
        qrcodeIv = (ImageView) hasViews.internalFindViewById(R.id.qrcode_iv);
        balanceTv = (TextView) hasViews.internalFindViewById(R.id.amount_tv);
        View view_common_title = hasViews.internalFindViewById(R.id.common_title);
        View view_btn_withdraw_wechat = hasViews.internalFindViewById(R.id.btn_withdraw_wechat);
        View view_btn_withdraw_alipay = hasViews.internalFindViewById(R.id.btn_withdraw_alipay);
        View view_withdraw_red_packet_container = hasViews.internalFindViewById(R.id.withdraw_red_packet_container);
        // Each of the four listeners is attached only if its view exists in the layout.
        if (view_common_title != null) {
            view_common_title.setOnClickListener(new View.OnClickListener() {
                // One static part per anonymous listener class, filled by that class's static
                // initializer when it is first loaded.
                private static JoinPoint.StaticPart onClickPart = null;

                static {
                    initStaticParts();
                }

                private static void initStaticParts() {
                    // lookupClass() yields this anonymous listener class
                    Factory factory = new Factory("WithdrawFragment_.java", MethodHandles.lookup().lookupClass());
                    onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.detail.WithdrawFragment_$1", "android.view.View", "view", "", "void"), 105);
                }

                @Override
                public void onClick(View view) {
                    try {
                        // The join point is built before the handler runs. The finally block
                        // reports the click to the aspect even when the handler throws, and the
                        // error is then rethrown unchecked.
                        JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
                        try {
                            WithdrawFragment_.this.exit();
                        } finally {
                            ViewOnClickListenerAspectj aspect = ViewOnClickListenerAspectj.aspectOf();
                            aspect.onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable th) {
                        throw rethrow(th);
                    }
                }

                // Rethrows any throwable without declaring it
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
        }
        if (view_btn_withdraw_wechat != null) {
            View.OnClickListener wechatClickListener =new View.OnClickListener() {
                private static JoinPoint.StaticPart onClickPart = null;

                static {
                    initStaticParts();
                }

                private static void initStaticParts() {
                    // lookupClass() yields this anonymous listener class
                    Factory factory = new Factory("WithdrawFragment_.java", MethodHandles.lookup().lookupClass());
                    onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.detail.WithdrawFragment_$2", "android.view.View", "view", "", "void"), 115);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
                        try {
                            // The WeChat button, the Alipay button and the red-packet container
                            // all call the same onButtonClick with the clicked view.
                            WithdrawFragment_.this.onButtonClick(view);
                        } finally {
                            ViewOnClickListenerAspectj aspect = ViewOnClickListenerAspectj.aspectOf();
                            aspect.onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable th) {
                        throw rethrow(th);
                    }
                }

                // Rethrows any throwable without declaring it
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            };
            view_btn_withdraw_wechat.setOnClickListener(wechatClickListener);
        }
        if (view_btn_withdraw_alipay != null) {
            View.OnClickListener alipayClickListener = new View.OnClickListener() {
                private static JoinPoint.StaticPart onClickPart = null;

                static {
                    initStaticParts();
                }

                private static void initStaticParts() {
                    // lookupClass() yields this anonymous listener class
                    Factory factory = new Factory("WithdrawFragment_.java", MethodHandles.lookup().lookupClass());
                    onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.detail.WithdrawFragment_$3", "android.view.View", "view", "", "void"), 125);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
                        try {
                            WithdrawFragment_.this.onButtonClick(view);
                        } finally {
                            ViewOnClickListenerAspectj aspect = ViewOnClickListenerAspectj.aspectOf();
                            aspect.onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable th) {
                        throw rethrow(th);
                    }
                }

                // Rethrows any throwable without declaring it
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            };
            view_btn_withdraw_alipay.setOnClickListener(alipayClickListener);
        }
        if (view_withdraw_red_packet_container != null) {
            View.OnClickListener onClickListener_red= new View.OnClickListener() {
                private static JoinPoint.StaticPart onClickPart = null;

                static {
                    initStaticParts();
                }

                private static void initStaticParts() {
                    // lookupClass() yields this anonymous listener class
                    Factory factory = new Factory("WithdrawFragment_.java", MethodHandles.lookup().lookupClass());
                    onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.detail.WithdrawFragment_$4", "android.view.View", "view", "", "void"), 135);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
                        try {
                            WithdrawFragment_.this.onButtonClick(view);
                        } finally {
                            ViewOnClickListenerAspectj aspect = ViewOnClickListenerAspectj.aspectOf();
                            aspect.onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable th) {
                        throw rethrow(th);
                    }
                }

                // Rethrows any throwable without declaring it
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            };
            view_withdraw_red_packet_container.setOnClickListener(onClickListener_red);
        }
        // Runs after every lookup and listener is in place, so initView sees the fields in their
        // final, possibly null, state.
        initView();
    }

    /**
     * A missing bundle or a missing "source" key leaves cashCacheKey at its existing value.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("source")) {
            cashCacheKey = args.getString("source");
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static createView access to the superclass onCreateView, which it could not call
     * through super itself.
     */
    private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    static {
        // Fills onCreateViewPart when the class loads, ahead of the first onCreateView.
        initStaticParts();
    }

    /**
     * Stores the source under "source", the key that readArguments reads back.
     */
    public static class WithdrawFragmentBuilder extends FragmentBuilder<WithdrawFragmentBuilder, WithdrawFragment> {
        public WithdrawFragmentBuilder withSource(String source) {
            this.args.putString("source", source);
            return this;
        }

        /**
         * Creates the WithdrawFragment_ subclass so the lifecycle hooks above run, and attaches
         * the builder's bundle as its arguments.
         */
        public WithdrawFragment build() {
            WithdrawFragment_ fragment_ = new WithdrawFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }

        /**
         * Same as withSource; it writes the same "source" key.
         */
        public WithdrawFragmentBuilder source(String source) {
            return withSource(source);
        }
    }

    /**
     * Alias for newBuilder; each call yields an independent builder.
     */
    public static WithdrawFragmentBuilder builder() {
        return newBuilder();
    }
}
