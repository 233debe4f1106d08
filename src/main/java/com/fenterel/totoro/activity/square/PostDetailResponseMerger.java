/*
 * Shared, stateless RxJava Func2 that combines a post response and a comment response, in that
 * order, by casting both to BaseResponse and returning PostDetailActivity.mergeResponses.
 */
package com.fenterel.totoro.activity.square;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Func2;

final class PostDetailResponseMerger implements Func2 {

    private static final PostDetailResponseMerger INSTANCE = new PostDetailResponseMerger();

    private PostDetailResponseMerger() {
    }

    public static Func2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object postResponse, Object commentResponse) {
        return PostDetailActivity.mergeResponses((BaseResponse) postResponse, (BaseResponse) commentResponse);
    }
}
