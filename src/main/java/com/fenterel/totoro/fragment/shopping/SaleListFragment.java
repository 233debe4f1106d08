/*
 * Shows a paged list of remote orders below a hint header, loading further pages when the refresh
 * layout asks for more. goHomeAndReload posts a go-home event and loads the first page. loadOrders
 * fetches a page keyed by the last shown order's create_time, and showOrders appends the result to
 * orders. showOrders then turns load-more on or off by comparing the reply size with
 * DEFAULT_PAGE_SIZE, and creates or refreshes the adapter. The view fields are never assigned here
 * and may be null once the view is gone, so each callback checks them first.
 */
package com.fenterel.totoro.fragment.shopping;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AlimamaOrderList;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.request.AlimamaOrderListBody;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.ui.item.SaleOrderItemView;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class SaleListFragment extends BaseFragment {

    /**
     * The three view fields are assigned from outside this class when the view exists. Callbacks
     * test them for null before use.
     */
    ReloadableFrameLayout reloadableFrameLayout;
    MaterialRefreshLayout refreshLayout;
    HeaderFooterRecyclerView recyclerView;

    /**
     * Accumulates across pages; a first-page load starts it afresh.
     */
    private List<AlimamaOrderList> orders;

    /**
     * Posts the go-home event first, then starts a fresh first-page load.
     */
    public void goHomeAndReload() {
        EventBus.getDefault().post(BaseEvent.ShoppingEvent.GO_HOME);
        loadOrders(null);
    }

    // a null lastOrderTime loads the first page, otherwise the page after that order
    private void loadOrders(Long lastOrderTime) {
        final Observable<BaseResponse<List<AlimamaOrderList>>> observable =
                RemoteDataApi.fetchAlimamaOrders(new AlimamaOrderListBody(lastOrderTime));
        // Later pages use the plain subscription and report through the refresh layout. The first
        // page is subscribed together with reloadableFrameLayout.
        if (lastOrderTime != null) {
            SubscriptionHelper.subscribeSimple(observable, new Action1<BaseResponse<List<AlimamaOrderList>>>() {
                @Override
                public void call(BaseResponse<List<AlimamaOrderList>> response) {
                    // Returns early if the view was destroyed while the request was running.
                    if (refreshLayout == null || recyclerView == null) {
                        return;
                    }
                    // The load-more state is ended whether or not the page had results; a page
                    // without a result turns load-more off.
                    refreshLayout.finishLoadMore();
                    if (ResponseUtils.hasResult(response)) {
                        showOrders(response.result);
                    } else {
                        refreshLayout.setLoadMore(false);
                    }
                }
            });
        } else {
            SubscriptionHelper.subscribeWithReloadOnly(reloadableFrameLayout, observable, new Action1<BaseResponse<List<AlimamaOrderList>>>() {
                @Override
                public void call(BaseResponse<List<AlimamaOrderList>> response) {
                    // Returns early if the view was destroyed while the request was running.
                    if (reloadableFrameLayout == null || refreshLayout == null || recyclerView == null) {
                        return;
                    }
                    // Drops earlier pages before appending, so a first-page reply replaces the
                    // list instead of extending it.
                    orders = null;
                    if (ResponseUtils.hasResult(response)) {
                        showOrders(response.result);
                    } else {
                        reloadableFrameLayout.showEmpty();
                    }
                }
            });
        }
    }

    private void showOrders(List<AlimamaOrderList> result) {
        // Created lazily, so orders stays null until a reply with results arrives.
        if(orders == null) {
            orders = new ArrayList<>();
        }
        orders.addAll(result);
        // A full page means more may follow. A reply exactly DEFAULT_PAGE_SIZE long keeps
        // load-more on; one item fewer turns it off.
        if (result.size() >= AlimamaOrderListBody.DEFAULT_PAGE_SIZE) {
            refreshLayout.setLoadMore(true);
            refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
                @Override
                public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {}

                @Override
                public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                    super.onLoadMore(materialRefreshLayout);
                    // The cursor is the create_time of the last element of orders. If orders has
                    // been cleared to null by a first-page reply, null is passed and the first
                    // page is fetched again.
                    loadOrders(orders == null ? null : orders.get(orders.size() - 1).create_time);
                }
            });
        } else {
            refreshLayout.setLoadMore(false);
        }
        // A new RecyclerView has no adapter, so the layout manager, header and adapter are set up
        // again after the view is recreated.
        if(recyclerView.getAdapter() == null) {
            final TextView hintTextView = new TextView(getActivity());
            hintTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            // Vertical padding from dp_6, converted to whole pixels.
            final int padding6 = getResources().getDimensionPixelOffset(R.dimen.dp_6);
            hintTextView.setPadding(0, padding6, 0, padding6);
            hintTextView.setText(R.string.sale_list_tips_string);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.addHeaderView(hintTextView);
            recyclerView.setAdapter(new SaleOrderAdapter());
        } else {
            // Later pages refresh the whole list instead of inserting just the new range.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    class SaleOrderViewHolder extends RecyclerView.ViewHolder {

        public SaleOrderViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The cast requires the root of item_sale_order to be a SaleOrderItemView.
         */
        public void bind(AlimamaOrderList item) {
            ((SaleOrderItemView) itemView).bind(item);
        }
    }

    class SaleOrderAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createItemHolder builds only SaleOrderViewHolder instances.
            bindItem((SaleOrderViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            // Zero until the first reply with results arrives.
            return orders == null ? 0 : orders.size();
        }

        public SaleOrderViewHolder createItemHolder(ViewGroup parent, int viewType) {
            // Uses recyclerView as the parent for layout params without attaching the item, so the
            // view must still be bound when holders are created.
            return new SaleOrderViewHolder(
                    LayoutInflater.from(getActivity()).inflate(R.layout.item_sale_order, recyclerView, false));
        }

        public void bindItem(SaleOrderViewHolder holder, int position) {
            // position indexes orders directly.
            holder.bind(orders.get(position));
        }
    }
}
