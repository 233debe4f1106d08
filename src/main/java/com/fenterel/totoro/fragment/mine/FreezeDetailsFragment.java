/*
 * Shows a paged list of frozen income records with pull-to-refresh and load-more. afterViews
 * registers for events and builds queryParams covering the last 30 days, then wires the list and
 * asks for the first page. Each request sends queryParams to RemoteDataApi, and the reply returns
 * to handleDetails through FreezeDetailsCallback, tagged with the request type. Rows from
 * successful replies are appended to loadedItems, which the adapter reads, and queryParams.page
 * moves forward only when a page has rows. A WithdrawDetailEvent with position 2 replaces the
 * query and starts again from page 1.
 */
package com.fenterel.totoro.fragment.mine;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AcceptedDetailsBean;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.WithdrawDetailEvent;
import com.fenterel.totoro.fragment.base.ImmerseFragment;
import com.fenterel.totoro.ui.item.content.WithdrawDetailItem;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;

public class FreezeDetailsFragment extends ImmerseFragment {

    MaterialRefreshLayout refreshLayout;

    HeaderFooterRecyclerView detailList;

    ReloadableFrameLayout reloadLayout;

    /**
     * Icon and text passed to showEmptyHint when a first load returns no rows.
     */
    Drawable emptyIcon;
    String emptyText;

    /**
     * Rows of the most recent reply, used to test for an empty first page.
     */
    List<AcceptedDetailsBean.AcceptedDetail> currentItems;
    /**
     * Rows on screen, in arrival order; cleared at the start of a refresh or a new query.
     */
    private List<AcceptedDetailsBean.AcceptedDetail> loadedItems;
    /**
     * Date range and page number sent with every request; appendDetails advances its page.
     */
    private WithdrawDetailEvent queryParams;

    void afterViews() {
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        queryParams = new WithdrawDetailEvent();
        loadedItems = new ArrayList<>();
        // The start date is the current moment moved back 30 days on the calendar and the end date
        // is now, both formatted with DateUtils.dateFormat.
        Calendar ca = Calendar.getInstance();
        ca.add(Calendar.DAY_OF_MONTH, -30);
        queryParams.stime = DateUtils.formatDate(ca.getTime().getTime(), DateUtils.dateFormat);
        queryParams.etime = DateUtils.formatDate(System.currentTimeMillis(), DateUtils.dateFormat);
        setupList();
        requestDetails(2);
    }

    private void setupList() {
        refreshLayout.setRefresh(true);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh clears the rows before it sends, so the list is empty while the request
                // runs.
                queryParams.page = 1;
                loadedItems.clear();
                detailList.getAdapter().notifyDataSetChanged();
                requestDetails(0);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                requestDetails(1);
            }
        });

        detailList.setLayoutManager(new LinearLayoutManager(getContext()));
        detailList.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a_2.a_3(getContext())
                .b(R.color.color_ebebeb).b(R.dimen.dp_15, R.dimen.dp_0).b());
        detailList.setAdapter(new DetailAdapter());
    }

    // requestType: 2 = first load (uses the reload layout), 0 = pull to refresh, 1 = load more
    private void requestDetails(int requestType) {
        // Load-more stays off until appendDetails sees rows, so an empty page stops paging.
        refreshLayout.setLoadMore(false);
        Action1 subscriber = FreezeDetailsCallback.create(this, requestType);
        Observable observable = RemoteDataApi.fetchFrozenIncomeList(queryParams);

        if (requestType == 2) {
            SubscriptionHelper.subscribeWithReloadOnly(reloadLayout, observable, subscriber);
        } else {
            SubscriptionHelper.subscribeSimple(observable, subscriber);
        }
    }

    static void handleDetails(FreezeDetailsFragment fragment, int requestType, BaseResponse response) {
        // The view fields are null after the view is destroyed, so late replies stop here.
        if (fragment.refreshLayout == null) {
            return;
        }
        // Both spinners stop on every reply that gets this far, whether it succeeded or not.
        fragment.refreshLayout.finishRefresh();
        fragment.refreshLayout.finishRefreshLoadMore();
        if (ResponseUtils.isSuccess(response)) {
            // The cast expects the result to be an AcceptedDetailsBean; null or empty rows are
            // treated as empty by appendDetails.
            fragment.currentItems = ((AcceptedDetailsBean) response.result).rows;
            fragment.appendDetails(fragment.currentItems);
            // The hint appears only for a type 2 request with no rows, that is, the first load or
            // a new query.
            if (requestType == 2 && CollectionUtils.isEmpty(fragment.currentItems)) {
                fragment.reloadLayout.showEmptyHint(fragment.emptyIcon, fragment.emptyText);
            }
        }
    }

    private void appendDetails(List<AcceptedDetailsBean.AcceptedDetail> list){
        // Returns before the page moves, so after an empty reply the next load more asks for the
        // same page.
        if (CollectionUtils.isEmpty(list)) return;

        loadedItems.addAll(list);
        refreshLayout.setLoadMore(true);
        detailList.getAdapter().notifyDataSetChanged();
        // Example: after a new query sets page to 1 and 20 rows arrive, page becomes 2 and load
        // more asks for page 2.
        queryParams.page++;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checks before unregistering, since registration only happens in afterViews.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WithdrawDetailEvent event) {
        // Only events with position 2 are taken, and only while the view is bound; the event
        // object itself becomes queryParams, so later page increments change that object too.
        if (event.position == 2 && refreshLayout != null) {
            queryParams = event;
            queryParams.page = 1;
            loadedItems.clear();
            detailList.getAdapter().notifyDataSetChanged();
            // Type 2, so the reload layout shows progress and the empty hint for the new range.
            requestDetails(2);
        }
    }

    class DetailAdapter extends RecyclerView.Adapter<DetailViewHolder> {

        @Override
        public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DetailViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.item_withdraw_detail, detailList, false));
        }

        @Override
        public void onBindViewHolder(DetailViewHolder holder, int position) {
            // The position indexes loadedItems directly and must stay within getItemCount.
            holder.bind(loadedItems.get(position));
        }

        @Override
        public int getItemCount() {
            // The list is created in afterViews, so it is null until then and the count is 0.
            return loadedItems == null ? 0 : loadedItems.size();
        }
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {

        public DetailViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Assumes the root view of item_withdraw_detail is a WithdrawDetailItem; if it is not, the
         * cast throws.
         */
        public void bind(AcceptedDetailsBean.AcceptedDetail detail) {
            ((WithdrawDetailItem) itemView).bindDetail(detail);
        }
    }
}
