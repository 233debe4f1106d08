/*
 * Subclass that supplies the view for DetailIncomeGoldFragment and fills in its view fields.
 * onCreate puts annotationHelper in place as the current notifier while it registers this fragment
 * as a listener, then restores the previous notifier. onCreateView runs view creation through a
 * FragmentAspectj join point; createViewInternal keeps any view the parent class returns and
 * otherwise inflates fragment_detail_income_gold. onViewCreated then fires onViewChanged, which
 * looks up the views and calls afterViews, and onDestroyView clears those fields again.
 */
package com.fenterel.totoro.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class DetailIncomeGoldFragment_
        extends DetailIncomeGoldFragment implements HasViews, OnViewChangedListener {
    /**
     * Built once by the static block at the end of the class and shared by every onCreateView join
     * point.
     */
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;
    /**
     * Set during view creation and cleared in onDestroyView; internalFindViewById searches beneath
     * it.
     */
    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    /**
     * Uses the parent's view when there is one; when the parent returns null, the layout is
     * inflated here without being attached to container.
     */
    static final View createViewInternal(final DetailIncomeGoldFragment_ fragment, final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState, final JoinPoint joinPoint) {
        fragment.rootView = fragment.superOnCreateView(inflater, container, savedInstanceState);
        if ((fragment.rootView) == null) {
            fragment.rootView = inflater.inflate(R.layout.fragment_detail_income_gold, container, false);
        }
        return fragment.rootView;
    }

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        // Returns null rather than throwing when no view exists yet or the view has already been
        // destroyed.
        return (rootView) == null ? null : ((T) (rootView.findViewById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so swapping in
        // annotationHelper first makes this fragment listen to its own notifier; the old one is
        // restored after the parent's onCreate.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields is what makes handleRewards drop replies that arrive after the
        // view is gone.
        rootView = null;
        refreshLayout = null;
        rewardList = null;
        reloadLayout = null;
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final android.view.View view, final android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which fills the view fields and then starts the first load, so the
        // fields are set before afterViews uses them.
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        try {
            // The join point carries the three arguments so the FragmentAspectj call can see them.
            final JoinPoint joinPoint = Factory.makeJP(onCreateViewStaticPart, this, this, new Object[]{ inflater, container, savedInstanceState });
            final FragmentAspectj fragmentAspectj = FragmentAspectj.aspectOf();
            final Object[] args = new Object[]{ this, inflater, container, savedInstanceState, joinPoint };
            return ((View) (fragmentAspectj.fragmentOnCreateViewMethod(new DetailIncomeGoldFragmentViewAction(args).linkClosureAndJoinPoint(69648))));
        } catch (final Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        refreshLayout = ((MaterialRefreshLayout) (hasViews.internalFindViewById(R.id.refresh_layout)));
        rewardList = ((HeaderFooterRecyclerView) (hasViews.internalFindViewById(R.id.reward_rv)));
        reloadLayout = ((ReloadableFrameLayout) (hasViews.internalFindViewById(R.id.reload_frame_layout)));
        // Must stay after the three lookups; afterViews dereferences all of them.
        afterViews();
    }

    /**
     * The cast to T is unchecked and erased, so the throwable is thrown as it is, without
     * wrapping; the return type exists only so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DetailIncomeGoldFragment_.java", DetailIncomeGoldFragment_.class);
        onCreateViewStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.mine.DetailIncomeGoldFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 42);
    }

    private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    static {
        // Runs before any instance exists, so onCreateViewStaticPart is ready by the first
        // onCreateView.
        initJoinPoints();
    }
}
