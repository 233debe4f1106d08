/*
 * RecyclerView adapter that builds each row in code, with PostHolder stacking a SquarePostView
 * above a bar of three equal-width counters. onBindViewHolder picks one of three bind variants
 * (user first, then topic, then plain) and fills the counters and the like icon. It also binds the
 * click handlers again for the current bean every time, because holders are reused. onViewRecycled
 * lets the post view release its content when a row is recycled.
 */
package com.fenterel.totoro.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.square.PostDetailActivity_;
import com.fenterel.totoro.data.net.model.square.SquarePostBean;
import com.fenterel.totoro.ui.view.SquarePostView;
import com.fenterel.totoro.ui.view.SquarePostView_;
import com.fenterel.ui.util.ClickBinder;

import java.util.List;

import rx.functions.Action1;

/**
 * Rows of square posts: the post itself ({@link SquarePostView}) and a bar with the forward,
 * comment and like counts. A tap on the row opens the post, a tap on the comment count opens it
 * at the comments, a tap on the like count likes the post. The list is the caller's and is read
 * live, so callers change it and notify. With a home user id or a topic id, links to that user or
 * topic in the posts are shown as such.
 */
public class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostHolder> {

    private final Context context;
    private final List<SquarePostBean> posts;
    private final SquarePostView.ImageClickListener imageClickListener;
    /**
     * May be null; when set, it takes precedence over topicId.
     */
    private final Long homeUid;
    /**
     * Used only when homeUid is null.
     */
    private final Long topicId;

    public PostAdapter(Context context, List<SquarePostBean> posts, SquarePostView.ImageClickListener imageClickListener) {
        // With neither a user nor a topic given, every post is bound with the plain bindPost.
        this(context, posts, imageClickListener, null, null);
    }

    public PostAdapter(Context context, List<SquarePostBean> posts, SquarePostView.ImageClickListener imageClickListener,
                       Long homeUid, Long topicId) {
        this.context = context;
        this.posts = posts;
        this.imageClickListener = imageClickListener;
        this.homeUid = homeUid;
        this.topicId = topicId;
    }

    @Override
    public PostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row type, so viewType is ignored, and views are built from the
        // adapter's context rather than the parent's.
        return new PostHolder(context);
    }

    @Override
    public void onBindViewHolder(PostHolder holder, int position) {
        // bean is final so the anonymous listeners below can capture it; because they are bound
        // again on every bind, they always refer to the post the row currently shows.
        final SquarePostBean bean = posts.get(position);
        if (homeUid != null) {
            holder.postView.bindPostForUser(bean, homeUid, imageClickListener);
        } else if (topicId != null) {
            holder.postView.bindPostForTopic(bean, topicId, imageClickListener);
        } else {
            holder.postView.bindPost(bean, imageClickListener);
        }
        holder.forwardView.setText(String.valueOf(bean.forwarded_num));
        holder.commentView.setText(String.valueOf(bean.comment_num));
        holder.likeView.setText(String.valueOf(bean.likes_num));
        // The icon follows is_like on every bind, so a recycled row never keeps the previous
        // post's like state.
        Drawable likeIcon = context.getResources().getDrawable(
                bean.is_like ? R.drawable.square_post_like_icon : R.drawable.square_post_unlike_icon);
        // setCompoundDrawables draws nothing unless bounds are set, so they are set to the icon's
        // minimum size.
        likeIcon.setBounds(0, 0, likeIcon.getMinimumWidth(), likeIcon.getMinimumHeight());
        holder.likeView.setCompoundDrawables(likeIcon, null, null, null);

        // Given both the holder and the bean, so the like handler can reach this row's views and
        // its post.
        ClickBinder.bind(holder.likeView, new LikeClickListener(holder, bean));
        ClickBinder.bind(holder.commentView, new Action1<View>() {
            @Override
            public void call(View view) {
                // Opens the same detail page as a tap on the row, but positioned at the comments.
                PostDetailActivity_.createIntentBuilder(context).postId(bean.id).withLocationComment(true).start();
            }
        });
        ClickBinder.bind(holder.itemView, new Action1<View>() {
            @Override
            public void call(View view) {
                // Opens the plain detail page for this post's id.
                PostDetailActivity_.createIntentBuilder(context).postId(bean.id).start();
            }
        });
    }

    @Override
    public void onViewRecycled(PostHolder holder) {
        super.onViewRecycled(holder);
        // Releases what the post view holds; the next bind fills it again.
        holder.postView.releaseContent();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return posts == null ? 0 : posts.size();
    }

    public static class PostHolder extends RecyclerView.ViewHolder {

        final Context context;
        final SquarePostView postView;
        final TextView forwardView;
        final TextView commentView;
        final TextView likeView;

        PostHolder(Context context) {
            // The root is created in code and handed to super before any field can be set, so it
            // is read back through itemView and cast.
            super(new LinearLayout(context));
            this.context = context;
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            SquarePostView_ inflatedPostView = new SquarePostView_(context);
            // The view is constructed directly instead of being inflated from XML, so
            // onFinishInflate is called here to run the setup that would follow inflation.
            inflatedPostView.onFinishInflate();
            postView = inflatedPostView;
            root.addView(postView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout actions = new LinearLayout(context);
            actions.setOrientation(LinearLayout.HORIZONTAL);
            forwardView = createAction(context);
            commentView = createAction(context);
            likeView = createAction(context);
            actions.addView(forwardView);
            actions.addView(commentView);
            actions.addView(likeView);
            root.addView(actions, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        private static TextView createAction(Context context) {
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            // 10 dp in pixels, truncated to an int; the gap to the icon is half of that, 5 dp.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            view.setPadding(0, padding, 0, padding);
            view.setCompoundDrawablePadding(padding / 2);
            // Width 0 with weight 1 divides the bar into three equal columns.
            view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            return view;
        }
    }
}
