/*
 * Shows a paged list of proteges with pull-to-refresh and load-more. init sets up the RecyclerView
 * and refresh listener, then loadData requests the current page. The response comes back through
 * ProtegeAction into onProtegesLoaded, which stops the refresh indicators and, on success, sets
 * the title's right action and appends the page. The proteges list is shared with ProtegeAdapter,
 * and page, isFirstLoad and the load-more flag decide what the next load does.
 */
package com.fenterel.totoro.activity.invite;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.WebActivity;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.Protege;
import com.fenterel.totoro.ui.item.ProtegeItem;
import com.fenterel.totoro.ui.view.WhiteTitleView;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class ProtegeActivity extends BaseAnnoActovity {

    ReloadableFrameLayout reloadFrame;

    MaterialRefreshLayout refreshLayout;

    RecyclerView protegeList;

    WhiteTitleView titleView;

    String rightTitle;

    /**
     * Backing data for ProtegeAdapter. It is only cleared or appended to, never replaced, so the
     * adapter always reads this instance.
     */
    private List<Protege> proteges = new ArrayList<>();
    /**
     * Page number sent to fetchProteges, starting at 1. Refresh resets it to 1, and load-more
     * increments it before requesting.
     */
    private int page = 1;
    private boolean isFirstLoad = true;

    void init() {
        applyDefaultTint();
        setupList();
        loadData();
    }

    private void setupList() {
        protegeList.setLayoutManager(new LinearLayoutManager(this));
        protegeList.setAdapter(new ProtegeAdapter());
        refreshLayout.setRefresh(true);
        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Clears and notifies at once so no stale rows show while page 1 is refetched.
                // Because isFirstLoad is already false, this reload takes the subscribeSimple
                // path.
                proteges.clear();
                protegeList.getAdapter().notifyDataSetChanged();
                page = 1;
                loadData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // For example, with pages 1 and 2 shown, pulling up sets page to 3 and requests
                // it.
                page++;
                loadData();
            }
        });
    }

    private void loadData() {
        // Load-more stays off while the request runs. Only appendProteges turns it back on, and
        // only for a non-empty page, so an empty page ends further paging.
        refreshLayout.setLoadMore(false);
        Observable observable = RemoteDataApi.fetchProteges(page);
        Action1 action = ProtegeAction.create(this);
        // Only the very first page load goes through the reloadable frame
        if (page == 1 && isFirstLoad) {
            isFirstLoad = false;
            proteges.clear();
            SubscriptionHelper.subscribeWithReloadOnly(reloadFrame, observable, action);
        } else {
            SubscriptionHelper.subscribeSimple(observable, action);
        }
    }

    static void onProtegesLoaded(ProtegeActivity activity, BaseResponse response) {
        // Both indicators are finished before the success check, so a response that
        // ResponseUtils.isSuccess rejects still stops them.
        activity.refreshLayout.finishRefresh();
        activity.refreshLayout.finishRefreshLoadMore();
        if (ResponseUtils.isSuccess(response)) {
            activity.titleView.setTitleRight(activity.rightTitle);
            // The listener captures this response, whose message openRewardInfo later passes to
            // WebActivity. Each successful page replaces the listener with one holding the latest
            // response.
            activity.titleView.setRightTitlePressed(ProtegeClickListener.create(activity, response));
            activity.appendProteges((List) response.result);
        }
    }

    static void openRewardInfo(ProtegeActivity activity, BaseResponse response, View view) {
        // The clicked view is ignored; only rightTitle and the response message reach
        // WebActivity.start.
        WebActivity.start(activity, activity.rightTitle, response.message);
    }

    private void appendProteges(List<Protege> proteges) {
        if (!CollectionUtils.isEmpty(proteges)) {
            refreshLayout.setLoadMore(true);
            this.proteges.addAll(proteges);
            protegeList.getAdapter().notifyDataSetChanged();
        }
    }

    class ProtegeViewHolder extends RecyclerView.ViewHolder {

        public ProtegeViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(Protege protege) {
            ((ProtegeItem) itemView).bind(protege);
        }
    }

    class ProtegeAdapter extends RecyclerView.Adapter<ProtegeViewHolder> {

        @Override
        public ProtegeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProtegeViewHolder(LayoutInflater.from(ProtegeActivity.this)
                    .inflate(R.layout.item_protege, protegeList, false));
        }

        @Override
        public void onBindViewHolder(ProtegeViewHolder holder, int position) {
            holder.bind(proteges.get(position));
        }

        @Override
        public int getItemCount() {
            return proteges == null ? 0 : proteges.size();
        }
    }
}
