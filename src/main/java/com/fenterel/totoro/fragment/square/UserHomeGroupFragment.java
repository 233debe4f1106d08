/*
 * Shows one user's square groups as a paged list with load-more. afterViews puts homeUid into a
 * reusable request body, sets up the list and starts a first load (type 2). Reaching the bottom
 * starts a load-more (type 1). Both loads share loadCallback, which hands successful pages to
 * showGroups. showGroups appends rows to the list the adapter reads and moves the body's square_id
 * cursor to the last row's id. requestType records which load ran last, so the callback and
 * showGroups can treat failures and empty pages differently for each kind.
 */
package com.fenterel.totoro.fragment.square;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.request.SquareGroupBody;
import com.fenterel.totoro.data.net.model.square.SquareMineSquareBean;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.base.ImmerseFragment;
import com.fenterel.totoro.ui.SquareGroupAdapter;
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

public class UserHomeGroupFragment extends ImmerseFragment {
    MaterialRefreshLayout refreshLayout;

    HeaderFooterRecyclerView recyclerView;

    ReloadableFrameLayout reloadFrame;

    /**
     * Filled from fragment arguments and copied into the request body once in afterViews, so
     * reassigning this field later does not change requests already built from that body.
     */
    Long homeUid;

    /**
     * One instance serves every page of the current list; showGroups advances its square_id so
     * each load-more asks for the rows after the last one shown.
     */
    private SquareGroupBody body;

    /**
     * The adapter is built on this same list instance, so it is only cleared and appended in
     * place; replacing it would leave the adapter showing the old list.
     */
    private List<SquareMineSquareBean.SquareGroup> groups = new ArrayList<>();
    /**
     * 2 marks a first load and 1 a load-more; loadData sets it before subscribing, and the
     * callback reads whichever value was set last when the response arrives.
     */
    private int requestType;
    /**
     * Shared by first load and load-more. It always stops both spinners before checking the
     * result. A failed first load turns load-more off until a later successful response turns it
     * back on.
     */
    private Action1<BaseResponse<SquareMineSquareBean>> loadCallback = new Action1<BaseResponse<SquareMineSquareBean>>() {
        @Override
        public void call(BaseResponse<SquareMineSquareBean> response) {
            // The view fields are nulled when the view is destroyed, so a response that lands
            // afterwards is dropped here instead of touching views that no longer exist.
            if (refreshLayout == null) {
                return;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();

            if (ResponseUtils.isSuccess(response)) {
                refreshLayout.setLoadMore(true);
                showGroups(response.result.list);
            } else if (requestType != 1) {
                refreshLayout.setLoadMore(false);
            }
        }
    };
    private RelativeLayout footerView;
    private TextView footerText;

    /**
     * Handles a successful page. An empty first page shows the no-groups message in the reload
     * frame. An empty load-more page marks the end, so load-more is switched off and the footer
     * text appears. Any other page is appended and the adapter told to redraw.
     */
    private void showGroups(List<SquareMineSquareBean.SquareGroup> list) {
        if (CollectionUtils.isEmpty(list)) {
            if (requestType == 2) {
                reloadFrame.showEmptyMessage(getString(R.string.user_no_create_group));
            } else if (requestType == 1) {
                refreshLayout.setLoadMore(false);
                footerText.setVisibility(View.VISIBLE);
            }
        } else {
            // Example: a page with ids 31, 35, 40 leaves square_id at 40, and the next load-more
            // sends 40 as its cursor.
            body.square_id = list.get(list.size() - 1).id;

            groups.addAll(list);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * initViews must run before loadData, because loadData hides footerText, which initViews
     * creates.
     */
    void afterViews() {
        body = new SquareGroupBody();
        body.home_uid = homeUid;
        // The topic list calls the same endpoint with type 1; this value is the only request field
        // that separates the two.
        body.type = 2;

        initViews();

        loadData(2);
    }

    private void initViews() {
        // The footer stays attached for the life of the list; only its text is shown or hidden to
        // mark the end of the data.
        footerView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_footer, null);
        footerText = (TextView) footerView.findViewById(R.id.foot_tv);
        recyclerView.addFooterView(footerView);
        refreshLayout.setRefresh(false);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        SquareGroupAdapter adapter = new SquareGroupAdapter(getActivity(), groups);
        recyclerView.setAdapter(adapter);

        refreshLayout.setLoadMore(true);
        // onRefresh is empty, so a pull-down starts no request; data is fetched only by the first
        // load and by load-more.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                loadData(1);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Scrolling that comes to rest with the first row fully visible means the list is
                // at its top, and only then is the expand event posted on the default EventBus.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    EventBus.getDefault().post(BaseEvent.Square.USER_HOME_EXPANDED);
                }
            }
        });
    }

    private void loadData(int type) {
        // Hidden at the start of every load, so the end text shows only when the latest load-more
        // came back empty.
        footerText.setVisibility(View.GONE);
        requestType = type;

        Observable request = RemoteDataApi.fetchSquareGroup(body);
        switch (type) {
            case 1:
                SubscriptionHelper.subscribeSimple(request, loadCallback);
                break;

            case 2:
                // Old rows are dropped before a first load so the new page replaces them;
                // afterViews has just built a new body, so its square_id has not been advanced
                // yet.
                groups.clear();
                SubscriptionHelper.subscribeWithReloadOnly(reloadFrame, request, loadCallback);
                break;
        }
    }
}
