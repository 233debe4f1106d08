/*
 * Binds one comment reply: avatar, nick name, relative time, HTML content, and a like count with
 * an icon that reflects is_like. The view fields are not looked up in this class;
 * CommentReplayItem_ assigns them after inflating its layout, and bindData needs that to have
 * happened. Tapping the like count sends a like request for a comment not yet liked, and a
 * successful response shows a toast, posts REPLAY_REFRESH and resets the icon. Tapping the avatar
 * opens the author's home page, and a long press opens the share dialog.
 */
package com.fenterel.totoro.ui.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.square.SquareUserHomeActivity_;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.request.LikeBody;
import com.fenterel.totoro.data.net.model.square.Comment;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.ui.HtmlTextView;
import com.fenterel.totoro.ui.widget.ShareDialog;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.TimeAgoUtils;
import com.fenterel.ui.util.ClickBinder;

import org.greenrobot.eventbus.EventBus;

public class CommentReplayItem extends LinearLayout {

    ImageView headImage;
    TextView nickName;
    TextView timeView;
    HtmlTextView contentView;
    TextView likeNumView;

    public CommentReplayItem(Context context) {
        super(context);
    }

    public CommentReplayItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentReplayItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindData(final Comment comment, Long oid) {
        // Clearing the image first keeps a reused row from showing the previous avatar while the
        // new one loads.
        headImage.setImageDrawable(null);
        GlideImageHelper.loadCircleImage(getContext(), comment.head_img_url, headImage);
        nickName.setText(comment.nick_name);
        timeView.setText(TimeAgoUtils.formatTimeAgo(comment.time));
        contentView.setText(comment.content);
        likeNumView.setText(String.valueOf(comment.likes_num));

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onMoreClick(comment);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        Drawable likeDrawable = getResources().getDrawable(comment.is_like ?
                R.drawable.like_ic : R.drawable.unlike_ic);
        // setCompoundDrawables draws only with bounds already set, so the drawable's own minimum
        // size is used here.
        likeDrawable.setBounds(0, 0,
                likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());
        likeNumView.setCompoundDrawables(likeDrawable, null, null, null);

        // The lambda captures this bind's comment, oid and drawable, so each bind passes its own
        // values to onLikeClick.
        ClickBinder.bindClick(likeNumView, view -> onLikeClick(comment, oid, likeDrawable));

        ClickBinder.bindClick(headImage, view ->
                SquareUserHomeActivity_.builder(getContext()).homeUid(Long.valueOf(comment.uid)).start());

    }


    /** Long press on the row: opens the share sheet for the comment. */
    void onMoreClick(Comment comment) {
        new ShareDialog(getContext()).share(2, comment.id, comment.content, comment.uid);
    }

    void onLikeClick(Comment comment, Long oid, Drawable likeDrawable) {
        if (!comment.is_like) {
            // For example, comment id 17 by uid 5 under oid 100 gives type 2, type_id 17, o_uid 5
            // and r_id 100.
            LikeBody body = new LikeBody();
            body.type = 2;
            body.type_id = comment.id;
            body.o_uid = comment.uid;
            body.r_id = oid;
            // SubscriptionHelper sends the request and passes the response to onLikeResponse.
            SubscriptionHelper.request(getContext(), ApiClient.like(body), response -> onLikeResponse(likeDrawable, response));
        }
    }

    void onLikeResponse(Drawable likeDrawable, BaseResponse response) {
        // Nothing here updates comment.is_like or the count text; only the icon, the toast and the
        // posted event change.
        if (ResponseUtils.isSuccess(response)) {
            ToastUtils.show(R.string.like_content_success);
            EventBus.getDefault().post(BaseEvent.Square.REPLAY_REFRESH);
            likeNumView.setCompoundDrawables(likeDrawable, null, null, null);
        }
    }

}
