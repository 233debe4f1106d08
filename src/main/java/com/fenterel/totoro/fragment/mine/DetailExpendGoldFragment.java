/*
 * Shows a paged list of reward details with pull-to-refresh and load-more. loadRewards requests a
 * page and sends the reply to onRewardsLoaded. That method stops both indicators, clears the list
 * on a refresh and appends the page through appendRewards. pageIndex is the next page to request
 * and advances only when a page brings items. Load-more is turned off at the start of each request
 * and turned back on only after a non-empty page. Only the first load goes through
 * reloadFrameLayout, which can show an empty state.
 */
package com.fenterel.totoro.fragment.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.RewardDetail;
import com.fenterel.totoro.fragment.base.ImmerseFragment;
import com.fenterel.totoro.ui.item.content.RewardDetailItem;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.functions.Action1;

@EFragment(R.layout.fragment_detail_expend_gold)
public class DetailExpendGoldFragment extends ImmerseFragment {

    @ViewById(R.id.refresh_layout)
    MaterialRefreshLayout refreshLayout;
    @ViewById(R.id.reward_rv)
    HeaderFooterRecyclerView rewardRecyclerView;
    @ViewById(R.id.reload_frame_layout)
    ReloadableFrameLayout reloadFrameLayout;

    /**
     * The last page received; onRewardsLoaded keeps it to test the first load for emptiness.
     */
    List<RewardDetail.Reward> rewardList;
    /**
     * Next page to request, starting at 1. It is incremented in appendRewards after a non-empty
     * page and reset to 1 by a successful refresh.
     */
    private int pageIndex = 1;
    /**
     * Backing list read by RewardAdapter; it grows by one page per successful non-empty load and
     * is cleared only by a successful refresh.
     */
    private List<RewardDetail.Reward> rewardItems = new ArrayList<>();

    @AfterViews
    void afterViews() {
        setupViews();
        loadRewards(2);
    }

    private void setupViews() {
        refreshLayout.setRefresh(true);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadRewards(0);
            }

            @Override
            public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onLoadMore(materialRefreshLayout);
                loadRewards(1);
            }
        });

        rewardRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        rewardRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .b(R.color.color_ebebeb)
                .e(R.dimen.dp_12)
                .b());
        rewardRecyclerView.setAdapter(new RewardAdapter());
    }

    // loadModel：2 首次加载，0 下拉刷新，1 加载更多
    private void loadRewards(int loadModel) {
        // Load-more stays off while a request is pending. Only appendRewards turns it back on,
        // after a non-empty page, so an empty page ends paging.
        refreshLayout.setLoadMore(false);
        Action1<BaseResponse> responseAction = DetailExpendGoldResponseAction.create(this, loadModel);
        // A refresh always asks for page 1, while pageIndex is reset only when the reply succeeds.
        // Example: after two pages pageIndex is 3. A refresh requests page 1, the reply resets
        // pageIndex to 1, and appending the non-empty page advances it to 2.
        Observable observable = RemoteDataApi.fetchRewardList(loadModel == 0 ? 1 : pageIndex, 1);
        // Only the first load is tied to reloadFrameLayout; refresh and load-more use the plain
        // subscription.
        if(loadModel == 2) {
            SubscriptionHelper.subscribeWithReloadOnly(reloadFrameLayout, observable, responseAction);
        } else {
            SubscriptionHelper.subscribeSimple(observable, responseAction);
        }
    }

    private void appendRewards(List<RewardDetail.Reward> result) {
        // An empty or null page leaves pageIndex unchanged and leaves load-more off.
        if (CollectionUtils.isEmpty(result)) {
            return;
        }
        rewardItems.addAll(result);
        refreshLayout.setLoadMore(true);
        rewardRecyclerView.getAdapter().notifyDataSetChanged();
        pageIndex++;
    }

    class RewardAdapter extends RecyclerView.Adapter<RewardViewHolder> {
        @Override
        public RewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RewardViewHolder holder, int position) {
            bindItemViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return rewardItems == null ? 0 : rewardItems.size();
        }

        public RewardViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new RewardViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.item_reward_detail, rewardRecyclerView, false));
        }

        public void bindItemViewHolder(RewardViewHolder holder, int position) {
            holder.bind(rewardItems.get(position));
        }
    }

    class RewardViewHolder extends RecyclerView.ViewHolder {
        public RewardViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The cast requires item_reward_detail to have a RewardDetailItem as its root view.
         */
        public void bind(RewardDetail.Reward reward) {
            ((RewardDetailItem)itemView).bindReward(reward);
        }
    }

    /**
     * Stops both indicators, then appends the page's rewards.
     */
    void onRewardsLoaded(int loadModel, BaseResponse response) {
        // The reply may arrive after onDestroyView has nulled the views; it is then ignored.
        if (refreshLayout == null) {
            return;
        }
        // Both indicators are stopped whatever kind of load this was, even when the reply failed.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (ResponseUtils.isSuccess(response)) {
            if (loadModel == 0) {
                pageIndex = 1;
                // The list is cleared only on a successful refresh, so a failed refresh keeps the
                // old items.
                rewardItems.clear();
                rewardRecyclerView.getAdapter().notifyDataSetChanged();
            }
            rewardList = (List) response.result;
            appendRewards(rewardList);
            // The empty state is shown only on the first load; an empty refresh just leaves the
            // list empty.
            if (loadModel == 2 && CollectionUtils.isEmpty(rewardList)) {
                reloadFrameLayout.showEmpty();
            }
        }
    }
}
