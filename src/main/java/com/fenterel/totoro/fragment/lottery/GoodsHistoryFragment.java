/*
 * Lists past winners of one goods item in pages of ten. Each successful page goes to showWinners,
 * which appends it to the shared winners list and sets up the list once. It enables load-more only
 * when a full page arrived. Load-more requests the next page, using the goodsNo of the last winner
 * held as the cursor. HistoryAdapter reads that same list and gives the first and last rows a
 * margin.
 */
package com.fenterel.totoro.fragment.lottery;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.LotteryService;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.GoodLastWinner;
import com.fenterel.totoro.data.net.model.request.GoodDetailBody;
import com.fenterel.totoro.fragment.base.BaseDlFragment;
import com.fenterel.totoro.ui.view.lottery.GoodDetailWinningStatusView;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class GoodsHistoryFragment extends BaseDlFragment {

    /**
     * Read from the arguments under the key "goodNo" and sent in every page request.
     */
    private long goodsNo;
    /**
     * Stays null until the first successful page. While it is null, showWinners still has to
     * install the load-more listener, and the adapter counts zero rows.
     */
    private List<GoodLastWinner> winners;

    @Bind(R.id.goods_history_refresh)
    MaterialRefreshLayout materialRefreshLayout;
    @Bind(R.id.goods_history_rv)
    RecyclerView goodsHistoryRv;
    @Bind(R.id.reload_frame_layout)
    ReloadableFrameLayout reloadableFrameLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_history;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        goodsNo = getArguments().getLong("goodNo");
        loadWinners(null);
    }

    // A null lastGoodNo loads the first page, which offers a reload view on failure.
    private void loadWinners(Long lastGoodNo) {
        if (lastGoodNo == null) {
            // The first page is tied to reloadableFrameLayout, and a non-ok response explicitly
            // shows its reload view.
            SubscriptionHelper.subscribeWithReloadOnly(reloadableFrameLayout,
                    LotteryService.goodLastWinners(new GoodDetailBody(AppPrefs.getLotteryToken(), goodsNo, lastGoodNo, 10)),
                    new Action1<BaseResponse<List<GoodLastWinner>>>() {
                        @Override
                        public void call(BaseResponse<List<GoodLastWinner>> response) {
                            // finishLoading runs before the response is checked, so the loading
                            // indicator stops whether or not the page arrived.
                            materialRefreshLayout.finishLoading();
                            if (ResponseUtils.checkResponseOk(response)) {
                                showWinners(response.result);
                            } else {
                                reloadableFrameLayout.showReload();
                            }
                        }
                    });
        } else {
            // For a later page, a non-ok response only stops the loading indicator and leaves the
            // rows already shown as they are.
            SubscriptionHelper.subscribeSimple(
                    LotteryService.goodLastWinners(new GoodDetailBody(AppPrefs.getLotteryToken(), goodsNo, lastGoodNo, 10)),
                    new Action1<BaseResponse<List<GoodLastWinner>>>() {
                        @Override
                        public void call(BaseResponse<List<GoodLastWinner>> response) {
                            materialRefreshLayout.finishLoading();
                            if (ResponseUtils.checkResponseOk(response)) {
                                showWinners(response.result);
                            }
                        }
                    });
        }
    }

    private void showWinners(List<GoodLastWinner> winnerList) {
        // winners is null only before the first success, so the list and the listener are created
        // once. Later pages go straight to appending.
        if (winners == null) {
            winners = new ArrayList<>();
            materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
                @Override
                public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

                }

                @Override
                public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                    super.onLoadMore(materialRefreshLayout);
                    // Passes the last held row's goodsNo as lastGoodNo with page size 10. With
                    // rows 1 to 10 shown, row 10's goodsNo is the cursor.
                    loadWinners(winners == null ? null : winners.get(winners.size() - 1).goodsNo);
                }
            });
        }
        winners.addAll(winnerList);
        // A missing adapter marks the first page. The layout manager, divider and adapter are
        // added only then, and later pages only notify that the whole data set changed.
        if (goodsHistoryRv.getAdapter() == null) {
            goodsHistoryRv.setLayoutManager(new LinearLayoutManager(getActivity()));
            goodsHistoryRv.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a_2.a_3(getActivity())
                    .a(Color.WHITE)
                    .c(getResources().getDimensionPixelSize(R.dimen.dp_16))
                    .e(R.dimen.dp_16)
                    .b());
            goodsHistoryRv.setAdapter(new HistoryAdapter());
        } else {
            goodsHistoryRv.getAdapter().notifyDataSetChanged();
        }

        // Load-more stays on only when this page was full. A page of 10 items leaves it enabled,
        // while a page of 7 turns it off and ends paging.
        materialRefreshLayout.setLoadMore(winnerList != null && winnerList.size() >= 10);
    }

    class HistoryAdapter extends RecyclerView.Adapter<WinnerViewHolder> {
        @Override
        public WinnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WinnerViewHolder(new GoodDetailWinningStatusView(getContext()));
        }

        @Override
        public void onBindViewHolder(WinnerViewHolder holder, int position) {
            // Rows at both ends take the margin path. With five winners, row 0 gets a top margin
            // and row 4 a bottom margin. With a single winner, row 0 is both ends, and only the
            // top margin applies.
            if (position == 0 || position == winners.size() - 1) {
                holder.bindWinnerWithMargin(winners.get(position), position == 0);
            } else {
                holder.bindWinner(winners.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return winners == null ? 0 : winners.size();
        }
    }

    class WinnerViewHolder extends RecyclerView.ViewHolder {

        private GoodDetailWinningStatusView statusView;


        public WinnerViewHolder(View itemView) {
            super(itemView);
            statusView = (GoodDetailWinningStatusView) itemView;
        }

        public void bindWinner(GoodLastWinner winner) {
            // resetLayoutParams runs on every bind, so a recycled view that earlier held an end
            // row goes through the same reset as any other.
            statusView.resetLayoutParams();
            statusView.setGoodsHistory(winner);
        }

        public void bindWinnerWithMargin(GoodLastWinner winner, boolean isHead) {
            statusView.setGoodsHistory(winner);
            // The reset comes after setGoodsHistory and before the margin, so the margin for this
            // row is the last change made to the layout params.
            statusView.resetLayoutParams();
            if (isHead) {
                statusView.setMarginTop(R.dimen.good_history_margin);
            } else {
                statusView.setMarginBottom(R.dimen.good_history_margin);
            }
        }
    }
}
