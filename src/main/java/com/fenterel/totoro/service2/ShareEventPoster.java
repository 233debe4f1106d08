/*
 * Singleton callback that posts a BaseResponse's result to greenrobot's default EventBus, not to
 * the Otto bus in service2.EventBus.
 */
package com.fenterel.totoro.service2;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class ShareEventPoster implements Action1 {

    private static final ShareEventPoster instance = new ShareEventPoster();

    private ShareEventPoster() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        org.greenrobot.eventbus.EventBus.getDefault().post(((BaseResponse) o).result);
    }
}
