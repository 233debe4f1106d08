/*
 * Fetches comments from the remote API and shows them in a list that grows one load-more page at a
 * time; pulling down starts no request. afterViews creates a fresh request body, sets up the list
 * and makes an automatic first load, and each load-more then sends that same body again. Both
 * kinds of load deliver to one shared callback, which stops the indicators and passes the list to
 * appendComments. appendComments uses the loadType saved by loadData to choose between the empty
 * page and turning load-more off.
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
import com.fenterel.totoro.data.net.model.square.SquareNewsCommentBean;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.base.ImmerseFragment;
import com.fenterel.totoro.ui.SquareCommentAdapter;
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

public class SquareCommentFragment extends ImmerseFragment {
    MaterialRefreshLayout refreshLayout;
    HeaderFooterRecyclerView recyclerView;
    ReloadableFrameLayout reloadLayout;

    /**
     * Shared by every load; appendComments writes the last comment's id into it, so each following
     * request carries that id.
     */
    private SquareNewsContentBody contentBody;

    /**
     * Written by loadData just before a request and read when its response arrives, so it reflects
     * the most recently started load.
     */
    private int loadType;
    /**
     * Given to the adapter in setupViews; the automatic load clears it, and each page is appended
     * to it.
     */
    private List<SquareNewsCommentBean.NewsComment> comments = new ArrayList<>();

    /**
     * Runs for each created view, so a recreated view starts over with a new request body and a
     * full reload.
     */
    void afterViews() {
        contentBody = new SquareNewsContentBody();
        setupViews();
        loadData(2);
    }

    private void setupViews() {
        // Pull-to-refresh is turned off and load-more is turned on below, so after the first load
        // only the load-more gesture starts a request.
        refreshLayout.setRefresh(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        SquareCommentAdapter adapter = new SquareCommentAdapter(getActivity(), comments);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).colorResId(R.color.color_f7f8fa)
                .sizeResId(R.dimen.dp_10).build());
        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

            }

            @Override
            public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onLoadMore(materialRefreshLayout);
                loadData(1);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Posts on the default EventBus at every scroll state change, including when
                // scrolling stops.
                EventBus.getDefault().post(BaseEvent.Square.HIDESOFT_INPUT_COMMENT);
            }
        });
    }

    private void loadData(int loadType) {
        this.loadType = loadType;
        // The first automatic load sends a fresh body; later calls send whatever id the last page
        // stored in it.
        Observable observable = RemoteDataApi.fetchNewsComments(contentBody);
        // Only types 1 and 2 subscribe; any other value would still overwrite loadType but send
        // nothing.
        switch (loadType) {
            // 加载更多
            case 1:
                SubscriptionHelper.subscribeSimple(observable, responseCallback);
                break;
            // 自动加载
            case 2:
                comments.clear();
                SubscriptionHelper.subscribeWithReloadOnly(reloadLayout, observable, responseCallback);
                break;
        }
    }

    /**
     * Shared by both load types. It is created when the fragment is constructed, so it already
     * exists when afterViews first calls loadData.
     */
    private Action1<BaseResponse<SquareNewsCommentBean>> responseCallback = new
            Action1<BaseResponse<SquareNewsCommentBean>>() {

                @Override
                public void call(BaseResponse<SquareNewsCommentBean> squareNewsCommentBeanBaseResponse) {
                    handleResponse(squareNewsCommentBeanBaseResponse);
                }

                private void handleResponse(BaseResponse<SquareNewsCommentBean>
                                                    squareNewsCommentBeanBaseResponse) {
                    // onDestroyView in the subclass clears all three view fields together, so this
                    // single check also covers appendComments when a response arrives after the
                    // view is gone.
                    if (refreshLayout == null) {
                        return;
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    if (ResponseUtils.isSuccess(squareNewsCommentBeanBaseResponse)) {
                        appendComments(squareNewsCommentBeanBaseResponse.result.list);
                    } else {
                        // A failed response turns load-more off whichever load type was running.
                        refreshLayout.setLoadMore(false);
                    }
                }
            };

    private void appendComments(List<SquareNewsCommentBean.NewsComment> data) {
        if (CollectionUtils.isEmpty(data)) {
            // 自动加载无数据时显示空页面，加载更多无数据时关闭加载更多
            if (loadType == 2) {
                reloadLayout.showEmptyView();
            } else if (loadType == 1) {
                refreshLayout.setLoadMore(false);
            }
        } else {
            // Example: a page with ids 31, 30, 29 stores 29 here, and the next load-more request
            // carries 29.
            contentBody.comment_id = data.get(data.size() - 1).id;
            comments.addAll(data);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
