/*
 * Shows a paged list of videos for the indicator passed in, fetched through RemoteDataApi with the
 * current page number. initViews sets up the RecyclerView and the pull-to-refresh layout, then
 * starts the first load through the reload frame. A refresh resets page to 1 and clears the list,
 * while load-more asks for the current page. A successful response goes through onDataLoaded to
 * appendVideos, which adds to the shared videos list that the adapter reads and advances page. The
 * view fields and indicator must be set before initViews runs.
 */
package com.fenterel.totoro.fragment.content;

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
import com.fenterel.totoro.data.net.model.BdVideoIndicator;
import com.fenterel.totoro.data.net.model.BdVideoList;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.ui.item.content.BdVideoItem;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class BdVideoListFragment extends BaseFragment {

    ReloadableFrameLayout reloadFrame;

    MaterialRefreshLayout refreshLayout;

    RecyclerView videoList;

    BdVideoIndicator indicator;

    /**
     * Next page to request, starting at 1. It advances only after a non-empty page is appended, so
     * a failed or empty response leaves it on the same page.
     */
    private Integer page = 1;
    private List<BdVideoList> videos = new ArrayList<>();


    /**
     * Needs videoList, refreshLayout, reloadFrame and indicator assigned first, because setUpList
     * and loadVideos dereference them at once.
     */
    void initViews() {
        setUpList();
        loadVideos(2);
    }

    private void setUpList() {
        // list divider
        videoList.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a_2.a_3(getActivity()).b(R.color.white).d(R.dimen.dp_12).b());
        videoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        videoList.setAdapter(new BdVideoAdapter());

        refreshLayout.setRefresh(true);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // refresh
                page = 1;
                // Resetting page before loading makes the refresh fetch page 1 again, and
                // loadVideos(0) then empties the list.
                loadVideos(0);
            }

            @Override
            public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onLoadMore(materialRefreshLayout);
                // Load-more is switched off while the request runs. A non-empty page or a failed
                // response in onDataLoaded switches it back on, while an empty page leaves it off.
                refreshLayout.setLoadMore(false);
                loadVideos(1);
            }
        });
    }

    // loadWay: 0 = refresh, 1 = load more, 2 = first load through the reload frame
    private void loadVideos(int loadWay) {
        // The action and observable are built on every call, even for a loadWay that matches no
        // case and so subscribes nothing.
        Action1 action = BdVideoListFragmentResponseAction.create(this);
        Observable observable = RemoteDataApi.fetchBdVideoList(indicator.basics_label, page);
        switch (loadWay) {
            case 0:
                // Clearing and notifying before the request starts empties the screen at once, and
                // with no break the refresh case then subscribes like load-more. Example: after
                // two pages of 10 items, page is 3; a refresh sets page to 1, drops all 20 items
                // and fetches page 1.
                videos.clear();
                if (videoList.getAdapter() != null) {
                    videoList.getAdapter().notifyDataSetChanged();
                }
                // fall through
            case 1:
                SubscriptionHelper.subscribeSimple(observable, action);
                break;
            case 2:
                // Only the first load goes through the reload frame, which takes the same
                // observable and action.
                SubscriptionHelper.subscribeWithReloadOnly(reloadFrame, observable, action);
                break;
        }
    }

    /**
     * An empty page shows the empty state when no videos are loaded and leaves page and load-more
     * untouched, so paging stops there.
     */
    private void appendVideos(List<BdVideoList> newVideos) {
        if (CollectionUtils.isEmpty(newVideos)) {
            if (videos.isEmpty()) {
                reloadFrame.showEmpty();
            }
        } else {
            refreshLayout.setLoadMore(true);
            videos.addAll(newVideos);
            // Example: page 1 returns 10 items, so videos holds 10 and page becomes 2, which the
            // next load-more requests.
            page++;
            if (videoList.getAdapter() != null) {
                videoList.getAdapter().notifyDataSetChanged();
            }
        }
    }

    // adapter
    class BdVideoAdapter extends RecyclerView.Adapter<BdVideoItemHolder> {

        @Override
        public BdVideoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BdVideoItemHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_bd_video, videoList, false));
        }

        @Override
        public void onBindViewHolder(BdVideoItemHolder holder, int position) {
            // Binds straight from the shared videos list, so every change to that list must be
            // followed by notifyDataSetChanged, as the load paths do.
            holder.bind(videos.get(position));
        }

        @Override
        public int getItemCount() {
            return videos == null ? 0 : videos.size();
        }
    }

    class BdVideoItemHolder extends RecyclerView.ViewHolder {

        public BdVideoItemHolder(View itemView) {
            super(itemView);
        }

        /**
         * The inflated item_bd_video root is cast to BdVideoItem, so the layout's root must be
         * that view. Each item also gets the fragment's indicator.
         */
        public void bind(BdVideoList video) {
            ((BdVideoItem) itemView).bindVideo(video, indicator);
        }
    }

    /**
     * finishRefresh and finishLoadMore both run for any response, so whichever gesture started the
     * load stops its indicator. The result is cast unchecked to a list of BdVideoList. A response
     * that fails the check re-enables load-more so the same page can be requested again.
     */
    void onDataLoaded(BaseResponse response) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (ResponseUtils.isResponseOk(response)) {
            appendVideos((List<BdVideoList>) response.result);
        } else {
            refreshLayout.setLoadMore(true);
        }
    }
}
