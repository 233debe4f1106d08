/*
 * Shows forward notices in a RecyclerView, one row per entry in the supplied list. Each row shows
 * who forwarded, when and their text, above a preview of the referenced post with its image,
 * author and content. RecyclerView's create and bind callbacks delegate to createHolder and
 * bindHolder. The holder then fills its views and binds taps that open the forwarder's home page
 * or a post, or that post a comment event.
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
import com.fenterel.totoro.data.net.model.square.SquareNewsForwardBean;
import com.fenterel.totoro.event.model.SquareCommentEvent;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.TimeAgoUtils;
import com.fenterel.ui.util.ClickBinder;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import rx.functions.Action1;

public class NewsForwardAdapter extends RecyclerView.Adapter<NewsForwardAdapter.NewsForwardHolder>{

    private Context context;
    /**
     * This is held by reference, not copied. Every count and bind reads the caller's list, so
     * changes show once the caller notifies the adapter.
     */
    private List<SquareNewsForwardBean.NewsForwar> forwards;

    @Override
    public void onBindViewHolder(NewsForwardHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public NewsForwardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public NewsForwardAdapter(Context context, List<SquareNewsForwardBean.NewsForwar> forwards) {
        this.context = context;
        this.forwards = forwards;
    }

    public NewsForwardHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_square_news_forward, parent, false);
        return new NewsForwardHolder(itemView);
    }

    public void bindHolder(NewsForwardHolder holder, int position) {
        // position must be below getItemCount, which is the same list's size, so get never sees an
        // index past the end.
        holder.bindData(forwards.get(position));
    }

    @Override
    public int getItemCount() {
        // Counts zero when CollectionUtils.isEmpty reports the list empty; otherwise the count is
        // the list size.
        return CollectionUtils.isEmpty(forwards) ? 0 : forwards.size();
    }

    class NewsForwardHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView avatarView;
        private TextView nickNameView;
        private TextView timeView;
        private TextView replyView;
        private HtmlTextView forwardContentView;
        private ImageView imageView;
        private TextView usernameView;
        private HtmlTextView postContentView;
        private RelativeLayout postLayout;

        public NewsForwardHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.post_avater_sdv);
            nickNameView = (TextView) itemView.findViewById(R.id.post_nick_name_tv);
            timeView = (TextView) itemView.findViewById(R.id.post_time_tv);
            replyView = (TextView) itemView.findViewById(R.id.square_reply_tv);
            forwardContentView = (HtmlTextView) itemView.findViewById(R.id.content_post_htv);
            imageView = (ImageView) itemView.findViewById(R.id.post_img_iv);
            usernameView = (TextView) itemView.findViewById(R.id.post_username_tv);
            postContentView = (HtmlTextView) itemView.findViewById(R.id.post_content_tv);
            postLayout = (RelativeLayout) itemView.findViewById(R.id.r_post_rl);
        }

        /**
         * This runs on every bind, including for recycled holders. It sets every view and every
         * click action again, so a field left unset would keep the previous row's value.
         */
        private void bindData(final SquareNewsForwardBean.NewsForwar forward) {
            avatarView.setImageURI(Uri.parse(forward.head_img));
            nickNameView.setText(forward.nick_name);
            timeView.setText(TimeAgoUtils.formatTimeAgo(forward.time));
            forwardContentView.setText(forward.content);

            // r_post is read without a null check, so each forward entry must carry its referenced
            // post.
            GlideImageHelper.loadImageWithoutFade(context, forward.r_post.img_url, imageView);
            // Prefixes the referenced post's author: a nick_name of "abc" shows as "@abc".
            usernameView.setText("@" + forward.r_post.nick_name);
            postContentView.setText(forward.r_post.content);


            // Each action captures this bind's final forward parameter, so a tap acts on the entry
            // bound here rather than on the list position.
            ClickBinder.bindClick(avatarView, new Action1<View>() {
                @Override
                public void call(View view) {
                    SquareUserHomeActivity_.builder(context).homeUid(forward.uid).start();
                }
            });

            ClickBinder.bindClick(postLayout, new Action1<View>() {
                @Override
                public void call(View view) {
                    PostDetailActivity_.createIntentBuilder(context).postId(forward.r_post.id).start();
                }
            });

            ClickBinder.bindClick(replyView, new Action1<View>() {
                @Override
                public void call(View view) {
                    // Replying opens no screen here. It posts a SquareCommentEvent on the default
                    // EventBus with the forward's pid and uid, and whatever subscribes handles it.
                    EventBus.getDefault().post(new SquareCommentEvent(1, forward.forward_pid, null, forward.uid, 0L));
                }
            });

            ClickBinder.bindClick(forwardContentView, new Action1<View>() {
                @Override
                public void call(View view) {
                    // The targets differ: the forward text opens forward_pid, while the preview
                    // layout opens r_post.id.
                    PostDetailActivity_.createIntentBuilder(context).postId(forward.forward_pid).start();
                }
            });
        }
    }
}
