/*
 * Singleton callback for share-task responses. It opens ShareTaskSuccessActivity_ only when
 * ResponseUtils.isSuccess reports success, and ignores every other response.
 */
package com.fenterel.totoro.service2;

import android.content.Intent;

import com.fenterel.base.app.AppContext;
import com.fenterel.totoro.activity.agent.ShareTaskSuccessActivity_;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.utils.ResponseUtils;

import rx.functions.Action1;

final class ShareSuccessNavigator implements Action1 {
    private static final ShareSuccessNavigator instance = new ShareSuccessNavigator();

    private ShareSuccessNavigator() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        BaseResponse resp = (BaseResponse) o;
        if (ResponseUtils.isSuccess(resp)) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the launch uses the application context
            // rather than an activity.
            ShareTaskSuccessActivity_
                    .intent(AppContext.getContext())
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .start();
        }
    }
}
