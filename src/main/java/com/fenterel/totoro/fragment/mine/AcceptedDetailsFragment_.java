/*
 * Adds resource loading, view binding and analytics-wrapped view creation to
 * AcceptedDetailsFragment. onCreate loads the empty-state text and drawable and registers this
 * instance for view-change notices on its own notifier. onCreateView hands view creation to the
 * analytics aspect, and inflateFragmentView supplies the root view, inflating
 * fragment_accepted_details if the superclass returns none. onViewCreated fires onViewChanged,
 * which looks up the three views and only then calls afterViews. onDestroyView clears the view
 * fields so the next bind starts fresh.
 */
package com.fenterel.totoro.fragment.mine;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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

/**
 * Subclass of AcceptedDetailsFragment that binds views and resources, then calls afterViews
 * once views exist.
 */
public final class AcceptedDetailsFragment_
        extends AcceptedDetailsFragment
        implements HasViews, OnViewChangedListener {
    static { initJoinPoints(); }
    /**
     * The tree that internalFindViewById searches; it is null before inflation and after
     * onDestroyView.
     */
    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is current only during initInjections and super.onCreate, so the
        // registration lands on it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null once rootView is cleared, so lookups made after onDestroyView return no
        // views.
        return (rootView == null)?null:((T) rootView.findViewById(id));
    }

    private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets the static inflateFragmentView call the superclass onCreateView, which is
        // unreachable through super from a static method.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    final static View inflateFragmentView(AcceptedDetailsFragment_ fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint ajc$tjp_0) {
        fragment.rootView = fragment.superOnCreateView(inflater, container, savedInstanceState);
        // Falls back to fragment_accepted_details when the superclass returns null, without
        // attaching to container, since the fragment manager adds the view.
        if (fragment.rootView == null) { fragment.rootView = inflater.inflate(R.layout.fragment_accepted_details, container, false); }
        return fragment.rootView;
    }

    /**
     * Static join point part for onCreateView's execution, built once by the static initializer.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private static void initJoinPoints() {
        Factory factory = new Factory("AcceptedDetailsFragment_.java", AcceptedDetailsFragment_.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.mine.AcceptedDetailsFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 44);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // View creation runs through the analytics aspect, which calls back into inflateFragmentView
            JoinPoint ajc$tjp_0 = Factory.makeJP(AcceptedDetailsFragment_.ajc$tjp_0, this, this, new Object[]{ inflater, container, savedInstanceState});
            // The closure's state array is fragment, inflater, container, saved state, then join
            // point.
            return (View) FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new AcceptedDetailsCreateViewAction(new Object[] { this, inflater, container, savedInstanceState, ajc$tjp_0}) .linkClosureAndJoinPoint(69648));
        } catch(Throwable t) {
            // Throwables from the aspect propagate unwrapped, checked ones included.
            throw rethrow(t);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Later internalFindViewById calls return null until a new view is inflated.
        rootView = null;
        // Cleared so the old view tree is released; onViewChanged sets them again before
        // afterViews uses them.
        refreshLayout = null;
        detailsList = null;
        reloadFrame = null;
    }

    private void initInjections(Bundle savedInstanceState) {
        // Runs from onCreate, when the fragment is already attached, so getActivity() is available
        // for the resources.
        Resources resources = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        emptyMessage = resources.getString(R.string.sds_base_empty_message);
        noMoreDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.withdraw_content_nomore);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Delivers the view-changed notice to this fragment, since onCreate registered it on
        // onViewChangedNotifier_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        refreshLayout = ((MaterialRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
        detailsList = ((HeaderFooterRecyclerView) hasViews.internalFindViewById(R.id.details_rv));
        reloadFrame = ((ReloadableFrameLayout) hasViews.internalFindViewById(R.id.reload_frame_layout));
        // Must follow the three lookups, since afterViews immediately uses refreshLayout,
        // detailsList and reloadFrame.
        afterViews();
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // The unchecked cast throws t as is; callers use throw rethrow(t) only to satisfy the
        // compiler, as this never returns.
        throw (T) t;
    }

}
