/*
 * Loads likes through fetchNewsLikes and lists them, adding a page each time load-more fires.
 * afterViews starts with a new request body and an automatic load. Later pages reuse that body,
 * whose like_id appendComments sets to the last item's id. One callback serves both loads and
 * ignores responses once any view field is null.
 */
package com.fenterel.totoro.fragment.square;

import android.support.v7.widget.LinearLayoutManager;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.request.SquareNewsContentBody;
import com.fenterel.totoro.data.net.model.square.SquareNewsLikeBean;
import com.fenterel.totoro.fragment.base.ImmerseFragment;
import com.fenterel.totoro.ui.NewsLikeAdapter;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class SquareLikeFragment extends ImmerseFragment {
    MaterialRefreshLayout refreshLayout;
    HeaderFooterRecyclerView recyclerView;
    ReloadableFrameLayout reloadLayout;

    /**
     * Reused by every load of one view; like_id is overwritten after each non-empty page.
     */
    private SquareNewsContentBody contentBody;

    /**
     * Saved by loadData so appendComments can tell which kind of load produced the response.
     */
    private int loadType;
    /**
     * Given to NewsLikeAdapter; the automatic load empties it, and pages are appended to its end.
     */
    private List<SquareNewsLikeBean.NewsLike> comments = new ArrayList<>();

    /**
     * Called from the subclass after the three views are bound, once per created view.
     */
    void afterViews() {
        contentBody = new SquareNewsContentBody();
        setupViews();
        loadData(2);
    }

    private void setupViews() {
        // Disables pull-to-refresh; load-more, enabled just below, is the only later trigger for
        // loadData.
        refreshLayout.setRefresh(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        NewsLikeAdapter adapter = new NewsLikeAdapter(getActivity(), comments);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.color_f7f8fa).sizeResId(R.dimen.dp_10).build());
        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

            }

            @Override
            public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onLoadMore(materialRefreshLayout);
                // Load-more passes 1, so an empty page closes load-more rather than showing the
                // empty view.
                loadData(1);
            }
        });
    }

    private void loadData(int loadType) {
        this.loadType = loadType;
        // On the first load the body is brand new; after that it carries the like_id of the last
        // item shown.
        Observable observable = RemoteDataApi.fetchNewsLikes(contentBody);
        switch (loadType) {
            // 加载更多
            case 1:
                SubscriptionHelper.subscribeSimple(observable, responseCallback);
                break;
            // 自动加载
            case 2:
                // Emptied before the request goes out, so the new view starts from the first page.
                comments.clear();
                SubscriptionHelper.subscribeWithReloadOnly(reloadLayout, observable, responseCallback);
                break;
        }
    }

    private Action1<BaseResponse<SquareNewsLikeBean>> responseCallback = new
            Action1<BaseResponse<SquareNewsLikeBean>>() {

                @Override
                public void call(BaseResponse<SquareNewsLikeBean> squareNewsCommentBeanBaseResponse) {
                    handleResponse(squareNewsCommentBeanBaseResponse);
                }

                private void handleResponse(BaseResponse<SquareNewsLikeBean>
                                                    squareNewsCommentBeanBaseResponse) {
                    // The view is gone, so there is nothing left to update.
                    if (refreshLayout == null || recyclerView == null || reloadLayout == null) {
                        return;
                    }
                    // Stops both the refresh indicator and the load-more indicator, since either
                    // load could have started this request.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    if (ResponseUtils.isSuccess(squareNewsCommentBeanBaseResponse)) {
                        appendComments(squareNewsCommentBeanBaseResponse.result.list);
                    } else {
                        // An unsuccessful response disables load-more for both load types.
                        refreshLayout.setLoadMore(false);
                    }
                }
            };

    private void appendComments(List<SquareNewsLikeBean.NewsLike> data) {
        if (CollectionUtils.isEmpty(data)) {
            // 自动加载无数据时显示空页面，加载更多无数据时关闭加载更多
            if (loadType == 2) {
                reloadLayout.showEmptyView();
            } else if (loadType == 1) {
                refreshLayout.setLoadMore(false);
            }
        } else {
            // Example: a page whose last item has id 7 sets like_id to 7, which the next load-more
            // sends.
            contentBody.like_id = data.get(data.size() - 1).id;
            comments.addAll(data);
            // The adapter is told the whole data set changed, not only the new range.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
