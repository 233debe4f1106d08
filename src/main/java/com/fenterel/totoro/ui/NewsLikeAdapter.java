/*
 * Shows like notices in a RecyclerView, one row per entry in the supplied list. Each row shows the
 * liker's avatar, nick name and time, and a line saying whether a post or a comment was liked.
 * Below that is a preview of the entry's post. RecyclerView's callbacks delegate to createHolder
 * and bindHolder. The holder fills the views and binds taps on the avatar and on the post preview.
 */
package com.fenterel.totoro.ui;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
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
import com.fenterel.totoro.data.net.model.square.SquareNewsLikeBean;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.TimeAgoUtils;
import com.fenterel.ui.util.ClickBinder;

import java.util.List;

import rx.functions.Action1;

public class NewsLikeAdapter extends RecyclerView.Adapter<NewsLikeAdapter.NewsLikeHolder>{

    private Context context;
    /**
     * The list is held by reference; getItemCount and bindHolder read it directly, so bind
     * positions always index this list.
     */
    private List<SquareNewsLikeBean.NewsLike> likes;

    @Override
    public void onBindViewHolder(NewsLikeHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public NewsLikeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public NewsLikeAdapter(Context context, List<SquareNewsLikeBean.NewsLike> likes) {
        this.context = context;
        this.likes = likes;
    }

    public NewsLikeHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_square_news_like, parent, false);
        return new NewsLikeHolder(itemView);
    }

    public void bindHolder(NewsLikeHolder holder, int position) {
        holder.bindData(likes.get(position));
    }

    @Override
    public int getItemCount() {
        // Counts zero when CollectionUtils.isEmpty reports the list empty; otherwise the count is
        // the list size.
        return CollectionUtils.isEmpty(likes) ? 0 : likes.size();
    }

    class NewsLikeHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView avatarView;
        private TextView nickNameView;
        private TextView timeView;
        private TextView likeTextView;
        private HtmlTextView forwardContentView;
        private ImageView imageView;
        private TextView usernameView;
        private HtmlTextView postContentView;
        private RelativeLayout postLayout;

        public NewsLikeHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.post_avater_sdv);
            nickNameView = (TextView) itemView.findViewById(R.id.post_nick_name_tv);
            timeView = (TextView) itemView.findViewById(R.id.post_time_tv);
            likeTextView = (TextView) itemView.findViewById(R.id.content_post_tv);
            imageView = (ImageView) itemView.findViewById(R.id.post_img_iv);
            usernameView = (TextView) itemView.findViewById(R.id.post_username_tv);
            postContentView = (HtmlTextView) itemView.findViewById(R.id.post_content_tv);
            forwardContentView = (HtmlTextView) itemView.findViewById(R.id.content_post_htv);
            postLayout = (RelativeLayout) itemView.findViewById(R.id.r_post_rl);
        }

        /**
         * This runs on every bind of a possibly recycled holder, so each view, visibility and
         * click action is set again here.
         */
        private void bindData(final SquareNewsLikeBean.NewsLike like) {
            avatarView.setImageURI(Uri.parse(like.head_img));
            nickNameView.setText(like.nick_name);
            timeView.setText(TimeAgoUtils.formatTimeAgo(like.time));

            // like.post is read without a null check, so every entry needs its post filled in.
            GlideImageHelper.loadImageWithoutFade(context, like.post.img_url, imageView);
            usernameView.setText("@" + like.post.nick_name);
            postContentView.setText(like.post.content);

            // Only type 1 picks the post wording. Any other value, not just one other code, falls
            // to the comment wording.
            likeTextView.setText(like.type == 1 ? context.getString(R.string.square_like_this_post) : context.getString(R.string.square_like_this_comment));
            // The same test drives the extra text. Type 1 hides it, and any other type, for
            // example 2, shows like.content.
            if (like.type == 1) {
                forwardContentView.setVisibility(View.GONE);
            } else {
                forwardContentView.setText(like.content);
                // Visibility is set in both branches because holders are recycled. Without it, a
                // holder last bound as type 1 would stay hidden for a later entry of another type.
                forwardContentView.setVisibility(View.VISIBLE);
            }

            // The avatar and preview actions capture this bind's like. Only those two views get a
            // handler; the extra text view gets none.
            ClickBinder.bindClick(avatarView, new Action1<View>() {
                @Override
                public void call(View view) {
                    SquareUserHomeActivity_.builder(context).homeUid(like.uid).start();
                }
            });

            ClickBinder.bindClick(postLayout, new Action1<View>() {
                @Override
                public void call(View view) {
                    PostDetailActivity_.createIntentBuilder(context).postId(like.post.id).start();
                }
            });

        }
    }
}
