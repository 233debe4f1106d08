/*
 * Shows a list of square comments. Each row pairs the commenter's avatar, name, relative time and
 * text with a preview of the post the comment belongs to. The adapter inflates
 * item_square_news_comment rows and passes each CommentViewHolder the NewsComment at its position.
 * bindData fills every view and binds three click actions per row. Reply posts a
 * SquareCommentEvent on the default EventBus, the avatar opens SquareUserHomeActivity_ for the
 * commenter, and the post area opens PostDetailActivity_ for the post id.
 */
package com.fenterel.totoro.ui;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.square.PostDetailActivity_;
import com.fenterel.totoro.activity.square.SquareUserHomeActivity_;
import com.fenterel.totoro.data.net.model.square.SquareNewsCommentBean;
import com.fenterel.totoro.event.model.SquareCommentEvent;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.TimeAgoUtils;
import com.fenterel.ui.util.ClickBinder;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import rx.functions.Action1;

public class SquareCommentAdapter extends RecyclerView.Adapter<SquareCommentAdapter.CommentViewHolder> {
    private Context context;
    private List<SquareNewsCommentBean.NewsComment> comments;

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public SquareCommentAdapter(Context context, List<SquareNewsCommentBean.NewsComment> comments) {
        this.context = context;
        this.comments = comments;
    }

    public CommentViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_square_news_comment, parent, false);
        return new CommentViewHolder(item);
    }

    public void bindItem(CommentViewHolder holder, int position) {
        holder.bindData(comments.get(position));
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(comments) ? 0 : comments.size();
    }

    /**
     * The constructor looks up every row view once. The three content fields are cast to
     * HtmlTextView, so the row layout must declare that type under those ids or the casts throw
     * ClassCastException.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView avatarView;
        private TextView nickNameView;
        private TextView timeView;
        private TextView replyView;
        private HtmlTextView contentView;
        private HtmlTextView myContentView;
        private ImageView postImageView;
        private TextView usernameView;
        private HtmlTextView postContentView;
        private RelativeLayout postLayout;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.post_avater_sdv);
            nickNameView = (TextView) itemView.findViewById(R.id.post_nick_name_tv);
            timeView = (TextView) itemView.findViewById(R.id.post_time_tv);
            replyView = (TextView) itemView.findViewById(R.id.square_reply_tv);
            contentView = (HtmlTextView) itemView.findViewById(R.id.content_post_htv);
            myContentView = (HtmlTextView) itemView.findViewById(R.id.my_content_htv);
            postImageView = (ImageView) itemView.findViewById(R.id.post_img_iv);
            usernameView = (TextView) itemView.findViewById(R.id.post_username_tv);
            postContentView = (HtmlTextView) itemView.findViewById(R.id.post_content_tv);
            postLayout = (RelativeLayout) itemView.findViewById(R.id.r_post_rl);
        }

        private void bindData(final SquareNewsCommentBean.NewsComment comment) {
            avatarView.setImageURI(Uri.parse(comment.head_img));
            nickNameView.setText(comment.nick_name);
            // comment.time is a boxed number unboxed with longValue, so it must be present.
            // TimeAgoUtils turns it into relative text.
            timeView.setText(TimeAgoUtils.formatTimeAgo(comment.time.longValue()));
            contentView.setText(comment.content);
            // The extra my_content line appears only when it is non-empty. Visibility is set in
            // both branches because a recycled holder keeps whatever state the previous comment
            // left.
            if (TextUtils.isEmpty(comment.my_content)) {
                myContentView.setVisibility(View.GONE);
            } else {
                myContentView.setVisibility(View.VISIBLE);
                myContentView.setText(comment.my_content);
            }
            // The post preview reads comment.post, so it must be non-null for every comment. The
            // image loads through GlideImageHelper without a fade, and the author name is prefixed
            // with @, so nick_name xyz shows as @xyz.
            GlideImageHelper.loadImageWithoutFade(context, comment.post.img_url, postImageView);
            usernameView.setText("@" + comment.post.nick_name);
            postContentView.setText(comment.post.content);

            // The three actions below each capture this row's comment. After a rebind, the newly
            // registered actions act on the new comment.
            ClickBinder.bindClick(replyView, new Action1<View>() {
                @Override
                public void call(View view) {
                    onReplyClick(view);
                }

                // The reply is not handled here: the event carries the comment id, nick name, uid
                // and thread target id to subscribers of SquareCommentEvent on the default bus.
                public void onReplyClick(View view) {
                    // a comment without a parent (r_id 0) is replied to by its own id
                    EventBus.getDefault().post(new SquareCommentEvent(2,
                            comment.id, comment.nick_name, comment.uid, comment.r_id.longValue() == 0L ? comment.id : comment.r_id));
                }
            });
            ClickBinder.bindClick(avatarView, new Action1<View>() {
                @Override
                public void call(View view) {
                    onAvatarClick(view);
                }

                public void onAvatarClick(View view) {
                    SquareUserHomeActivity_.builder(context).homeUid(comment.uid).start();
                }
            });
            ClickBinder.bindClick(postLayout, new Action1<View>() {
                @Override
                public void call(View view) {
                    onPostClick(view);
                }

                public void onPostClick(View view) {
                    // post.id is boxed and unboxed only when the post is clicked, so a missing id
                    // fails at click time rather than at bind.
                    PostDetailActivity_.createIntentBuilder(context).postId(comment.post.id.longValue()).start();
                }
            });

        }

    }
}
