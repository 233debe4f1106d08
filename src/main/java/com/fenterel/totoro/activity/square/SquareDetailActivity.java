/*
 * Shows one square topic as a collapsing header with the topic's details above a paged list of its
 * posts. loadInitial builds the request keyed by topicId, sets up the views and makes the first
 * load. Pull-to-refresh, load-more and the refresh bus event all go through loadPosts, and each
 * response arrives at the shared loadCallback. The loadType field tells that callback how to
 * present an empty page. bindDetails appends the posts, moves the paging cursor to the last post
 * id and rebinds the header whenever details come back. Like, share and publish use the uid, title
 * and details cached by the last header bind.
 */
package com.fenterel.totoro.activity.square;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseBusActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.request.LikeBody;
import com.fenterel.totoro.data.net.model.request.SquareDetailsBody;
import com.fenterel.totoro.data.net.model.square.SquareDetailsBean;
import com.fenterel.totoro.data.net.model.square.SquarePostBean;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.ui.PostAdapter;
import com.fenterel.totoro.ui.view.SquarePostView;
import com.fenterel.totoro.ui.view.agent.PreviewPicturesView;
import com.fenterel.totoro.ui.widget.ShareDialog;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;

public class SquareDetailActivity extends BaseBusActivity implements AppBarLayout.OnOffsetChangedListener,
        SquarePostView.ImageClickListener {
    Long topicId;

    private Long uid;
    private String title;
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbar;
    ImageView backgroundImage;
    SimpleDraweeView headImage;
    TextView nickNameView;
    TextView descView;
    TextView likeView;
    Toolbar toolbar;
    ReloadableFrameLayout reloadLayout;
    MaterialRefreshLayout refreshLayout;
    HeaderFooterRecyclerView postList;
    PreviewPicturesView picturePreview;
    ImageView shareButton;

    void share() {
        new ShareDialog(this).share(3, topicId, title, uid);
    }

    /**
     * Does nothing until a response has carried topic details.
     */
    void publishPost() {
        if (topicDetails != null) {
            PublishPostActivity_.intent(this).setTopicDetails(topicDetails).start();
        }
    }

    /**
     * Sends a like only while the topic is not yet liked; there is no unlike request here.
     */
    void toggleLike() {
        if (!isLiked) {
            LikeBody likeBody = new LikeBody();
            likeBody.type = LikeBody.SQUARE_TYPE;
            likeBody.type_id = topicId;
            likeBody.o_uid = uid;
            SubscriptionHelper.subscribeWithContext(this, RemoteDataApi.submitLike(likeBody), SquareDetailResultAction.create(this));
        }
    }

    boolean isLiked;
    private RelativeLayout footerView;
    private TextView footerText;

    /**
     * Its post_id is the paging cursor. Null asks for the first page; otherwise it holds the last
     * post id already shown.
     */
    private SquareDetailsBody requestBody;
    private int loadType; // 0 刷新, 1 加载更多, 2 首次加载

    private List<SquarePostBean> posts = new ArrayList<>();

    /**
     * Both refresh spinners are stopped whatever the outcome, and a failed response turns off
     * load-more.
     */
    private Action1<BaseResponse<SquareDetailsBean>> loadCallback = new Action1<BaseResponse<SquareDetailsBean>>() {
        @Override
        public void call(BaseResponse<SquareDetailsBean> response) {
            refreshLayout.finishRefresh();
            refreshLayout.finishRefreshLoadMore();

            if (ResponseUtils.isSuccess(response)) {
                bindDetails(response.result);
            } else {
                refreshLayout.setLoadMore(false);
            }
        }
    };

    private SquareDetailsBean.TopicDetails topicDetails;


    private void bindDetails(SquareDetailsBean bean) {
        // An empty page turns off load-more. On the first load it shows the empty view, and on
        // load-more it shows the footer text. After a refresh the list is simply left cleared.
        if (CollectionUtils.isEmpty(bean.list)) {
            refreshLayout.setLoadMore(false);
            if (loadType == 2) {
                reloadLayout.showEmpty(null, getString(R.string.square_no_post_content));
            } else if (loadType == 1) {
                footerText.setVisibility(View.VISIBLE);
            }
        } else {
            appendPosts(bean.list);
        }
        // Header data is rebound whenever the response carries it, so a refresh also updates the
        // like state.
        if (bean.topicDetails != null) {
            topicDetails = bean.topicDetails;
            bindTopicDetails(bean.topicDetails);
        }
    }

    private void bindTopicDetails(SquareDetailsBean.TopicDetails details) {
        // Caches isLiked, uid and title for toggleLike and share.
        isLiked = details.is_like;
        uid = details.uid;
        title = details.title;

        headImage.setImageURI(Uri.parse(details.head_img));
        nickNameView.setText(details.nick_name);
        descView.setText(details.desc);
        collapsingToolbar.setTitle(details.title);
        if (details.is_like) {
            Drawable drawable = getResources().getDrawable(R.drawable.square_post_like_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            likeView.setCompoundDrawables(null, drawable, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.square_post_unlike_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            likeView.setCompoundDrawables(null, drawable, null, null);
        }
    }

    private void appendPosts(List<SquarePostBean> list) {
        // The cursor becomes the id of the last post in this page. A page ending at post 120 makes
        // the next load-more request start from post_id 120. Callers pass only non-empty lists.
        requestBody.post_id = list.get(list.size() - 1).id;
        posts.addAll(list);
        postList.getAdapter().notifyDataSetChanged();
    }

    void loadInitial() {
        setTintEnabled(false);
        // The request body must exist before initViews, whose refresh listener writes to it.
        // initViews must run before loadPosts, which uses footerText and the adapter.
        requestBody = new SquareDetailsBody();
        requestBody.sid = topicId;
        initViews();
        loadPosts(2);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);

        // Stops the root view from fitting the system windows and makes the status bar
        // translucent, so the collapsing header draws under the status bar.
        View view = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (view != null && Build.VERSION.SDK_INT >= 14) {
            view.setFitsSystemWindows(false);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    private void initViews() {
        // The footer text stays hidden until a load-more returns no posts.
        footerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.recyclerview_footer, null);
        footerText = (TextView) footerView.findViewById(R.id.foot_tv);
        postList.addFooterView(footerView);

        setSupportActionBar(toolbar);
        collapsingToolbar.setCollapsedTitleGravity(Gravity.CENTER);
        collapsingToolbar.setExpandedTitleGravity(Gravity.TOP);
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.color_48484F));
        collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.color_48484F));
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.square_toolbar_title);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.square_toolbar_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout.setRefresh(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        postList.setLayoutManager(layoutManager);
        PostAdapter postAdapter = new PostAdapter(this, posts,
                this, null, topicId);
        postList.setAdapter(postAdapter);
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.color_f7f8fa).sizeResId(R.dimen.dp_10).build();
        postList.addItemDecoration(itemDecoration);
        refreshLayout.setLoadMore(true);

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh starts again from the first page. Load-more keeps the cursor left by
                // appendPosts.
                requestBody.post_id = null;
                loadPosts(0);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                loadPosts(1);
            }
        });
    }

    private void loadPosts(int loadType) {
        // The request is built from requestBody here, so callers must set the cursor before
        // calling. The footer text is hidden on every load.
        footerText.setVisibility(View.GONE);
        this.loadType = loadType;
        Observable<BaseResponse<SquareDetailsBean>> observable = RemoteDataApi.fetchSquareDetails(requestBody);
        switch (loadType) {
            case 0:
                posts.clear();
                postList.getAdapter().notifyDataSetChanged();
                refreshLayout.setLoadMore(true);
                // 刷新清空列表后与加载更多一样请求
            case 1:
                SubscriptionHelper.subscribeSimple(observable, loadCallback);
                break;
            case 2:
                // Clears the list without notifying, then subscribes through the reload layout,
                // whose empty and reload views cover the list on a first load.
                posts.clear();
                SubscriptionHelper.subscribeWithReloadOnly(reloadLayout, observable, loadCallback);
                break;
        }
    }

    @Override
    public void onImageClick(List<String> images, int position) {
        // Opens the picture overlay at the tapped image; onBackPressed closes it before it lets
        // the activity close.
        picturePreview.showPicturesIndex(images, position);
        picturePreview.hideSaveButton();
        picturePreview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The offset listener is attached only while the activity is in the foreground and is
        // removed in onPause.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onBackPressed() {
        if (picturePreview.getVisibility() == View.VISIBLE) {
            picturePreview.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means the header is fully expanded, and white icons are used; any scroll
        // switches to the dark icons.
        if (verticalOffset == 0) {
            toolbar.setNavigationIcon(R.drawable.square_topic_white_back);
            shareButton.setImageResource(R.drawable.square_group_share_icon);
        } else {
            toolbar.setNavigationIcon(R.drawable.square_topic_black_back);
            shareButton.setImageResource(R.drawable.square_group_unshare_icon);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.Square square) {
        if (square.equals(BaseEvent.Square.SQUARE_REFRESH)) {
            requestBody.post_id = null;
            // Resets the cursor. With no posts yet it repeats a first load so the empty or reload
            // view can show; otherwise it refreshes in place.
            loadPosts(CollectionUtils.isEmpty(posts) ? 2 : 0);
        }
    }

    /**
     * Like sent: marks the topic as liked and swaps the like icon.
     */
    void showDetailResult(BaseResponse response) {
        // Only the liked flag and the icon change here; nothing is reloaded.
        if (ResponseUtils.checkResponse(response)) {
            isLiked = true;
            Drawable drawable = getResources().getDrawable(R.drawable.square_post_like_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            likeView.setCompoundDrawables(null, drawable, null, null);
        }
    }
}
