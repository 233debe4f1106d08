/*
 * Extends ShareShareRedFragment with lifecycle glue for view binding, argument reading, a builder
 * and analytics hooks. onCreate reads the arguments and registers this fragment with its own
 * notifier. onCreateView hands view creation to the FragmentAspectj advice through
 * ShareShareRedFragmentViewInvoker, which calls inflateFragmentView to fill rootView.
 * onViewCreated then fires onViewChanged, which looks views up in rootView, binds bonusText and
 * two click listeners, and calls refresh. Each click builds an AspectJ join point and reports it
 * to ViewOnClickListenerAspectj after the handler runs, and onDestroyView clears the view
 * references.
 */
package com.fenterel.totoro.fragment.red;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.totoro.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.invoke.MethodHandles;

public final class ShareShareRedFragment_
    extends ShareShareRedFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Static description of the onCreateView execution, built once in the static initializer and
     * reused for every join point made in onCreateView.
     */
    private static JoinPoint.StaticPart onCreateViewPart = null;
    /**
     * View stored by inflateFragmentView and searched by internalFindViewById; it is null before
     * view creation and after onDestroyView.
     */
    private View rootView;
    /**
     * Per-instance notifier that collects this fragment as a listener during onCreate and fires
     * onViewChanged from onViewCreated.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    static {
        initJoinPointParts();
    }

    private static void initJoinPointParts() {
        Factory factory = new Factory("ShareShareRedFragment_.java", ShareShareRedFragment_.class);
        // Describes a public method onCreateView of this class, with its three parameter types and
        // names and a View return type, for the aspect's join points.
        onCreateViewPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.red.ShareShareRedFragment_",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 46);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps viewHelper in as the current notifier so the registration in init_ lands on it,
        // then restores the previous one after super.onCreate; the arguments are therefore read
        // before the base class's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T
        extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no view tree, so every lookup
        // yields null and onViewChanged attaches no listeners.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The join point records this fragment as both this and target, with the three call
            // arguments.
            JoinPoint joinPoint = Factory.makeJP(onCreateViewPart, this, this, new Object[]{inflater, container, savedInstanceState});
            // The advice receives a closure rather than a view; when it proceeds, the closure's
            // run calls inflateFragmentView, and whatever the advice returns becomes this method's
            // View.
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            // This order must match the casts in ShareShareRedFragmentViewInvoker.run: fragment,
            // inflater, container, saved state, join point.
            Object[] state = {this, inflater, container, savedInstanceState, joinPoint};
            // 69648: AspectJ around-closure flags
            return (View) aspectj.fragmentOnCreateViewMethod(new ShareShareRedFragmentViewInvoker(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice or from inflation, checked or not, propagates
            // unchanged rather than being wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * Static so the closure can call it on the fragment it captured; the base class's onCreateView
     * is asked first, and only a null result falls back to inflating fragment_share_share_red.
     */
    static final View inflateFragmentView(ShareShareRedFragment_ fragment_Invoker, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        fragment_Invoker.rootView = fragment_Invoker.superOnCreateView(inflater, container, savedInstanceState);
        if (fragment_Invoker.rootView == null) {
            // attachToRoot is false, so container supplies only layout parameters and the view is
            // not added to it here.
            fragment_Invoker.rootView = inflater.inflate(R.layout.fragment_share_share_red, container, false);
        }
        return fragment_Invoker.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references after super.onDestroyView stops this fragment from holding the
        // destroyed view tree; lookups return null until the next onCreateView.
        rootView = null;
        bonusText = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier onCreate installed, which is viewHelper.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when rootView is already set, so onViewChanged can find
        // the views.
        viewHelper.notifyViewChanged(this);
    }

    public static ShareShareRedFragmentBuilder builder() {
        return new ShareShareRedFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // bonusText is null if the layout lacks this id; the listeners below are attached only to
        // views that exist.
        bonusText = ((TextView) hasViews.internalFindViewById(R.id.share_bonus_amount_tv));
        View view_share_tv = hasViews.internalFindViewById(R.id.share_tv);
        View view_bonus_rl = hasViews.internalFindViewById(R.id.bonus_rl);
        if (view_share_tv != null) {
            view_share_tv.setOnClickListener(new View.OnClickListener() {
                private static JoinPoint.StaticPart onClickPart = null;

                static {
                    initJoinPointParts();
                }

                private static void initJoinPointParts() {
                    // the listener's own class
                    Factory factory = new Factory("ShareShareRedFragment_.java", MethodHandles.lookup().lookupClass());
                    onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.red.ShareShareRedFragment_$1", "android.view.View", "view", "", "void"), 86);
                }

                @Override
                public void onClick(View view) {
                    try {
                        // Built on each click, with the clicked view as the single argument.
                        JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
                        try {
                            ShareShareRedFragment_.this.shareRedBonus();
                        } finally {
                            // Inside finally, so the click is reported to the analytics aspect
                            // even when shareRedBonus throws.
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        // Passes the throwable on unwrapped through this listener's own rethrow.
                        throw rethrow(throwable);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            }
            );
        }
        if (view_bonus_rl!= null) {
            // Same pattern as the share listener, with showBonusFragment as the handler.
            view_bonus_rl.setOnClickListener(new View.OnClickListener() {
                private static JoinPoint.StaticPart onClickPart = null;

                static {
                    initJoinPointParts();
                }

                private static void initJoinPointParts() {
                    // the listener's own class
                    Factory factory = new Factory("ShareShareRedFragment_.java", MethodHandles.lookup().lookupClass());
                    onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.red.ShareShareRedFragment_$2", "android.view.View", "view", "", "void"), 96);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
                        try {
                            ShareShareRedFragment_.this.showBonusFragment();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw rethrow(throwable);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            }
            );
        }
        // Called last, once bonusText and both listeners are bound.
        refresh();
    }

    /**
     * Only keys present in the arguments overwrite fields, so a missing key leaves the
     * superclass's value; a null Bundle changes nothing.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("posterUrl")) {
                posterUrl = args.getString("posterUrl");
            }
            if (args.containsKey("qrCodeUrl")) {
                qrCodeUrl = args.getString("qrCodeUrl");
            }
            if (args.containsKey("success")) {
                // Read with getSerializable and cast, matching setSuccess, which stores the value
                // as a Serializable Boolean.
                isShareRewarded = ((Boolean) args.getSerializable("success"));
            }
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * Collects arguments under the same keys that readArguments reads.
     */
    public static class ShareShareRedFragmentBuilder
        extends FragmentBuilder<ShareShareRedFragmentBuilder, ShareShareRedFragment>
    {


        @Override
        public ShareShareRedFragment build() {
            // Creates the subclass so the lifecycle overrides above run, while callers see only
            // the base type.
            ShareShareRedFragment_ fragment_ = new ShareShareRedFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ShareShareRedFragmentBuilder setPosterUrl(String posterUrl) {
            args.putString("posterUrl", posterUrl);
            return this;
        }

        public ShareShareRedFragmentBuilder setQrCodeUrl(String qrCodeUrl) {
            args.putString("qrCodeUrl", qrCodeUrl);
            return this;
        }

        /**
         * Stored with putSerializable because readArguments reads this key with getSerializable.
         */
        public ShareShareRedFragmentBuilder setSuccess(Boolean success) {
            args.putSerializable("success", success);
            return this;
        }


        /**
         * posterUrl and qrCodeUrl are shorter aliases for the two setters above.
         */
        public ShareShareRedFragmentBuilder posterUrl(String posterUrl) {
            return setPosterUrl(posterUrl);
        }

        public ShareShareRedFragmentBuilder qrCodeUrl(String qrCodeUrl) {
            return setQrCodeUrl(qrCodeUrl);
        }

        /**
         * Another name for setSuccess; the primitive is boxed to a Boolean and stored under
         * success.
         */
        public ShareShareRedFragmentBuilder setFromGetRed(boolean success) {
            return setSuccess(success);
        }
    }

    /**
     * Lets the static inflateFragmentView reach ShareShareRedFragment's onCreateView, since a
     * super call is only possible from an instance method.
     */
    private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
