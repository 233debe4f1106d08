/*
 * Subclass of DetailExpendGoldFragment that inflates its layout, binds the three view fields by id
 * once the view exists, and then starts the fragment through afterViews. onCreate installs its own
 * notifier so that bindAnnotations registers this fragment as the listener, and onViewCreated
 * fires that notifier. onDestroyView nulls the root and all three view fields, which is why
 * onRewardsLoaded checks refreshLayout for null.
 */
package com.fenterel.totoro.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.totoro.R;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetailExpendGoldFragment_ extends DetailExpendGoldFragment
        implements OnViewChangedListener, HasViews
{

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs annotationHelper for the duration of the registration in bindAnnotations; the
        // previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        bindAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater  inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the annotated layout when the base class returns no view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_detail_expend_gold, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        refreshLayout = null;
        rewardRecyclerView = null;
        reloadFrameLayout = null;
    }

    private void bindAnnotations(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged, which binds the fields and starts the first load.
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        refreshLayout = ((MaterialRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
        rewardRecyclerView = ((HeaderFooterRecyclerView) hasViews.internalFindViewById(R.id.reward_rv));
        reloadFrameLayout = ((ReloadableFrameLayout) hasViews.internalFindViewById(R.id.reload_frame_layout));
        // afterViews runs only after all three views are bound, since setupViews dereferences
        // each of them.
        afterViews();
    }
}
