/*
 * Shows a paged list of income records for a date range, which defaults to the last 30 days.
 * afterViews runs once the views are bound: it registers on EventBus, builds the query, wires
 * pull-to-refresh, load-more and the adapter, then loads the first page as a reload. Each load
 * subscribes to RemoteDataApi.fetchIncomeRecords with a callback from
 * AcceptedDetailsResponseAction. onPageLoaded appends successful rows to details, the list the
 * adapter reads, and moves query.page forward. A WithdrawDetailEvent with position 1 replaces the
 * query and starts again from an empty list.
 */
package com.fenterel.totoro.fragment.mine;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.base.utils.LogUtils;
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
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;

public class AcceptedDetailsFragment extends ImmerseFragment {

    /**
     * Backing list for the adapter. It is null until afterViews, cleared on refresh or event
     * reload, and grows by each non-empty page.
     */
    private List<AcceptedDetailsBean.AcceptedDetail> details;

    /**
     * Rows of the most recent successful response, kept after being appended.
     */
    List<AcceptedDetailsBean.AcceptedDetail> responseRows;

    /**
     * Request parameters sent on every load. Its page advances only after a non-empty page
     * arrives.
     */
    private WithdrawDetailEvent query;

    MaterialRefreshLayout refreshLayout;

    ReloadableFrameLayout reloadFrame;

    HeaderFooterRecyclerView detailsList;

    String emptyMessage;

    Drawable noMoreDrawable;

    void afterViews() {
        // afterViews runs each time the views are rebound, and registering the same subscriber
        // twice throws in EventBus, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        query = new WithdrawDetailEvent();
        details = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // The start time is 30 days before now; Calendar.add moves back across month and year
        // boundaries as needed.
        calendar.add(Calendar.DAY_OF_MONTH, - 30);
        query.stime = DateUtils.formatDate(calendar.getTime().getTime(), DateUtils.dateFormat);
        query.etime = DateUtils.formatDate(System.currentTimeMillis(), DateUtils.dateFormat);
        setupViews();
        // The first load is a reload, so reloadFrame tracks the request and an empty first page
        // shows the empty view.
        loadPage(REQUEST_RELOAD);
    }

    private void setupViews() {
        refreshLayout.setRefresh(true);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh restarts at page 1 and empties the list before requesting, so old rows
                // are not mixed with the new first page.
                query.page = 1;
                details.clear();
                detailsList.getAdapter().notifyDataSetChanged();
                loadPage(REQUEST_REFRESH);
            }
            @Override public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Requests query.page, which appendDetails already advanced past the last page
                // received.
                loadPage(REQUEST_LOAD_MORE);
            }
        });

        detailsList.setLayoutManager(new LinearLayoutManager(getContext()));
        detailsList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.color_ebebeb)
                .marginResId(R.dimen.dp_15, R.dimen.dp_0)
                .build());
        detailsList.setAdapter(new AcceptedDetailAdapter());
    }

    /**
     * The request type picks the subscription helper in loadPage and decides in onPageLoaded
     * whether an empty result shows the empty view.
     */
    private static final int REQUEST_REFRESH = 0;
    private static final int REQUEST_LOAD_MORE = 1;
    private static final int REQUEST_RELOAD = 2;


    private void loadPage(int requestType) {
        // Load-more stays off until appendDetails gets a non-empty page, so an empty page ends
        // paging.
        refreshLayout.setLoadMore(false);
        Action1<BaseResponse> onNext = AcceptedDetailsResponseAction.create(this, requestType);

        LogUtils.d("params:", new Gson().toJson(query));
        Observable observable = RemoteDataApi.fetchIncomeRecords(query);

        if (requestType == REQUEST_RELOAD) {
            // Only reloads go through reloadFrame; refresh and load-more rely on the refresh
            // layout's own indicators.
            SubscriptionHelper.subscribeWithReloadOnly(reloadFrame, observable, onNext);
        } else {
            SubscriptionHelper.subscribeSimple(observable, onNext);
        }
    }


    /**
     * A null or empty page changes nothing: no rows, no page advance, and load-more stays off. For
     * example, if page 1 brings 20 rows, details holds 20 and page becomes 2; if page 2 is then
     * empty, page stays 2.
     */
    private void appendDetails(List<AcceptedDetailsBean.AcceptedDetail> newRows) {
        if (!CollectionUtils.isEmpty(newRows)) {
            details.addAll(newRows);
            refreshLayout.setLoadMore(true);
            detailsList.getAdapter().notifyDataSetChanged();
            query.page++;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy rather than onDestroyView, so events still arrive while the
        // view is gone; onEvent's null check covers that case.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WithdrawDetailEvent event) {
        // With no bound views the event is dropped entirely, and the query is not replaced either.
        if (refreshLayout == null) {
            return;
        }
        // Only events with position 1 are handled here; all others are ignored.
        if (event.position == 1) {
            // The event object itself becomes the query, so later page increments change that
            // event.
            query = event;
            query.page = 1;
            details.clear();
            detailsList.getAdapter().notifyDataSetChanged();
            loadPage(REQUEST_RELOAD);
        }
    }

    class AcceptedDetailAdapter extends RecyclerView.Adapter<AcceptedDetailViewHolder> {

        @Override
        public AcceptedDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with detailsList as parent for its layout params but not attached; the
            // RecyclerView attaches it.
            return new AcceptedDetailViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_withdraw_detail, detailsList, false));
        }

        @Override
        public void onBindViewHolder(AcceptedDetailViewHolder holder, int position) {
            // details is non-null here, since items exist only after afterViews created the list.
            holder.bind(details.get(position));
        }

        @Override
        public int getItemCount() {
            // Guards against details being null before afterViews runs.
            return details == null ? 0 : details.size();
        }
    }

    class AcceptedDetailViewHolder extends RecyclerView.ViewHolder {

        public AcceptedDetailViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(AcceptedDetailsBean.AcceptedDetail acceptedDetail) {
            ((WithdrawDetailItem) itemView).bindDetail(acceptedDetail);
        }
    }


    /**
     * Stops both indicators, then appends the page's rows.
     */
    void onPageLoaded(int requestType, BaseResponse response) {
        // A response arriving after the views were cleared is ignored, so nothing is touched on a
        // destroyed view.
        if (refreshLayout == null) {
            return;
        }
        // Both indicators stop whatever the request type or outcome; a failed response then
        // appends nothing.
        refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();
        if (ResponseUtils.isSuccess(response)) {
            responseRows = ((AcceptedDetailsBean) response.result).rows;
            appendDetails(responseRows);
            // Only a reload shows the empty view on an empty result; an empty refresh just leaves
            // the list blank.
            if (requestType == REQUEST_RELOAD && CollectionUtils.isEmpty(responseRows)) {
                reloadFrame.showEmpty(noMoreDrawable, emptyMessage);
            }
        }
    }
}
