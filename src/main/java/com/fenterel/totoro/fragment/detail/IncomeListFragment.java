/*
 * Shows a paged list of income rows for one income total passed in the fragment arguments. On view
 * creation it reads that total, builds the list with an optional description header, and requests
 * the first page with no page id. Every response goes through one shared callback, which appends
 * rows, stores the next page id or shows the empty state. The load-more gesture asks for the
 * stored id until it becomes null. The adapter groups rows under a date tag shown on the first row
 * of each formatted date.
 */
package com.fenterel.totoro.fragment.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.IncomeList;
import com.fenterel.totoro.data.net.model.IncomeTotal;
import com.fenterel.totoro.data.net.model.request.IncomeListBody;
import com.fenterel.totoro.fragment.base.BaseLifecycleFragment;
import com.fenterel.totoro.ui.view.CommonActionBar;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class IncomeListFragment extends BaseLifecycleFragment {
    @Bind(R.id.title)
    CommonActionBar commonActionBar;
    @Bind(R.id.refresh_layout)
    MaterialRefreshLayout materialRefreshLayout;
    @Bind(R.id.reloadable_frame_layout)
    ReloadableFrameLayout reloadableFrameLayout;
    @Bind(R.id.recycler_container)
    HeaderFooterRecyclerView rycList;
    /**
     * Read from the arguments under "incomeData"; supplies the title, the optional description and
     * the id used in every page request.
     */
    private IncomeTotal incomeTotal;
    private List<IncomeList.Rows> rows;
    /**
     * Id for the next page from the last successful response; null means there is nothing further
     * to request.
     */
    private Integer nextPageId;
    /**
     * Becomes true after the first successful response; from then on, empty or failed responses no
     * longer switch to the empty state.
     */
    private boolean hasLoaded = false;
    private Action1<BaseResponse<IncomeList>> responseCallback = new Action1<BaseResponse<IncomeList>>() {
        public void handleResponse(BaseResponse<IncomeList> response) {
            // The empty state is shown only while nothing has been loaded yet
            if((response == null || !response.code.equals("200") || CollectionUtils.isEmpty(response.result.rows)) && !IncomeListFragment.this.hasLoaded) {
                // The total's description, when non-blank, becomes the empty-state message;
                // otherwise the default empty view is used.
                if(IncomeListFragment.this.incomeTotal.desc != null && !TextUtils.isEmpty(IncomeListFragment.this.incomeTotal.desc)) {
                    IncomeListFragment.this.reloadableFrameLayout.showEmptyMessage(IncomeListFragment.this.incomeTotal.desc);
                } else {
                    IncomeListFragment.this.reloadableFrameLayout.showEmpty();
                }

                // Turns load-more off and clears the page id so no further page is requested.
                IncomeListFragment.this.materialRefreshLayout.setLoadMore(false);
                IncomeListFragment.this.nextPageId = null;
            } else if(response != null && response.code.equals("200") && response.result != null) {
                // A later page that failed skips this branch and keeps the current page id.
                IncomeListFragment.this.nextPageId = response.result.id;
                if(!CollectionUtils.isEmpty(response.result.rows)) {
                    IncomeListFragment.this.appendRows(response.result.rows);
                }
                // A successful page without a next id is the last one, so load-more is switched
                // off.
                if(response.result.id == null) {
                    IncomeListFragment.this.materialRefreshLayout.setLoadMore(false);
                }

                IncomeListFragment.this.hasLoaded = true;
            }

            // Runs for every response, so the load-more indicator always stops whichever branch
            // was taken.
            IncomeListFragment.this.materialRefreshLayout.finishRefreshLoadMore();
        }

        @Override
        public void call(BaseResponse<IncomeList> incomeListBaseResponse) {
            this.handleResponse(incomeListBaseResponse);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_income_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.incomeTotal = (IncomeTotal)this.getArguments().getSerializable("incomeData");
        this.setupList();
        // A null page id selects the first-page path in requestRows.
        this.requestRows((Integer)null);
    }

    private void setupList() {
        this.commonActionBar.setTitle(this.incomeTotal.title);
        this.rows = new ArrayList();
        this.rycList.setLayoutManager(new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false));
        // The description header is added only when the description is non-blank.
        if(this.incomeTotal.desc != null && !TextUtils.isEmpty(this.incomeTotal.desc)) {
            View header = LayoutInflater.from(this.getContext()).inflate(R.layout.view_commission_income_header, this.rycList, false);
            TextView title = (TextView)header.findViewById(R.id.invite_guide_title);
            title.setText(this.incomeTotal.desc);
            this.rycList.addHeaderView(header);
        }

        this.rycList.setAdapter(new IncomeListFragment.IncomeRowAdapter());
        // Load-more starts enabled; the response callback turns it off on an empty first page or
        // on the last page.
        this.materialRefreshLayout.setLoadMore(true);
        this.materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            // Pull-to-refresh has no action here; only load-more fetches data.
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // With no next id, the indicator is stopped right away instead of sending a
                // request.
                if(IncomeListFragment.this.nextPageId != null) {
                    IncomeListFragment.this.requestRows(IncomeListFragment.this.nextPageId);
                } else {
                    materialRefreshLayout.finishRefreshLoadMore();
                }

            }
        });
    }

    private void requestRows(Integer nid) {
        IncomeListBody body = new IncomeListBody(this.incomeTotal.id, nid);
        // Later pages use the simple subscription; only the first page passes the reloadable
        // layout to the helper. Both paths share the same callback.
        if(nid != null) {
            SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchIncomeList(body), this.responseCallback);
        } else {
            SubscriptionHelper.subscribeWithReloadOnly(this.reloadableFrameLayout, RemoteDataApi.fetchIncomeList(body), this.responseCallback);
        }

    }

    private void appendRows(List<IncomeList.Rows> newData) {
        // Appends to the existing list and redraws every row, so date tags are recomputed against
        // the new neighbours.
        this.rows.addAll(newData);
        this.rycList.getAdapter().notifyDataSetChanged();
    }

    private class IncomeRowAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindViewHolder((IncomeListFragment.IncomeRowViewHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.createView(parent, viewType);
        }

        public IncomeListFragment.IncomeRowViewHolder createView(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(IncomeListFragment.this.getContext()).inflate(R.layout.item_icome_date, IncomeListFragment.this.rycList, false);
            return IncomeListFragment.this.new IncomeRowViewHolder(itemView);
        }

        /**
         * A row shows its date tag when it is the first row or when its formatted date differs
         * from the previous row's. Example: formatted dates A, A, B give tags at positions 0 and 2
         * only.
         */
        public void bindViewHolder(IncomeListFragment.IncomeRowViewHolder holder, int position) {
            boolean showDate = false;
            if(position == 0) {
                showDate = true;
            } else {
                // Dates are compared as formatted strings, so rows that format to the same day
                // fall into one group whatever their time of day.
                String lastDate = DateUtils.formatDate(IncomeListFragment.this.rows.get(position - 1).date, DateUtils.dateFormat);
                String date = DateUtils.formatDate(IncomeListFragment.this.rows.get(position).date, DateUtils.dateFormat);
                showDate = !lastDate.equals(date);
            }

            holder.bindRow(IncomeListFragment.this.rows.get(position), showDate);
        }

        @Override
        public int getItemCount() {
            return IncomeListFragment.this.rows.size();
        }
    }

    private class IncomeRowViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        private TextView amountText;
        private TextView dateTagText;

        public IncomeRowViewHolder(View view) {
            super(view);
            this.dateText = (TextView)view.findViewById(R.id.profit_date);
            this.amountText = (TextView)view.findViewById(R.id.day_income);
            this.dateTagText = (TextView)view.findViewById(R.id.profit_date_tv);
        }

        /**
         * The row's description goes in the date field and its amount is formatted through
         * MoneyFormatter. The tag is hidden explicitly because holders are recycled and may still
         * show a tag from an earlier row.
         */
        public void bindRow(IncomeList.Rows row, boolean showDateTag) {
            this.dateText.setText(row.desc);
            this.amountText.setText(MoneyFormatter.formatAmount(IncomeListFragment.this.getContext(), row.amount));
            if(showDateTag) {
                this.dateTagText.setVisibility(View.VISIBLE);
                this.dateTagText.setText(DateUtils.formatDate(row.date, DateUtils.dateFormat));
            } else {
                this.dateTagText.setVisibility(View.GONE);
            }

        }
    }
}
