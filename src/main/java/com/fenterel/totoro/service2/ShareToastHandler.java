/*
 * Singleton callback for share-news responses. When ResponseUtils.checkResponseOk passes, it shows
 * the share-success toast and posts the response's result on the Otto bus; otherwise it does
 * nothing.
 */
package com.fenterel.totoro.service2;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.utils.ResponseUtils;

import rx.functions.Action1;

final class ShareToastHandler implements Action1 {

    private static final ShareToastHandler instance = new ShareToastHandler();

    private ShareToastHandler() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        BaseResponse result = (BaseResponse) o;
        if (ResponseUtils.checkResponseOk(result)) {
            ToastUtils.show(R.string.share_success);
            // Posts to the Otto bus, unlike ShareEventPoster, which posts to greenrobot's
            // EventBus.
            com.fenterel.totoro.service2.EventBus.getBus().post(result.result);
        }
    }
}
