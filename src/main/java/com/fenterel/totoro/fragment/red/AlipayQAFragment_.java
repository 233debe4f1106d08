/*
 * Adds view creation and binding to AlipayQAFragment. onCreateView routes through the
 * FragmentAspectj advice with a closure over its arguments, and createContentView yields the
 * superclass view or inflates fragment_alipay_qa, kept in rootView. Because onCreate registers the
 * fragment with its own notifier, the notification sent from onViewCreated reaches onViewChanged,
 * which calls openQA each time a view is created. onDestroyView clears rootView, after which view
 * lookups return null.
 */
package com.fenterel.totoro.fragment.red;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.fenterel.totoro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class AlipayQAFragment_
        extends AlipayQAFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Describes the onCreateView execution join point; set once by the static block and shared by
     * every onCreateView call.
     */
    private static JoinPoint.StaticPart methodStaticPart = null;

    static {
        makeJoinPointFactory();
    }

    private final OnViewChangedNotifier viewRegistry = new OnViewChangedNotifier();
    private View rootView;

    private static void makeJoinPointFactory() {
        Factory factory = new Factory("AlipayQAFragment_.java", AlipayQAFragment_.class);
        methodStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.red.AlipayQAFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 42);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Registration in bindAnnotations must happen while viewRegistry is the current notifier;
        // the previous notifier is put back only after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewRegistry);
        bindAnnotations(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // rootView is null before onCreateView and after onDestroyView, so lookups then return
        // null instead of throwing.
        if (this.rootView == null) {
            return null;
        }
        return (T) this.rootView.findViewById(id);
    }

    static final View createContentView(AlipayQAFragment_ target, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        // The superclass view takes priority; only a null result triggers inflation, and
        // attachToRoot false uses container for layout params without adding the view to it.
        target.rootView = target.callSuperOnCreateView(inflater, container, savedInstanceState);
        if (target.rootView == null) {
            target.rootView = inflater.inflate(R.layout.fragment_alipay_qa, container, false);
        }
        return target.rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(methodStaticPart, this, this, new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectObject = FragmentAspectj.aspectOf();
            Object[] parameters = new Object[]{this, inflater, container, savedInstanceState, joinPoint};
            AlipayQAFragmentViewInvoker invoker = new AlipayQAFragmentViewInvoker(parameters);
            int flags = 69648;
            // The advice receives the closure linked to the join point; whatever it returns is
            // cast to View.
            return (View) aspectObject.fragmentOnCreateViewMethod(invoker.linkClosureAndJoinPoint(flags));
        } catch (Throwable t) {
            // Advice may throw any Throwable; it is rethrown as is, neither wrapped nor declared.
            throw rethrowUnchecked(t);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping rootView releases the old hierarchy and makes internalFindViewById return null.
        this.rootView = null;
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
        openQA();
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private View callSuperOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Gives the static createContentView a way to reach the superclass onCreateView, bypassing
        // this class's aspect-routed override.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
