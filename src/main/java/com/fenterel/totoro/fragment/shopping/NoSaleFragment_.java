/*
 * Subclass of NoSaleFragment that inflates its layout, wires the back button and routes view
 * creation and clicks through analytics aspects. onCreate installs viewInjector and registers this
 * fragment on it. onCreateView hands a closure to the fragment aspect, which proceeds into
 * onCreateViewImpl and stores rootView. onViewCreated then fires viewInjector, and onViewChanged
 * looks views up inside rootView through internalFindViewById. onDestroyView clears rootView, so
 * lookups return null until a new view is created.
 */
package com.fenterel.totoro.fragment.shopping;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.totoro.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class NoSaleFragment_
    extends NoSaleFragment
    implements HasViews, OnViewChangedListener
{
    /**
     * Static description of the onCreateView execution. It is built once when the class loads and
     * is combined on each call with this instance and the arguments.
     */
    private static JoinPoint.StaticPart onCreateViewJoinPoint;
    /**
     * Collects the listeners registered while onCreate has it installed; onViewCreated fires it.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    /**
     * View returned from onCreateView; null before the view is created and after onDestroyView.
     */
    private View rootView;

    private static void initJoinPoints() {
        Factory factory = new Factory("NoSaleFragment_.java", NoSaleFragment_.class);
        // The strings describe onCreateView's modifiers, declaring type, parameter types and
        // names, and return type, and must stay in step with that method.
        onCreateViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.shopping.NoSaleFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 43);
    }

    static {
        initJoinPoints();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one, so any registration made during
        // injectViews or super.onCreate lands on it. The previous notifier is then restored so
        // later registrations elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
        injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null instead of throwing when called before the view exists or after it is
        // destroyed, so the null checks in onViewChanged skip wiring.
        return (rootView == null) ? null : (T) rootView.findViewById(id);
    }

    /**
     * Called from NoSaleFragmentInvoker.run. A view supplied by the superclass wins; only when it
     * returns null is fragment_no_sale inflated. The new view is not attached to container because
     * the framework attaches the returned view itself.
     */
    static final View onCreateViewImpl(NoSaleFragment_ rcvr, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        rcvr.rootView = rcvr.superOnCreateView(inflater, container, savedInstanceState);
        if (rcvr.rootView == null) {
            rcvr.rootView = inflater.inflate(R.layout.fragment_no_sale, container, false);
        }
        return rcvr.rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Runtime join point whose this and target are both this fragment, with the three
            // arguments in order.
            JoinPoint joinPoint = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            Object[] state = {this, inflater, container, savedInstanceState, joinPoint};
            // the aspect proceeds through the closure into onCreateViewImpl
            return (View) aspectj.fragmentOnCreateViewMethod(new NoSaleFragmentInvoker(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes on whatever the advice or closure threw, checked or not, unchanged instead of
            // wrapping it.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference releases the old hierarchy and makes internalFindViewById return
        // null until the next onCreateView.
        rootView = null;
    }

    private void injectViews(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which only onCreate sets to viewInjector.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged runs after the superclass has handled the new view, and again each time
        // the view is recreated.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If back_tv is missing from the layout, the lookup yields null and no listener is set.
        View backTv = hasViews.internalFindViewById(R.id.back_tv);
        if (backTv != null) {
            backTv.setOnClickListener(new View.OnClickListener() {
                private static JoinPoint.StaticPart onClickJoinPoint = null;

                static {
                    initJoinPoint();
                }

                private static void initJoinPoint() {
                    // the lexical class is this anonymous listener itself
                    Factory factory = new Factory("NoSaleFragment_.java", new Object() { }.getClass().getEnclosingClass());
                    onClickJoinPoint = factory.makeSJP("method-execution",
                            factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.shopping.NoSaleFragment_$1",
                            "android.view.View", "view", "", "void"), 79);
                }

                @Override
                public void onClick(View view) {
                    try {
                        // Join point for this click, with the listener as this and target and the
                        // clicked view as the argument.
                        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
                        try {
                            // The analytics hook runs in finally, so a click is tracked even if
                            // finishActivity throws.
                            NoSaleFragment_.this.finishActivity();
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
            });
        }
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Gives the static onCreateViewImpl a way to reach the superclass method, since a static
        // method cannot use super.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
