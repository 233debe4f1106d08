// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), not served by any registry: only the members this app calls.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

/**
 * Opening a trade page needs the initialised SDK and Taobao's servers, which the stand-in does
 * not have: show reports onFailure on the main thread and returns that code.
 */
public class AlibcTrade {

    private AlibcTrade() {
    }

    public static int show(Activity activity, AlibcDetailPage page, AlibcShowParams showParams,
                           AlibcTaokeParams taokeParams, Map<String, String> trackParams,
                           final AlibcTradeCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(AlibcTradeSDK.INIT_FAILED, "trade page unavailable: the stand-in SDK is not initialised");
                }
            });
        }
        return AlibcTradeSDK.INIT_FAILED;
    }
}
