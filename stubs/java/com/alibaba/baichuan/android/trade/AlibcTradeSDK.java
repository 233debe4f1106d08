// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), not served by any registry: only the members this app calls.
package com.alibaba.baichuan.android.trade;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

/**
 * Initialisation of the trade SDK needs Alibaba's security plugin and servers, which the
 * stand-in does not have: asyncInit always ends, on the main thread, in onFailure.
 */
public class AlibcTradeSDK {

    static final int INIT_FAILED = 1002;

    private static Application application;
    private static AlibcTaokeParams taokeParams;

    private AlibcTradeSDK() {
    }

    public static void asyncInit(Application app, final AlibcTradeInitCallback callback) {
        application = app;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(INIT_FAILED, "Baichuan SDK unavailable: the stand-in reaches no Alibaba server");
            }
        });
    }

    public static boolean setTaokeParams(AlibcTaokeParams params) {
        taokeParams = params;
        return true;
    }
}
