/*
 * Supplies the view lifecycle for AlipaySuccessFragment. onCreateView hands a closure over its
 * arguments to the FragmentAspectj advice, and createContentView keeps the superclass view, or an
 * inflated fragment_alipay_success, in rootView. Because onCreate registers the fragment with
 * viewRegistry, the notification sent from onViewCreated reaches onViewChanged, which binds
 * action_bar and then calls openSuccess. onDestroyView nulls rootView and action_bar so neither
 * outlives the view.
 */
package com.fenterel.totoro.fragment.red;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.WhiteActionBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class AlipaySuccessFragment_
        extends AlipaySuccessFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Built once when the class loads and reused by every onCreateView call to describe that
     * method's execution.
     */
    private static JoinPoint.StaticPart methodStaticPart = null;

    static {
        initJoinPoints();
    }

    private final OnViewChangedNotifier viewRegistry = new OnViewChangedNotifier();
    private View rootView;

    private static void initJoinPoints() {
        Factory factory = new Factory("AlipaySuccessFragment_.java", AlipaySuccessFragment_.class);
        methodStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.red.AlipaySuccessFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 42);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The listener must be registered while viewRegistry is current; the previous notifier
        // comes back only after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewRegistry);
        bindAnnotations(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no tree to search, so null is
        // returned.
        if (this.rootView == null) {
            return null;
        }
        return (T) this.rootView.findViewById(id);
    }

    static final View createContentView(AlipaySuccessFragment_ target, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        // Inflates only if the superclass supplies no view; attachToRoot false still applies
        // container's layout params without attaching the view.
        target.rootView = target.callSuperOnCreateView(inflater, container, savedInstanceState);
        if (target.rootView == null) {
            target.rootView = inflater.inflate(R.layout.fragment_alipay_success, container, false);
        }
        return target.rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(methodStaticPart, this, this, new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectObject = FragmentAspectj.aspectOf();
            Object[] parameters = new Object[]{this, inflater, container, savedInstanceState, joinPoint};
            AlipaySuccessFragmentViewInvoker invoker = new AlipaySuccessFragmentViewInvoker(parameters);
            int flags = 69648;
            // The advice gets the closure bound to the join point; its return value becomes the
            // fragment's view.
            return (View) aspectObject.fragmentOnCreateViewMethod(invoker.linkClosureAndJoinPoint(flags));
        } catch (Throwable t) {
            // Any Throwable from the advice, checked or not, leaves onCreateView unwrapped.
            throw rethrowUnchecked(t);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        this.action_bar = null;
    }

    private void bindAnnotations(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewRegistry.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // action_bar must be bound before openSuccess, which uses it at once; if the layout lacks
        // R.id.action_bar it stays null and openSuccess then throws NullPointerException.
        this.action_bar = (WhiteActionBar) hasViews.internalFindViewById(R.id.action_bar);
        openSuccess();
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private View callSuperOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets the static createContentView reach the superclass onCreateView without going back
        // through this class's aspect-routed override.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
