/*
 * Shows the posts one user has published as a paged list with load-more. afterViews puts homeUid
 * into a reusable request body, sets up the list and starts a first load (type 2); reaching the
 * bottom starts a load-more (type 1). Both go through loadCallback. loadCallback passes successful
 * pages to showPosts, which appends them to the list the adapter shares and moves body.post_id to
 * the last post's id. Image taps inside a post come back through onImageClick and are posted as an
 * EventBus event.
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
import com.fenterel.totoro.data.net.model.request.SquareMinePostBody;
import com.fenterel.totoro.data.net.model.square.SquarePostBean;
import com.fenterel.totoro.data.net.model.square.SquarePostListBean;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.event.model.PostImgEvent;
import com.fenterel.totoro.fragment.base.ImmerseFragment;
import com.fenterel.totoro.ui.PostAdapter;
import com.fenterel.totoro.ui.view.SquarePostView;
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

public class UserHomePostFragment extends ImmerseFragment implements SquarePostView.ImageClickListener {
    MaterialRefreshLayout refreshLayout;

    HeaderFooterRecyclerView recyclerView;

    ReloadableFrameLayout reloadFrame;

    /**
     * Set from fragment arguments; afterViews copies it into the request body, and initViews also
     * passes it to the adapter.
     */
    Long homeUid;

    /**
     * The adapter holds this same list, so it is only cleared and appended in place, followed by
     * notifyDataSetChanged.
     */
    private List<SquarePostBean> posts = new ArrayList<>();
    /**
     * Reused for every page; post_id is the cursor that showPosts moves forward after each
     * non-empty page.
     */
    private SquareMinePostBody body;
    /**
     * 2 for a first load, 1 for load-more; written by loadData and read by the callback and
     * showPosts when the response comes back.
     */
    private int requestType;

    /**
     * Stops both refresh indicators on every response. A failed first load disables load-more; a
     * failed load-more leaves it on so the user can try again.
     */
    private Action1<BaseResponse<SquarePostListBean>> loadCallback = new Action1<BaseResponse<SquarePostListBean>>() {
        @Override
        public void call(BaseResponse<SquarePostListBean> response) {
            // After onDestroyView the view fields are null, so a response that arrives later is
            // ignored here instead of reaching views that no longer exist.
            if (refreshLayout == null) {
                return;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();

            // Success leaves the load-more setting as it is; load-more is switched off only by a
            // failed first load or an empty load-more page.
            if (ResponseUtils.isSuccess(response)) {
                showPosts(response.result.list);
            } else if (requestType != 1) {
                refreshLayout.setLoadMore(false);
            }
        }
    };
    private RelativeLayout footerView;
    private TextView footerText;

    /**
     * Empty first page: the reload frame shows the no-posts message. Empty load-more page: treated
     * as the end, so load-more is switched off and the footer text appears. Otherwise the posts
     * are appended and the adapter redraws.
     */
    private void showPosts(List<SquarePostBean> list) {
        if (CollectionUtils.isEmpty(list)) {
            if (requestType == 2) {
                reloadFrame.showEmptyMessage(getString(R.string.user_no_publish_post));
            } else if (requestType == 1) {
                refreshLayout.setLoadMore(false);
                footerText.setVisibility(View.VISIBLE);
            }
        } else {
            // Example: a page with ids 90, 84, 77 sets post_id to 77, which the next load-more
            // sends so the server can continue after it.
            body.post_id = list.get(list.size() - 1).id;

            posts.addAll(list);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * initViews must run before loadData, which hides the footerText that initViews creates.
     */
    void afterViews() {
        body = new SquareMinePostBody();
        body.home_uid = homeUid;

        initViews();

        loadData(2);
    }

    private void initViews() {
        footerView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_footer, null);
        footerText = (TextView) footerView.findViewById(R.id.foot_tv);
        recyclerView.addFooterView(footerView);
        refreshLayout.setRefresh(false);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // This fragment is the adapter's image click listener, so taps in a post end up in
        // onImageClick below.
        PostAdapter adapter = new PostAdapter(getActivity(), posts, this, homeUid, null);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a_2.a_3(getActivity())
                        .b(R.color.color_f7f8fa)
                        .d(R.dimen.dp_10)
                        .b());

        refreshLayout.setLoadMore(true);
        // onRefresh is empty, so pulling down starts nothing; only the first load and load-more
        // fetch posts.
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

                // Posts the expand event on the default EventBus only when scrolling has stopped
                // with the first row fully visible, which means the list is at its top.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    EventBus.getDefault().post(BaseEvent.Square.USER_HOME_EXPANDED);
                }
            }
        });
    }

    private void loadData(int type) {
        // Cleared at the start of each load so the end text reflects only the latest load-more.
        footerText.setVisibility(View.GONE);
        requestType = type;

        Observable request = RemoteDataApi.fetchMinePosts(body);
        switch (type) {
            case 1:
                SubscriptionHelper.subscribeSimple(request, loadCallback);
                break;

            case 2:
                // Old posts are dropped before a first load; the body was just created in
                // afterViews, so post_id has not been advanced yet.
                posts.clear();
                SubscriptionHelper.subscribeWithReloadOnly(reloadFrame, request, loadCallback);
                break;
        }
    }

    @Override
    public void onImageClick(List<String> List, int postion) {
        EventBus.getDefault().post(new PostImgEvent(List, postion, 2));
    }
}
