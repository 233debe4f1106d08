/*
 * Applies the answer to a like request to the post and its row. If ResponseUtils accepts the
 * response, it marks the post liked, adds one to its count, swaps in the liked icon and shows the
 * new count. Any other response changes nothing.
 */
package com.fenterel.totoro.ui;

import android.graphics.drawable.Drawable;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.square.SquarePostBean;
import com.fenterel.totoro.utils.ResponseUtils;

import rx.functions.Action1;

final class LikeResultAction implements Action1 {
    private final LikeClickListener listener;
    private final SquarePostBean post;

    private LikeResultAction(LikeClickListener listener, SquarePostBean post) {
        this.listener = listener;
        this.post = post;
    }

    public static Action1 create(LikeClickListener listener, SquarePostBean bean) {
        return new LikeResultAction(listener, bean);
    }

    @Override
    public void call(Object o) {
        // Action1 is raw here, so this cast is the only type check; a value that is not a
        // BaseResponse throws ClassCastException.
        BaseResponse response = (BaseResponse)o;
        if (ResponseUtils.checkResponseOk(response)) {
            post.is_like = true;
            post.likes_num += 1;
            Drawable drawable = listener.postHolder.context.getResources().getDrawable(R.drawable.square_post_like_icon);
            // setCompoundDrawables uses the drawable's own bounds, which start empty, so without
            // setBounds the icon would not be drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            listener.postHolder.likeView.setCompoundDrawables(drawable, null, null, null);
            listener.postHolder.likeView.setText(String.valueOf(post.likes_num));
        }
    }
}
