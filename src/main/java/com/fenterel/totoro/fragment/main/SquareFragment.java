/*
 * Community square feed. It shows a header view filled from the square index endpoint and, below
 * it, a paged post list in a RecyclerView with a footer, pull-to-refresh and load-more.
 * initAndLoad registers on EventBus, builds the views, creates the page request body and starts
 * the first load; onDestroy unregisters. loadPosts records its mode in loadMode, and the shared
 * postResponseAction reads that mode when a response arrives to decide whether to clear the list
 * first. bindPostList then appends the posts and copies the page number from the response. A
 * news-push event shows the news dot, and image clicks in posts are sent back out on the bus.
 */
package com.fenterel.totoro.fragment.main;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.square.PublishPostActivity_;
import com.fenterel.totoro.activity.square.SquareNewsActivity_;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.request.SquarePageBody;
import com.fenterel.totoro.data.net.model.square.SquareIndexBean;
import com.fenterel.totoro.data.net.model.square.SquarePostBean;
import com.fenterel.totoro.data.net.model.square.SquarePostListBean;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.event.model.PostImgEvent;
import com.fenterel.totoro.fragment.base.ImmerseFragment;
import com.fenterel.totoro.fragment.content.ContentEastFragment_;
import com.fenterel.totoro.ui.PostAdapter;
import com.fenterel.totoro.ui.view.SquarePostView;
import com.fenterel.totoro.ui.view.SquareTitleView;
import com.fenterel.totoro.ui.view.SquareTitleView_;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.FragmentNavigator;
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

import rx.functions.Action1;

public class SquareFragment extends ImmerseFragment implements SquarePostView.ImageClickListener {
    String titleText;

    String subtitleText;

    private SquareTitleView titleView;

    private SquarePageBody pageBody;

    /**
     * Read only by initAndLoad to build pageBody; after that, paging changes only pageBody.page.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Handed to PostAdapter in initViews. It is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<SquarePostBean> postList = new ArrayList<>();
    private RelativeLayout footerLayout;
    private TextView footerTextView;
    /**
     * The mode of the last loadPosts call, read later by postResponseAction and bindPostList when
     * the response arrives.
     */
    private int loadMode;

    TextView titleTextView;

    ImageView newsIconView;

    ReloadableFrameLayout loadingLayout;

    MaterialRefreshLayout refreshLayout;

    HeaderFooterRecyclerView recyclerView;

    View newsDotView;

    void openContentEast() {
        FragmentActivity activity = getActivity();
        new ContentEastFragment_();
        FragmentNavigator.startFragment(activity, ContentEastFragment_.builder().type(0).build());
    }

    void openNews() {
        // Opening the news screen clears both the dot and the stored flag, so initViews leaves the
        // dot hidden next time.
        newsDotView.setVisibility(View.GONE);
        AppPrefs.setShowPushSquareNews(false);
        SquareNewsActivity_.builder(getContext()).start();
    }

    void openPublish() {
        PublishPostActivity_.intent(getContext()).start();
    }

