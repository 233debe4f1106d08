/*
 * Drives the post detail screen from one combined load. loadDetail zips the post request and the
 * comment request into a single item. handleMapResult then reads that item as a map keyed by
 * KEY_POST and KEY_COMMENTS, the shape mergeResponses builds, fills the header and rebuilds the
 * comment list. The post field, set only by a successful load, gates every header and bottom-bar
 * action. The like handler updates that field in place instead of reloading. Helper actions and
 * listeners created in initViews route clicks, scrolling and layout changes back into the on*
 * methods here.
 */
package com.fenterel.totoro.activity.square;

import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseBusActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.request.CommentBody;
import com.fenterel.totoro.data.net.model.request.LikeBody;
import com.fenterel.totoro.data.net.model.square.Comment;
import com.fenterel.totoro.data.net.model.square.SquarePostBean;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.ui.item.CommentReplayItem;
import com.fenterel.totoro.ui.item.CommentReplayItem_;
import com.fenterel.totoro.ui.view.SquarePostView;
import com.fenterel.totoro.ui.view.SquareReplayView;
import com.fenterel.totoro.ui.view.agent.PreviewPicturesView;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.TimeAgoUtils;
import com.fenterel.ui.util.ClickBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * One square post with its comments. The header shows the author, time and counters; the post
 * body (text and pictures, which open in the picture preview) sits above the comment list. The
 * bottom bar likes the post (once), opens the reply box for a comment on the post, or forwards it
 * (PublishPostActivity); the option icon reports it and the avatar opens the author's page. Post
 * and comments load together (fetchSquarePost + fetchComments); pull-to-refresh and a posted or
 * liked reply load them again. Opened with isLocationComment the page scrolls to the comments.
 * Views, strings and extras are set by PostDetailActivity_.
 */
public class PostDetailActivity extends BaseBusActivity implements SquarePostView.ImageClickListener {

    /**
     * Keys shared by mergeResponses and handleMapResult; if the two ever used different strings,
     * the lookups would return null.
     */
    static final String KEY_POST = "post";
    static final String KEY_COMMENTS = "comments";
    /**
     * Comments requested per load. Every load asks for this count again and replaces the whole
     * list, so refreshing never grows it beyond one request's worth.
     */
    private static final int PAGE_SIZE = 20;

    SquarePostView postView;
    RecyclerView commentList;
    CollapsingToolbarLayout collapsingLayout;
    SimpleDraweeView avatarView;
    TextView nickNameView;
    TextView timeView;
    TextView likeNumView;
    TextView forwardedNumView;
    AppBarLayout appBarLayout;
    Toolbar toolbar;
    MaterialRefreshLayout refreshLayout;
    NestedScrollView scrollView;
    RelativeLayout statusLayout;
    CoordinatorLayout parentLayout;
    View sitgView;
    LinearLayout likeLayout;
    LinearLayout commentLayout;
    LinearLayout forwardedLayout;
    TextView likeTextView;
    ImageView optionIcon;
    PreviewPicturesView previewView;
    SquareReplayView commentView;

    /**
     * Counter prefixes; each is joined to its number with a space, so a likes_num of 12 shows as
     * the like label, a space and 12.
     */
    String forwardText;
    String likeLabel;
    /**
     * Icons for the liked and not-liked states; showLikeState picks one by post.is_like and does
     * nothing when the picked drawable is null.
     */
    Drawable likeIcon;
    Drawable unlikeIcon;

    /**
     * Post id sent by both requests in loadDetail.
     */
    long id;
    /**
     * One-shot flag: handleMapResult clears it on the first completed load, so later refreshes do
     * not scroll again.
     */
    boolean isLocationComment;

    /**
     * Null until a load succeeds; the click handlers return early while it is null.
     */
    private SquarePostBean post;
    /**
     * Backing list of CommentAdapter. It is cleared and refilled on every load but never replaced,
     * so the adapter always reads the same list object.
     */
    private final List<Comment> comments = new ArrayList<>();
    /**
     * Bottom of the content area when the keyboard is closed; a smaller bottom means it is open.
     */
    private int fullBottom;

