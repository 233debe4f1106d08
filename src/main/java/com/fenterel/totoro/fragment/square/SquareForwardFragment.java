/*
 * Loads the records returned by fetchNewsForward and shows them in a list that grows through
 * load-more pages. afterViews makes a new request body, configures the list and runs the automatic
 * first load, after which each load-more resends that body with the id of the last record
 * received. A single callback handles both loads: it returns early once the view is destroyed,
 * stops the indicators and passes successful data to appendComments, which reads loadType to
 * decide what an empty page means.
 */
package com.fenterel.totoro.fragment.square;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.request.SquareNewsContentBody;
import com.fenterel.totoro.data.net.model.square.SquareNewsForwardBean;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.base.ImmerseFragment;
import com.fenterel.totoro.ui.NewsForwardAdapter;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class SquareForwardFragment extends ImmerseFragment {
    MaterialRefreshLayout refreshLayout;
    HeaderFooterRecyclerView recyclerView;
    ReloadableFrameLayout reloadLayout;

    /**
     * Kept for the whole view; its post_id is replaced with the last item's id after each
     * non-empty page.
     */
    private SquareNewsContentBody contentBody;

    private int loadType;
    /**
     * Holds the NewsForwar items shown by the adapter; only the automatic load clears it.
     */
    private List<SquareNewsForwardBean.NewsForwar> comments = new ArrayList<>();

    void afterViews() {
        contentBody = new SquareNewsContentBody();
        setupViews();
        loadData(2);
    }

    private void setupViews() {
        // Pull-to-refresh is off, and load-more is turned on below.
        refreshLayout.setRefresh(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        NewsForwardAdapter adapter = new NewsForwardAdapter(getActivity(), comments);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).colorResId(R
                .color.color_f7f8fa).sizeResId(R.dimen.dp_10).build());
        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

            }

            @Override
            public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onLoadMore(materialRefreshLayout);
                // Type 1 keeps the items already loaded and only appends the next page.
                loadData(1);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Sent on the default EventBus for each scroll state change, so a single fling can
                // post it more than once.
                EventBus.getDefault().post(BaseEvent.Square.HIDESOFT_INPUT_COMMENT);
            }
        });
    }

    private void loadData(int loadType) {
        this.loadType = loadType;
        // The request is built from contentBody, whose post_id is whatever appendComments last
        // stored, or the fresh body's value on the first load.
        Observable observable = RemoteDataApi.fetchNewsForward(contentBody);
        switch (loadType) {
            // 加载更多
            case 1:
                SubscriptionHelper.subscribeSimple(observable, responseCallback);
                break;
            // 自动加载
            case 2:
                // Cleared before subscribing, so a failed automatic load leaves the list empty.
                comments.clear();
                SubscriptionHelper.subscribeWithReloadOnly(reloadLayout, observable, responseCallback);
                break;
        }
    }

    private Action1<BaseResponse<SquareNewsForwardBean>> responseCallback = new
            Action1<BaseResponse<SquareNewsForwardBean>>() {

                @Override
                public void call(BaseResponse<SquareNewsForwardBean> squareNewsCommentBeanBaseResponse) {
                    handleResponse(squareNewsCommentBeanBaseResponse);
                }

                private void handleResponse(BaseResponse<SquareNewsForwardBean>
                                                    squareNewsCommentBeanBaseResponse) {
                    // Responses arriving after onDestroyView find this field null and are dropped;
                    // the other two views are cleared at the same time there.
                    if (refreshLayout == null) {
                        return;
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // Any unsuccessful response turns load-more off, even for the automatic first
                    // load.
                    if (ResponseUtils.isSuccess(squareNewsCommentBeanBaseResponse)) {
                        appendComments(squareNewsCommentBeanBaseResponse.result.list);
                    } else {
                        refreshLayout.setLoadMore(false);
                    }
                }
            };

    private void appendComments(List<SquareNewsForwardBean.NewsForwar> data) {
        if (CollectionUtils.isEmpty(data)) {
            // 自动加载无数据时显示空页面，加载更多无数据时关闭加载更多
            if (loadType == 2) {
                reloadLayout.showEmptyView();
            } else if (loadType == 1) {
                refreshLayout.setLoadMore(false);
            }
        } else {
            // Example: items with ids 12, 11, 10 set post_id to 10, and the next load-more request
            // sends 10.
            contentBody.post_id = data.get(data.size() - 1).id;
            comments.addAll(data);
            // notifyDataSetChanged redraws every row, not only the appended ones.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
