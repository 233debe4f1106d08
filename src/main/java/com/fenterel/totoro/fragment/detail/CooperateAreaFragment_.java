/*
 * Wires views, the click handler and analytics join points around CooperateAreaFragment. During
 * onCreate, a per-instance OnViewChangedNotifier is installed and this fragment registers on it.
 * onCreateView passes through the FragmentAspectj advice, which runs onCreateViewBody to build
 * rootView. onViewCreated then fires the notifier. onViewChanged looks up views under rootView,
 * sets the check view's click listener and calls initViews. onDestroyView releases every view
 * reference.
 */
package com.fenterel.totoro.fragment.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.totoro.R;

import java.lang.invoke.MethodHandles;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class CooperateAreaFragment_
    extends CooperateAreaFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds the root view from onCreateViewBody. It is null before onCreateView and after
     * onDestroyView, and in those states internalFindViewById returns null.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the static registration in injectExtras_
        // attach to onViewChangedNotifier_. Restoring the previous notifier afterwards leaves the
        // global one as it was for other components.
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
        // Fills the static pointcut when the class loads, so it is already set when onCreateView
        // first passes it to Factory.makeJP.
        CooperateAreaFragment_.initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CooperateAreaFragment_.java", CooperateAreaFragment_.class);
        // Describes the execution of onCreateView by its declaring class, parameter types and
        // names, and View return type; the join point built in onCreateView refers to this static
        // part.
        pointcut = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.detail.CooperateAreaFragment_",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 43);
    }

    /**
     * The Bundle is not read; the method's only effect is the listener registration.
     */
    private void injectExtras_(Bundle args) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the superclass has handled the view. rootView is already set by
        // onCreateView, so the lookups in onViewChanged succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed view tree; the next onCreateView and onViewChanged
        // assign them again.
        rootView = null;
        reloadFrame = null;
        areaRecycler = null;
    }

    /**
     * Lets the static onCreateViewBody reach the superclass onCreateView, which it cannot call
     * with super itself.
     */
    private View callSuperOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Either lookup returns null when the layout lacks that id; initViews then works with a
        // null field.
        reloadFrame = hasViews.internalFindViewById(R.id.reload_frame_layout);
        areaRecycler = hasViews.internalFindViewById(R.id.cooperate_area_rv);
        View view_check_ic_cbv = hasViews.internalFindViewById(R.id.check_ic_cbv);
        // The click listener is attached only when the layout contains check_ic_cbv.
        if (view_check_ic_cbv != null) {
            view_check_ic_cbv.setOnClickListener(new View.OnClickListener() {
                private static JoinPoint.StaticPart clickPointcut = null;

                static {
                    initClickPointcut();
                }

                private static void initClickPointcut() {
                    // the lexical class is this listener's own class
                    Factory factory = new Factory("CooperateAreaFragment_.java", MethodHandles.lookup().lookupClass());
                    clickPointcut = factory.makeSJP("method-execution",
                            factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.detail.CooperateAreaFragment_$1",
                                    "android.view.View", "view", "", "void"), 83);
                }

                @Override
                public void onClick(View view) {
                    try {
                        // The join point is built before launchTask. The finally block reports the
                        // click to ViewOnClickListenerAspectj even if launchTask throws.
                        JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, view);

                        try {
                            CooperateAreaFragment_.this.launchTask();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable undeclared$) {
                        // rethrow$ infers T as an unchecked type, so any Throwable, checked or
                        // not, leaves unwrapped. The throw inside never returns, and the
                        // RuntimeException return type only satisfies the throw statement here.
                        throw rethrow$(undeclared$);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
        }
        initViews();
    }

    private static JoinPoint.StaticPart pointcut;

    // body of onCreateView, run by the around advice through its closure
    static final View onCreateViewBody(CooperateAreaFragment_ fragment_, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        fragment_.rootView = fragment_.callSuperOnCreateView(inflater, container, savedInstanceState);
        // The superclass view is used when one exists; only when it returns null is
        // fragment_cooperate_area inflated, unattached, into container.
        if (fragment_.rootView == null) {
            fragment_.rootView = inflater.inflate(R.layout.fragment_cooperate_area, container, false);
        }
        return fragment_.rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, new Object[]{inflater, container, savedInstanceState});

            // The advice receives a closure holding this fragment, the three arguments and the
            // join point. When it proceeds, onCreateViewBody runs, and its result is cast back to
            // View.
            return (View) FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new CooperateAreaFragmentViewInvoker(new Object[]{this, inflater, container, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
