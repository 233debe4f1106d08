/*
 * Drives a paged reply list for a single comment. bindViews must run first: it leaves early when
 * no comment was passed, otherwise wires the list, the header and pull-to-refresh, then asks for
 * the first page. Each load records in loadingMore whether the answer should be appended, and
 * onRepliesLoaded reads that flag to clear or extend the shared replies list before refreshing the
 * adapter. Taps open replayView aimed at a user, and replayPosted restarts from the first page.
 */
package com.fenterel.totoro.activity.square;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.request.CommentBody;
import com.fenterel.totoro.data.net.model.request.LikeBody;
import com.fenterel.totoro.data.net.model.square.Comment;
import com.fenterel.totoro.ui.item.CommentReplayItem;
import com.fenterel.totoro.ui.item.CommentReplayItem_;
import com.fenterel.totoro.ui.view.SquareReplayView;
import com.fenterel.totoro.ui.view.WhiteTitleView;
import com.fenterel.totoro.utils.ResponseUtils;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * All replies to one comment ("comment" extra): the comment on top, then its replies page by
 * page (fetchCommentReplies). The reply box at the bottom answers the comment; tapping a reply
 * answers its writer. A posted reply reloads the list. Views and extras are set by
 * ReplayAllActivity_.
 */
public class ReplayAllActivity extends BaseAnnoActovity {

    /**
     * Page size sent with each request and also the threshold for offering another page: a full
     * page of 20 leaves load-more on, anything shorter turns it off.
     */
    private static final int PAGE_SIZE = 20;
    private static final int REPLY_TYPE = LikeBody.COMMENT_TYPE;

    WhiteTitleView titleView;
    HeaderFooterRecyclerView replayRecyclerView;
    MaterialRefreshLayout refreshLayout;
    SquareReplayView replayView;

    /**
     * Required; when null the screen closes in bindViews before any view is touched.
     */
    Comment comment;
    /**
     * Post the comment belongs to; replies refer to it when known.
     */
    Long postId;

    /**
     * Replies shown below the header, in the order received; the last one's id is the cursor for
     * the next page.
     */
    private final List<Comment> replies = new ArrayList<>();
    /**
     * true while the next answer is a further page.
     */
    private boolean loadingMore;

    void bindViews() {
        applyDefaultTint();
        if (comment == null) {
            finish();
            return;
        }
        titleView.setTitle(comment.nick_name);
        replayRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The comment itself is the list header, so it scrolls with the replies but is never part
        // of replies.
        CommentReplayItem header = CommentReplayItem_.build(this);
        header.bindData(comment, comment.id);
        replayRecyclerView.addHeaderView(header);
        replayRecyclerView.setAdapter(new ReplyAdapter());
        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadReplies(false);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                loadReplies(true);
            }
        });
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header answers the comment's writer; no name is passed for it.
                replyTo(null, comment.uid);
            }
        });
        loadReplies(false);
    }

    private void loadReplies(boolean more) {
        loadingMore = more;
        CommentBody body = new CommentBody();
        body.id = comment.id;
        body.pageSize = PAGE_SIZE;
        // A further page starts after the last reply held, e.g. with 20 loaded it sends the id of
        // replies[19]; with none loaded no pageId is set, so the first page is requested even on
        // load-more.
        if (more && !replies.isEmpty()) {
            body.pageId = replies.get(replies.size() - 1).id;
        }
        SubscriptionHelper.subscribeQuietlyOnError(RemoteDataApi.fetchCommentReplies(body), ReplayAllResultAction.create(this),
                throwable -> {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishRefreshLoadMore();
                    }
                });
    }

    void onRepliesLoaded(BaseResponse response) {
        // Without bound views the answer is dropped before any list change.
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();
        // A failed answer leaves the list untouched and only shows the server's message, if it has
        // one.
        if (!ResponseUtils.isSuccess(response)) {
            if (response != null && !TextUtils.isEmpty(response.message)) {
                ToastUtils.show(response.message);
            }
            return;
        }
        // A refresh replaces the list; a further page is appended after the replies already held.
        if (!loadingMore) {
            replies.clear();
        }
        int count = 0;
        // A result that is not a List counts as zero replies, so on a refresh the list ends up
        // empty; an element that is not a Comment throws ClassCastException.
        if (response.result instanceof List) {
            for (Object reply : (List) response.result) {
                replies.add((Comment) reply);
                count++;
            }
        }
        // For example, 20 returned keeps load-more enabled while 7 marks the end; a last page of
        // exactly 20 still offers one more request.
        refreshLayout.setLoadMore(count >= PAGE_SIZE);
        replayRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private void replyTo(String userName, long userId) {
        // Replies always refer to the comment itself; the last id is the post when known and
        // otherwise falls back to the comment's own id.
        replayView.showReply(REPLY_TYPE, comment.id, userName, userId, postId != null ? postId : comment.id,
                ReplayAllReplyListener.create(this));
    }

    void replayPosted() {
        loadReplies(false);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open reply box and only leaves the screen when none is showing.
        if (replayView != null && replayView.getVisibility() == View.VISIBLE) {
            replayView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Adapter over replies alone; rows are plain TextViews built in code, with no layout file.
     */
    class ReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // 12dp converted to pixels for the screen, e.g. 24px at density 2; the vertical
            // padding is half of that, 12px.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    parent.getResources().getDisplayMetrics());
            view.setPadding(padding, padding / 2, padding, padding / 2);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; the row is
            // reached later through itemView.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Comment reply = replies.get(position);
            ((TextView) holder.itemView).setText(reply.nick_name + ": " + reply.content);
            // The listener captures this row's reply, so it is reset on every bind; a tap answers
            // that reply's writer by name and uid.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replyTo(reply.nick_name, reply.uid);
                }
            });
        }

        @Override
        public int getItemCount() {
            return replies.size();
        }
    }
}
