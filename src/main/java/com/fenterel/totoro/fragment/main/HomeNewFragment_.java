/*
 * Wires the views of HomeNewFragment into its fields. onCreate registers this instance as a
 * listener on its own notifier. onCreateView sends view creation through the FragmentAspectj
 * aspect, which either reuses the superclass's view or inflates fragment_home_new. onViewCreated
 * then fires the notifier, so onViewChanged looks up each widget by id and calls refreshPage.
 * internalFindViewById searches only rootView_, so lookups return null before onCreateView and
 * after onDestroyView, which clears the root and every widget field.
 */
package com.fenterel.totoro.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.fenterel.totoro.R;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class HomeNewFragment_
    extends HomeNewFragment
    implements HasViews, OnViewChangedListener {

    /**
     * Static description of the onCreateView signature, built once by the static initializer; each
     * onCreateView call uses it to build a runtime join point.
     */
    private static JoinPoint.StaticPart onCreateViewJoinPoint = null;
    /**
     * Per-instance notifier; it only collects listeners registered while it is the current
     * notifier during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView_;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("HomeNewFragment_.java", HomeNewFragment_.class);
        onCreateViewJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.main.HomeNewFragment_",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 42);
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Swapping in this instance's notifier before init_ makes the registration land on it.
        // Restoring the previous notifier afterwards keeps later registrations elsewhere from
        // landing on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // rootView_ is null until onCreateViewBody sets it and again after onDestroyView, so
        // callers must tolerate a null result.
        if (rootView_ == null) {
            return null;
        }
        return (T) rootView_.findViewById(id);
    }

    /**
     * A non-null view from HomeNewFragment's own onCreateView wins. Only when it returns null is
     * the layout inflated, with attachToRoot false so the view is not added to container here.
     */
    static final View onCreateViewBody(HomeNewFragment_ fragment_, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        fragment_.rootView_ = fragment_.super$onCreateView(inflater, container, savedInstanceState);
        if (fragment_.rootView_ == null) {
            fragment_.rootView_ = inflater.inflate(R.layout.fragment_home_new, container, false);
        }
        return fragment_.rootView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        try {
            // 经由 FragmentAspectj 切面执行 onCreateView
            JoinPoint joinPoint = Factory.makeJP(onCreateViewJoinPoint, this, this,
                    new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            Object[] closureState = {this, inflater, container, savedInstanceState, joinPoint};
            // The aspect gets a closure holding this fragment, the three arguments and the join
            // point, and its Object result is cast back to View.
            return (View) aspectj.fragmentOnCreateViewMethod(
                    new HomeNewCreateViewClosure(closureState).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Any Throwable from the aspect, checked ones included, propagates unchanged rather
            // than wrapped.
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the root and the widget fields stops the fragment from holding destroyed views.
        // onViewChanged fills them again on the next view creation.
        rootView_ = null;
        refreshLayout = null;
        reloadLayout = null;
        recyclerView = null;
        checkInButton = null;
        taskListButton = null;
        checkInTipView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged on each listener registered during onCreate, this fragment included,
        // once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, and an id bound to another widget type would fail
        // the cast with ClassCastException.
        refreshLayout = ((MaterialRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
        reloadLayout = ((ReloadableFrameLayout) hasViews.internalFindViewById(R.id.reload_frame_layout));
        recyclerView = ((HeaderFooterRecyclerView) hasViews.internalFindViewById(R.id.home_hfrv));
        checkInButton = ((ImageView) hasViews.internalFindViewById(R.id.signin_iv));
        taskListButton = ((TextView) hasViews.internalFindViewById(R.id.my_task_tv));
        checkInTipView = hasViews.internalFindViewById(R.id.signin_new);
        // Runs only after all six fields are assigned, so refreshPage can use them.
        refreshPage();
    }

    /**
     * The unchecked cast to T is erased, which lets any Throwable be thrown without a throws
     * clause; the RuntimeException return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Bridge that lets the static onCreateViewBody reach the superclass onCreateView, since super
     * cannot be used from a static context.
     */
    private View super$onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