    private void bindPostList(SquarePostListBean bean) {
        // An empty first load shows the empty state. An empty load-more turns load-more off and
        // shows the footer text instead.
        if (bean.list.size() == 0 && loadMode == 2) {
            loadingLayout.showEmpty();
        }
        if (bean.list.size() == 0 && loadMode == 1) {
            refreshLayout.setLoadMore(false);
            footerTextView.setVisibility(View.VISIBLE);
        }
        List<SquarePostBean> postList = bean.list;
        // The request's page becomes the server-reported pagenum. loadPosts never increments it,
        // so the next load-more sends exactly that value.
        pageBody.page = bean.pagenum;
        // Always appends; for refresh and first load, postResponseAction has already cleared the
        // list.
        this.postList.addAll(postList);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    void initAndLoad() {
        EventBus.getDefault().register(this);
        initViews();
        // pageBody must exist before loadPosts, because both the request and bindPostList use it.
        pageBody = new SquarePageBody(pageNum, pageSize);
        loadPosts(2);
    }

    // mode: 0 = pull to refresh, 1 = load more, 2 = first load inside the reloadable layout
    private void loadPosts(int mode) {
        loadMode = mode;
        // The footer text is hidden at the start of every load; only an empty load-more shows it
        // again.
        footerTextView.setVisibility(View.GONE);
        // The header index is fetched again for refresh and first load only, so load-more keeps
        // the current header.
        switch (mode) {
            case 0:
            case 2:
                SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchSquareIndex(),
                        new Action1<BaseResponse<SquareIndexBean>>() {
                            @Override
                            public void call(BaseResponse<SquareIndexBean> response) {
                                titleView.bindIndex(response.result);
                            }
                        });
                break;
            default:
                break;
        }
        switch (mode) {
            case 2:
                // Only the first load is tied to loadingLayout, so its errors and reloads go
                // through that layout; later loads subscribe plainly.
                SubscriptionHelper.subscribeWithReloadOnly(loadingLayout,
                        RemoteDataApi.fetchSquarePosts(pageBody),
                        postResponseAction);
                break;
            default:
                SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchSquarePosts(pageBody), postResponseAction);
                break;
        }
    }

    private Action1<BaseResponse<SquarePostListBean>> postResponseAction = new Action1<BaseResponse<SquarePostListBean>>() {
        @Override
        public void call(BaseResponse<SquarePostListBean> response) {
            // Refresh and first load clear the list before binding, while load-more keeps it. For
            // example, with 10 posts shown, a load-more returning 10 gives 20, but a
            // pull-to-refresh returning 10 leaves 10.
            switch (loadMode) {
                case 0:
                case 2:
                    postList.clear();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            // Both finish calls run whichever gesture started the load, so neither indicator stays
            // spinning.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (ResponseUtils.isSuccess(response)) {
                bindPostList(response.result);
            } else {
                // After a failed response, load-more stays off until a pull-to-refresh turns it
                // back on in onRefresh.
                refreshLayout.setLoadMore(false);
            }
        }
    };

    private void initViews() {
        // init title view
        titleView = SquareTitleView_.create(getContext());
        // The header view goes in before the adapter is set, so it sits above the first post.
        recyclerView.addHeaderView(titleView);
        // update related views
        newsDotView.setVisibility(
                AppPrefs.isShowPushSquareNews() ? View.VISIBLE : View.GONE);

        footerLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_footer,
                null);
        footerTextView = (TextView) footerLayout.findViewById(R.id.foot_tv);
        recyclerView.addFooterView(footerLayout);
        refreshLayout.setRefresh(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        PostAdapter adapter = new PostAdapter(getActivity(), postList, this);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a_2.a_3(getActivity())
                .b(R.color.color_f7f8fa)
                .d(R.dimen.dp_10)
                .b());
        refreshLayout.setLoadMore(true);

        refreshLayout.setMaterialRefreshListener(new com.cjj.MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh goes back to page 1 and turns load-more back on, undoing what an
                // empty or failed page may have turned off.
                pageBody.page = 1;
                refreshLayout.setLoadMore(true);
                loadPosts(0);
            }

            @Override
            public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onLoadMore(materialRefreshLayout);
                loadPosts(1);
            }
        });
    }

    @Override
    public void onImageClick(List<String> topicImg,int pictureSize) {
        // The image list and its size are sent out as a PostImgEvent for another subscriber to
        // handle.
        EventBus.getDefault().post(new PostImgEvent(topicImg, pictureSize, 1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.Square event) {
        // Only PUSH_SQUARE_NEWS is handled, and it only shows the dot when the dot is hidden;
        // other Square events change nothing.
        if (event.equals(BaseEvent.Square.PUSH_SQUARE_NEWS) && newsDotView.getVisibility() == View.GONE) {
            newsDotView.setVisibility(View.VISIBLE);
        }
    }

}
