/*
 * Connects the fragment's seven view fields to views found by id in source, and clears them again.
 * bind has to run once the fragment's layout exists and before any of these fields is read. unbind
 * sets every field that bind filled back to null, so code touching them afterwards sees null.
 */
package com.fenterel.totoro.fragment.agent;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.WhiteActionBar;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.cjj.MaterialRefreshLayout;

public class AgentTaskMarketListFragment$$ViewBinder<T extends AgentTaskMarketListFragment>
implements ButterKnife.ViewBinder<T>
{

    /**
     * findRequiredView fails with an error naming the given text, such as "field 'targetRv'", when
     * the id is absent. castView reports the same text when the found view has the wrong type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        target.targetRv = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.swipe_target, "field 'targetRv'"), R.id.swipe_target, "field 'targetRv'");
        target.reloadableFrameLayout = (ReloadableFrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.reloadable_frame_layout, "field 'reloadableFrameLayout'"), R.id.reloadable_frame_layout, "field 'reloadableFrameLayout'");
        target.refreshLayout = (MaterialRefreshLayout)finder.castView((View)finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'"), R.id.refresh_layout, "field 'refreshLayout'");
        // There is no cast step here because the field is declared as a plain View.
        target.restoreLayout = (View)finder.findRequiredView(source, R.id.agent_restore_layout, "field 'restoreLayout'");
        target.restoreTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.agent_restore_tv, "field 'restoreTv'"), R.id.agent_restore_tv, "field 'restoreTv'");
        target.restoreDescTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.agent_restore_desc_tv, "field 'restoreDescTv'"), R.id.agent_restore_desc_tv, "field 'restoreDescTv'");
        target.marketHeaderActionBar = (WhiteActionBar)finder.castView((View)finder.findRequiredView(source, R.id.agent_market_header_wab, "field 'marketHeaderActionBar'"), R.id.agent_market_header_wab, "field 'marketHeaderActionBar'");
    }

    /**
     * This must mirror bind field for field; a field bound above but left out here keeps its view
     * after unbinding.
     */
    @Override
    public void unbind(final T target) {
        target.targetRv = null;
        target.reloadableFrameLayout = null;
        target.refreshLayout = null;
        target.restoreLayout = null;
        target.restoreTv = null;
        target.restoreDescTv = null;
        target.marketHeaderActionBar = null;
    }
}
