/*
 * Shows a paged list of gold reward records with pull-to-refresh and load-more. afterViews
 * registers for events, wires the list and asks for the first page. Each request goes to
 * RemoteDataApi with the current pageIndex, and the reply returns to handleRewards through
 * DetailIncomeGoldCallback, tagged with the request type. Rows from successful replies are
 * appended to rewards, which the adapter reads, and pageIndex advances only when a reply carries
 * rows. A REWARD_REFRESH event empties the list and starts again from page 1.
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
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.base.ImmerseFragment;
import com.fenterel.totoro.ui.item.content.RewardDetailItem;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;

public class DetailIncomeGoldFragment extends ImmerseFragment {
    MaterialRefreshLayout refreshLayout;

    HeaderFooterRecyclerView rewardList;

    ReloadableFrameLayout reloadLayout;

    /**
     * Page number sent with the next request; it starts at 1 and is set back to 1 by pull to
     * refresh and by the reload event.
     */
    private int pageIndex = 1;//当前页

    /**
     * Rows on screen, in the order they arrived; the adapter indexes into this list directly.
     */
    private List<RewardDetail.Reward> rewards = new ArrayList<>();
    /**
     * Rows of the most recent reply, kept so handleRewards can test them for emptiness after
     * appending.
     */
    List<RewardDetail.Reward> loadedRewards;

    /**
     * Needs the three view fields to be set already; the check stops a repeat call from
     * registering the same subscriber twice.
     */
    void afterViews() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setupList();
        // Type 2 is the first load, which shows its progress and errors in reloadLayout.
        requestRewards(2);
    }

    private void setupList() {
        refreshLayout.setRefresh(true);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Reset to the first page; shown rows are dropped when a successful reply arrives,
                // so the reply replaces the list rather than adding to it.
                pageIndex = 1;
                requestRewards(0);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                requestRewards(1);
            }
        });

        rewardList.setLayoutManager(new LinearLayoutManager(getContext()));
        rewardList.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a_2.a_3(getContext())
                .b(R.color.color_ebebeb).e(R.dimen.dp_12).b());
        rewardList.setAdapter(new RewardAdapter());
    }

    // requestType: 2 = first load (uses the reload layout), 0 = pull to refresh, 1 = load more
    private void requestRewards(int requestType) {
        // Load-more stays off while a request runs, and appendRewards turns it back on only when
        // rows arrive, so an empty page ends paging.
        refreshLayout.setLoadMore(false);
        Action1 subscriber = DetailIncomeGoldCallback.create(this, requestType);
        Observable observable = RemoteDataApi.fetchRewardList(pageIndex, 0);

        if (requestType == 2) {
            SubscriptionHelper.subscribeWithReloadOnly(reloadLayout, observable, subscriber);
        } else {
            SubscriptionHelper.subscribeSimple(observable, subscriber);
        }
    }

    static void handleRewards(DetailIncomeGoldFragment fragment, int requestType, BaseResponse response) {
        // The view fields are null after onDestroyView, so a reply that arrives after the view is
        // gone is dropped here.
        if (fragment.refreshLayout == null) {
            return;
        }
        // Both spinners stop on every reply that gets this far, whatever its type and whether or
        // not it succeeded.
        fragment.refreshLayout.finishRefresh();
        fragment.refreshLayout.finishRefreshLoadMore();
        if (ResponseUtils.isSuccess(response)) {
            // Only pull to refresh clears on reply; the reload event clears before it sends its
            // request, and load more keeps the existing rows.
            if (requestType == 0) {
                fragment.rewards.clear();
                fragment.rewardList.getAdapter().notifyDataSetChanged();
            }
            // Unchecked cast of the raw reply body to the row list.
            fragment.loadedRewards = (List) response.result;
            fragment.appendRewards(fragment.loadedRewards);
            // The empty hint appears only on a first load with no rows; an empty pull-to-refresh
            // reply leaves the cleared list without a hint.
            if (requestType == 2 && CollectionUtils.isEmpty(fragment.loadedRewards)) {
                fragment.reloadLayout.showEmpty();
            }
        }
    }

    private void appendRewards(List<RewardDetail.Reward> list){
        // A null or empty page returns before pageIndex moves, so the next load more asks for the
        // same page again.
        if (CollectionUtils.isEmpty(list)) return;

        rewards.addAll(list);
        refreshLayout.setLoadMore(true);
        rewardList.getAdapter().notifyDataSetChanged();
        // Example: the first load on page 1 returns 10 rows, pageIndex becomes 2, and the next
        // load more asks for page 2.
        pageIndex++;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.Content content) {
        // Any other event value is ignored.
        if (content.equals(BaseEvent.Content.REWARD_REFRESH)) {
            pageIndex = 1;
            rewards.clear();
            rewardList.getAdapter().notifyDataSetChanged();
            requestRewards(2);
        }
    }

    /**
     * Binds rows from rewards to views inflated from item_reward_detail, without attaching them to
     * the parent.
     */
    class RewardAdapter extends RecyclerView.Adapter<RewardViewHolder> {

        @Override
        public RewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RewardViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.item_reward_detail, rewardList, false));
        }

        @Override
        public void onBindViewHolder(RewardViewHolder holder, int position) {
            holder.bind(rewards.get(position));
        }

        @Override
        public int getItemCount() {
            // Reads the same list the refresh paths clear; each clear is followed by
            // notifyDataSetChanged.
            return rewards == null ? 0 : rewards.size();
        }
    }

    class RewardViewHolder extends RecyclerView.ViewHolder {

        public RewardViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Assumes the root view of item_reward_detail is a RewardDetailItem; if it is not, the
         * cast throws.
         */
        public void bind(RewardDetail.Reward reward) {
            ((RewardDetailItem) itemView).bindReward(reward);
        }
    }
}
