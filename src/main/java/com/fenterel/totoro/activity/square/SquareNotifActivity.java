/*
 * Shows a paged list of square news notifications with pull-to-refresh and load-more, fetched
 * through RemoteDataApi. loadFirstPage builds the request body, configures the list and refresh
 * layout, and issues the first request. The refresh listener later drives loadPage with type 0 for
 * refresh or 1 for load more. Every response passes through one shared callback, which records the
 * fetch time, stops both refresh indicators and appends the page to newsNotifies, the list the
 * adapter reads. loadType remembers which request is in flight, so an empty page can be handled
 * differently for a first load, a load more or a refresh.
 */
package com.fenterel.totoro.activity.square;

import android.support.v7.widget.LinearLayoutManager;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.request.SquarePageBody;
import com.fenterel.totoro.data.net.model.square.SquareNewsNotifyBean;
import com.fenterel.totoro.ui.NewsNotifyAdapter;
import com.fenterel.totoro.ui.view.WhiteTitleView;
import com.fenterel.totoro.utils.AppPrefs;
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

public class SquareNotifActivity extends BaseAnnoActovity {
    /**
     * These must be set before loadFirstPage runs, because setupViews dereferences each of them.
     */
    WhiteTitleView titleView;
    ReloadableFrameLayout frameLayout;
    MaterialRefreshLayout refreshLayout;
    HeaderFooterRecyclerView recyclerView;

    String title;
    /**
     * 0 means refresh, 1 load more and 2 first load; onNotifsLoaded reads it when the response
     * arrives.
     */
    private int loadType;
    private SquarePageBody pageBody;
    /**
     * Shared with the adapter by reference, so it is changed in place and never reassigned.
     */
    private List<SquareNewsNotifyBean.NewsNotify> newsNotifies = new ArrayList<>();

    void loadFirstPage() {
        // Must come before setupViews, whose refresh listener writes pageBody.page.
        pageBody = new SquarePageBody(1, 10);
        setupViews();
        loadPage(2);
    }

    private void loadPage(final int type) {
        loadType = type;
        // The observable is built before the switch, so an unknown type creates it but never
        // subscribes to it.
        Observable<BaseResponse<SquareNewsNotifyBean>> ob = RemoteDataApi.fetchNewsNotify(pageBody);
        switch (type) {
            case 0:
                // refresh: clear the list, then load like a load-more
                newsNotifies.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
            // Also reached by fall-through from case 0, so refresh and load-more share this
            // subscription.
            case 1:
                SubscriptionHelper.subscribeSimple(ob, responseCallback);
                break;
            case 2:
                // First load clears the list without notifying; loadFirstPage attached the adapter
                // in setupViews only just before this call.
                newsNotifies.clear();
                SubscriptionHelper.subscribeSimple(ob,
                        responseCallback);
                break;
            default:
                break;
        }

    }

    private void setupViews() {
        titleView.setTitle(title);
        refreshLayout.setRefresh(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        NewsNotifyAdapter adapter = new NewsNotifyAdapter(this, newsNotifies);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .b(R.color.color_f7f8fa).d(R.dimen.dp_10).b());
        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Resets to the first page and re-enables load-more, which an empty page or a
                // failed response may have turned off.
                pageBody.page = 1;
                refreshLayout.setLoadMore(true);
                loadPage(0);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                loadPage(1);
            }
        });
    }

    /**
     * Shared by all three load types; anything that differs by type is decided later from
     * loadType.
     */
    private Action1<BaseResponse<SquareNewsNotifyBean>> responseCallback = new Action1<BaseResponse<SquareNewsNotifyBean>>() {
        @Override
        public void call(BaseResponse<SquareNewsNotifyBean> response) {
            handleResponse(response);
        }

        private void handleResponse(BaseResponse<SquareNewsNotifyBean> response) {
                // Recorded on every response, success or not, before the result is checked.
                AppPrefs.setSquareNotifTimes(System.currentTimeMillis());
                // Both indicators are stopped so that neither spinner stays on, whichever load
                // type ran.
                refreshLayout.finishRefresh();
                refreshLayout.finishRefreshLoadMore();
                if (ResponseUtils.isSuccess(response)) {
                    onNotifsLoaded(response.result);
                } else {
                    // A failed response turns load-more off until the next pull-to-refresh turns
                    // it back on.
                    refreshLayout.setLoadMore(false);
                }
            }
    };

    private void onNotifsLoaded(SquareNewsNotifyBean pagerBean) {
        // Example: a first load (type 2) that returns zero items shows the empty view, and a load
        // more (type 1) that returns zero turns load-more off. An empty refresh (type 0) does
        // neither and leaves the cleared list empty.
        if (pagerBean.list.size() == 0 && loadType==2) {
            frameLayout.showEmptyView();
        }
        if (pagerBean.list.size() == 0 && loadType==1) {
            refreshLayout.setLoadMore(false);
        }
        List<SquareNewsNotifyBean.NewsNotify> plist = pagerBean.list;
        // The next request's page comes from the server's pagenum and is not incremented here, so
        // the next load-more asks for whatever page the server reported.
        pageBody.page = pagerBean.pagenum;
        // Appends, so refresh and first load depend on loadPage having cleared the list before the
        // request.
        newsNotifies.addAll(plist);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

}
