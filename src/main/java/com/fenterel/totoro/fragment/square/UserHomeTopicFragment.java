/*
 * Shows one user's square topics as a paged list with load-more. It calls the same endpoint and
 * request body type as the group list, with body.type set to 1. afterViews fills the body from
 * homeUid, sets up the list and starts a first load (type 2); reaching the bottom starts a
 * load-more (type 1). Both loads share loadCallback. On success, showGroups appends the rows to
 * the list the topic adapter reads and advances body.square_id to the last row's id for the next
 * page.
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
import com.fenterel.totoro.ui.SquareTopicAdapter;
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

public class UserHomeTopicFragment extends ImmerseFragment {
    MaterialRefreshLayout refreshLayout;

    HeaderFooterRecyclerView recyclerView;

    ReloadableFrameLayout reloadFrame;

    /**
     * Copied into the request body once in afterViews; later reassignment of this field does not
     * reach that body.
     */
    Long homeUid;

    /**
     * Reused for every page; square_id is the cursor that showGroups moves to the last row
     * received.
     */
    private SquareGroupBody body;

    /**
     * The adapter reads this exact list, so it is changed only in place and then redrawn with
     * notifyDataSetChanged.
     */
    private List<SquareMineSquareBean.SquareGroup> groups = new ArrayList<>();
    /**
     * 2 means first load, 1 means load-more; loadData sets it before each request, and the
     * response handling reads the latest value.
     */
    private int requestType;

    /**
     * Every response ends both spinners. An unsuccessful first load switches load-more off; an
     * unsuccessful load-more leaves it on so the user can try again.
     */
    private Action1<BaseResponse<SquareMineSquareBean>> loadCallback = new Action1<BaseResponse<SquareMineSquareBean>>() {
        @Override
        public void call(BaseResponse<SquareMineSquareBean> response) {
            // Once onDestroyView has nulled the view fields, a late response ends here without
            // touching any view.
            if (refreshLayout == null) {
                return;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();

            if (ResponseUtils.isSuccess(response)) {
                showGroups(response.result.list);
            } else if (requestType != 1) {
                refreshLayout.setLoadMore(false);
            }
        }
    };
    private RelativeLayout footerView;
    private TextView footerText;

    /**
     * A successful page is handled in one of three ways. An empty first page shows the no-topics
     * message in the reload frame. An empty load-more page ends paging: load-more is switched off
     * and the footer text is shown. A non-empty page is appended and redrawn.
     */
    private void showGroups(List<SquareMineSquareBean.SquareGroup> list) {
        if (CollectionUtils.isEmpty(list)) {
            if (requestType == 2) {
                reloadFrame.showEmptyMessage(getString(R.string.user_no_create_topic));
            } else if (requestType == 1) {
                refreshLayout.setLoadMore(false);

                footerText.setVisibility(View.VISIBLE);
            }
        } else {
            // Example: rows with ids 12, 18, 25 leave square_id at 25, which the next load-more
            // sends as its starting point.
            body.square_id = list.get(list.size() - 1).id;

            groups.addAll(list);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * initViews has to run before loadData, because loadData hides footerText, which initViews
     * creates.
     */
    void afterViews() {
        body = new SquareGroupBody();
        body.home_uid = homeUid;
        // This value is what separates this list from the group list, which sends 2 to the same
        // fetchSquareGroup call.
        body.type = 1;

        initViews();

        loadData(2);
    }

    private void initViews() {
        // Added once as the list footer; only its text visibility changes afterwards, to mark that
        // no more topics came back.
        footerView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_footer, null);
        footerText = (TextView) footerView.findViewById(R.id.foot_tv);
        recyclerView.addFooterView(footerView);
        refreshLayout.setRefresh(false);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        SquareTopicAdapter adapter = new SquareTopicAdapter(getActivity(), groups);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a_2.a_3(getActivity())
                                .b(R.color.color_f7f8fa)
                                .d(R.dimen.line_thin)
                                .b());

        refreshLayout.setLoadMore(true);
        // onRefresh does nothing, so a pull-down starts no request; topics are fetched only by the
        // first load and by load-more.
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

                // The expand event is posted on the default EventBus only when scrolling has
                // stopped and the first row is fully visible, meaning the list is at its top.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    EventBus.getDefault().post(BaseEvent.Square.USER_HOME_EXPANDED);
                }
            }
        });
    }

    private void loadData(int type) {
        requestType = type;
        // Hidden before every request so the end text can only come from the newest load-more.
        footerText.setVisibility(View.GONE);

        Observable request = RemoteDataApi.fetchSquareGroup(body);
        switch (type) {
            case 1:
                SubscriptionHelper.subscribeSimple(request, loadCallback);
                break;

            case 2:
                // A first load starts from an empty list; its body is fresh from afterViews, so
                // square_id has not been advanced.
                groups.clear();
                // The first load is tied to the reload frame, which is also where showGroups
                // reports an empty first page.
                SubscriptionHelper.subscribeWithReloadOnly(reloadFrame, request, loadCallback);
                break;
        }
    }
}
