/*
 * Wires views and the onCreateView analytics join point around FAQDetailFragment. onCreate
 * installs this fragment's notifier and registers on it. onCreateView goes through the
 * FragmentAspectj advice, which runs onCreateViewBody to set rootView. onViewCreated fires the
 * notifier, so onViewChanged looks up the three views under rootView and calls init. onDestroyView
 * clears every view reference.
 */
package com.fenterel.totoro.fragment.detail;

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

public final class FAQDetailFragment_
    extends FAQDetailFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set by onCreateViewBody. It is null before creation and after onDestroyView, and
     * internalFindViewById then returns null.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so that injectExtras_ registers on it, then restores
        // the previous global notifier once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    static {
        // Fills the static pointcut at class load so onCreateView always has it for
        // Factory.makeJP.
        FAQDetailFragment_.initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FAQDetailFragment_.java", FAQDetailFragment_.class);
        pointcut = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.detail.FAQDetailFragment_",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 42);
    }

    private void injectExtras_(Bundle args) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, with rootView already set, so onViewChanged can find
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets go of the destroyed view tree; the next view creation assigns these again.
        rootView = null;
        faqRecycler = null;
        reloadFrame = null;
        bottomRightText = null;
    }

    private View callSuperOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        faqRecycler = hasViews.internalFindViewById(R.id.recycler_container);
        reloadFrame = hasViews.internalFindViewById(R.id.reloadable_frame_layout);
        bottomRightText = hasViews.internalFindViewById(R.id.fragment_help_faq_bottom_right_tv);
        // init uses all three views, so it runs only after they are assigned.
        init();
    }

    private static JoinPoint.StaticPart pointcut;

    // body of onCreateView, run by the around advice through its closure
    static final View onCreateViewBody(FAQDetailFragment_ fragment_, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        fragment_.rootView = fragment_.callSuperOnCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_help, unattached, when the superclass returns no view.
        if (fragment_.rootView == null) {
            fragment_.rootView = inflater.inflate(R.layout.fragment_help, container, false);
        }
        return fragment_.rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, new Object[]{inflater, container, savedInstanceState});

            // The advice gets a closure with this fragment, the arguments and the join point, and
            // proceeding runs onCreateViewBody.
            return (View) FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new FAQDetailFragmentViewInvoker(new Object[]{this, inflater, container, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws any Throwable unchanged by inferring T as an unchecked type; it never returns
     * normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
