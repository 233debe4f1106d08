/*
 * Sends a like for one post when its like control is tapped. call forwards to onLikeClick, which
 * builds a LikeBody from the post's id and uid, submits it through RemoteDataApi with the holder's
 * context, and leaves updating the post and the view to LikeResultAction.
 */
package com.fenterel.totoro.ui;

import android.view.View;

import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.request.LikeBody;
import com.fenterel.totoro.data.net.model.square.SquarePostBean;
import com.fenterel.totoro.data.RemoteDataApi;

import rx.functions.Action1;

class LikeClickListener implements Action1<View> {
    final PostAdapter.PostHolder postHolder;
    final SquarePostBean bean;

    LikeClickListener(PostAdapter.PostHolder postHolder, SquarePostBean bean) {
        this.postHolder = postHolder;
        this.bean = bean;
    }

    @Override
    public void call(View view) {
        onLikeClick(view);
    }

    public void onLikeClick(View view) {
        // A post already marked liked sends nothing. is_like only turns true once LikeResultAction
        // sees an accepted response, and there is no unlike path here.
        if (!bean.is_like) {
            LikeBody likeBody = new LikeBody();
            likeBody.type = 1;
            likeBody.type_id = bean.id;
            likeBody.o_uid = bean.uid;
            SubscriptionHelper.subscribeWithContext(postHolder.context, RemoteDataApi.submitLike(likeBody), LikeResultAction.create(this, bean));
        }
    }
}