    /**
     * Must run once the views are bound, because the listeners it installs and the first load
     * dereference them.
     */
    void initViews() {
        applyDefaultTint();
        commentList.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off, so the list moves with the enclosing NestedScrollView, whose
        // scroll position onScrollChanged and scrollToComments rely on.
        commentList.setNestedScrollingEnabled(false);
        commentList.setAdapter(new CommentAdapter());
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadDetail();
            }
        });
        ClickBinder.bind(likeLayout, PostDetailLikeClickAction.create(this));
        ClickBinder.bind(commentLayout, PostDetailCommentClickAction.create(this));
        ClickBinder.bind(forwardedLayout, PostDetailForwardClickAction.create(this));
        ClickBinder.bind(optionIcon, PostDetailReportClickAction.create(this));
        ClickBinder.bind(avatarView, PostDetailAvatarClickAction.create(this));
        // The scroll listener feeds onScrollChanged and the layout listener feeds onLayoutChange.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(PostDetailScrollListener.create(this));
        parentLayout.addOnLayoutChangeListener(PostDetailLayoutListener.create(this));
        loadDetail();
    }

    void onBackClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes overlays one at a time: first the picture preview, then the reply box. Only
        // with both hidden does the screen close.
        if (previewView != null && previewView.getVisibility() == View.VISIBLE) {
            previewView.setVisibility(View.GONE);
        } else if (commentView != null && commentView.getVisibility() == View.VISIBLE) {
            commentView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void loadDetail() {
        CommentBody body = new CommentBody();
        body.id = id;
        body.pageSize = PAGE_SIZE;
        // zip pairs the two answers into one item, so the screen updates only when both have
        // arrived. The error lambda only stops the refresh spinner and leaves what is shown as it
        // was.
        Observable<Object> detail = Observable.zip(RemoteDataApi.fetchSquarePost(id), RemoteDataApi.fetchComments(body),
                PostDetailResponseMerger.getInstance());
        SubscriptionHelper.subscribeQuietlyOnError(detail, PostDetailMapAction.create(this),
                throwable -> refreshLayout.finishRefresh());
    }

    /**
     * Puts the post and comment answers side by side for handleMapResult.
     */
    static Object mergeResponses(BaseResponse postResponse, BaseResponse commentResponse) {
        // A plain map rather than a typed pair, so handleMapResult has to cast each value back to
        // BaseResponse.
        HashMap<String, BaseResponse> result = new HashMap<>();
        result.put(KEY_POST, postResponse);
        result.put(KEY_COMMENTS, commentResponse);
        return result;
    }

    void handleMapResult(HashMap result) {
        // A null refreshLayout means the views are not bound, so nothing is touched. The post is
        // shown before the list is notified, so the adapter's binds use the newest post.r_id.
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.finishRefresh();
        showDetailResult((BaseResponse) result.get(KEY_POST));
        BaseResponse commentResponse = (BaseResponse) result.get(KEY_COMMENTS);
        // The list is cleared even when the comment request failed, so a failed comment load shows
        // an empty list rather than stale comments.
        comments.clear();
        // Only a successful answer whose result is a List is used, and each element is cast to
        // Comment, so an element of another type throws here.
        if (ResponseUtils.isSuccess(commentResponse) && commentResponse.result instanceof List) {
            for (Object comment : (List) commentResponse.result) {
                comments.add((Comment) comment);
            }
        }
        commentList.getAdapter().notifyDataSetChanged();
        if (isLocationComment) {
            isLocationComment = false;
            // Posted to the list so that the scroll runs after the newly notified rows are laid
            // out and commentList.getTop() reflects them.
            commentList.post(PostDetailScrollToCommentsRunnable.create(this));
        }
    }

    void showDetailResult(BaseResponse response) {
        // A failed or malformed answer keeps the previous post and header and only shows the
        // server message, if any. A success replaces post, so later likes and clicks use the new
        // object.
        if (!ResponseUtils.isSuccess(response) || !(response.result instanceof SquarePostBean)) {
            if (response != null && !TextUtils.isEmpty(response.message)) {
                ToastUtils.show(response.message);
            }
            return;
        }
        post = (SquarePostBean) response.result;
        postView.bindPost(post, this);
        // Uri.parse gets an empty string instead of null when the author has no avatar URL.
        avatarView.setImageURI(android.net.Uri.parse(post.head_img == null ? "" : post.head_img));
        nickNameView.setText(post.nick_name);
        collapsingLayout.setTitle(post.nick_name);
        timeView.setText(TimeAgoUtils.formatTimeAgo(post.time));
        likeNumView.setText(likeLabel + " " + post.likes_num);
        forwardedNumView.setText(forwardText + " " + post.forwarded_num);
        showLikeState();
    }

    private void showLikeState() {
        // With no post loaded, the not-liked icon is shown.
        Drawable icon = post != null && post.is_like ? likeIcon : unlikeIcon;
        if (icon != null) {
            // setCompoundDrawables draws with the drawable's current bounds, so they are set here
            // from its minimum size.
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            likeTextView.setCompoundDrawables(icon, null, null, null);
        }
    }

    /**
     * Like button; a liked post stays liked.
     */
    void onLikeClick(View view) {
        // Also does nothing before the first successful load.
        if (post == null || post.is_like) {
            return;
        }
        // The body names the post as the liked item (POST_TYPE with the post id) and carries the
        // author's uid and the post's r_id.
        LikeBody body = new LikeBody();
        body.type = LikeBody.POST_TYPE;
        body.type_id = post.id;
        body.o_uid = post.uid;
        body.r_id = post.r_id;
        SubscriptionHelper.subscribeWithContext(this, RemoteDataApi.submitLike(body), PostDetailResponseAction.create(this));
    }

    /**
     * Answer of the like request.
     */
    void handleResponse(BaseResponse response) {
        // On success the counter is raised locally instead of reloading, so 12 likes become 13,
        // and is_like is set so later clicks are ignored. A failure changes nothing but may show
        // the server message.
        if (ResponseUtils.isSuccess(response) && post != null) {
            post.is_like = true;
            post.likes_num++;
            likeNumView.setText(likeLabel + " " + post.likes_num);
            showLikeState();
            ToastUtils.show(R.string.like_content_success);
        } else if (response != null && !TextUtils.isEmpty(response.message)) {
            ToastUtils.show(response.message);
        }
    }

    /**
     * Comment button: opens the reply box for a comment on the post.
     */
    void onCommentClick(View view) {
        if (post == null) {
            return;
        }
        // The reply is addressed by POST_TYPE and the post id, together with the author's uid and
        // the post's r_id.
        commentView.showReply(LikeBody.POST_TYPE, post.id, null, post.uid, post.r_id, PostDetailReplayListener.create(this));
    }

    /**
     * Forward button.
     */
    void onForwardClick(View view) {
        if (post != null) {
            // The whole loaded post is passed, which puts PublishPostActivity into forward mode.
            PublishPostActivity_.intent(this).post(post).start();
        }
    }

    /**
     * Option icon: report the post.
     */
    void onReportClick(View view) {
        if (post != null) {
            // The report carries the post type, the post id, its text and the author's uid.
            ReportActivity_.intent(this).setType(LikeBody.POST_TYPE).setTypeId(post.id).setContent(post.content)
                    .setUid(post.uid).start();
        }
    }

    /**
     * Avatar: the author's page.
     */
    void onAvatarClick(View view) {
        if (post != null) {
            SquareUserHomeActivity_.builder(this).homeUid(post.uid).start();
        }
    }

    void handleReplyPosted() {
        // A full reload rather than an insert, since the comment list is always replaced as a
        // whole.
        loadDetail();
    }

    /**
     * Scrolls to the comment list.
     */
    void scrollToComments() {
        if (scrollView != null && commentList != null) {
            // The header is collapsed as well, because the scroll call only moves the
            // NestedScrollView.
            appBarLayout.setExpanded(false);
            scrollView.smoothScrollTo(0, commentList.getTop());
        }
    }

    /**
     * The title in the collapsed bar shows once the post body scrolled away.
     */
    void onScrollChanged() {
        if (scrollView == null || statusLayout == null) {
            return;
        }
        // With a 600 px post body, a scroll of 601 px shows the status layout fully, while 600 px
        // or less hides it; there is no fade in between.
        boolean bodyHidden = scrollView.getScrollY() > postView.getHeight();
        statusLayout.setAlpha(bodyHidden ? 1f : 0f);
    }

    /**
     * When the keyboard closes the reply box goes away too.
     */
    void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
            int oldBottom) {
        // fullBottom only grows, so it holds the tallest bottom seen, which is the keyboard-closed
        // layout. With 1800, then 1100 (keyboard open), then 1800 again, the last change has
        // bottom equal to fullBottom and oldBottom below it, so an empty reply box is hidden. A
        // box with text stays open, and oldBottom 0 skips the very first layout.
        fullBottom = Math.max(fullBottom, bottom);
        if (bottom == fullBottom && oldBottom != 0 && oldBottom < bottom && commentView != null
                && TextUtils.isEmpty(commentView.getReplayEt().getText())) {
            commentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onImageClick(List<String> imgs, int position) {
        // Reached when a picture in postView is tapped, because bindPost is given this activity as
        // the listener.
        previewView.showPicturesIndex(imgs, position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.Square event) {
        // Only REPLAY_REFRESH reloads; the commentList check skips events that arrive before the
        // views are bound.
        if (event == BaseEvent.Square.REPLAY_REFRESH && commentList != null) {
            loadDetail();
        }
    }

    /**
     * Reads comments and post straight from the activity, so it must be notified after either
     * changes. Rows are CommentReplayItem views built in code, with no XML inflation.
     */
    class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CommentReplayItem item = CommentReplayItem_.build(PostDetailActivity.this);
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // post.r_id is passed as null when no post has loaded, for example when the comment
            // request succeeded but the post request did not.
            final Comment comment = comments.get(position);
            ((CommentReplayItem) holder.itemView).bindData(comment, post == null ? null : post.r_id);
            // A listener is set on every bind so that a recycled row opens the replies of the
            // comment it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReplayAllActivity_.intent(PostDetailActivity.this).comment(comment).start();
                }
            });
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }
    }
}
