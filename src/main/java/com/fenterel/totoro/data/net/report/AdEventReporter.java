/*
 * Forwards app and download events to the event service under the stored union id. Once
 * registered, the single static listener turns each download callback into an AdInfo and passes it
 * through reportAdEvent. That method filters the info and posts it as a one-element list.
 * reportAppEvent posts launch-task events separately. Neither path reads the response.
 */
package com.fenterel.totoro.data.net.report;

import android.content.Context;
import android.text.TextUtils;

import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.LaunchEventModel;
import com.fenterel.totoro.event.callback.ResultCallback;
import com.fenterel.totoro.event.model.AdAppInfo;
import com.fenterel.totoro.event.model.AdInfo;
import com.fenterel.totoro.event.model.Channel;
import com.fenterel.totoro.event.model.EventModel;
import com.fenterel.totoro.event.observer.DownloadObserver;
import com.fenterel.totoro.utils.AdEventConverter;
import com.fenterel.totoro.utils.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class AdEventReporter {

    /**
     * This flag is never cleared. Later register calls, even with another Context, add no second
     * listener.
     */
    private static boolean registered = false;

    public static void register(Context context) {
        if (!registered) {
            DownloadObserver.getInstance(context).addListener(eventListener);
            registered = true;
        }
    }

    private static ResultCallback<DownloadObserver.DownloadInfo> eventListener = new ResultCallback<DownloadObserver.DownloadInfo>() {
        @Override
        public void onResult(DownloadObserver.DownloadInfo downloadInfo) {
            reportAdEvent(AdEventConverter.buildAdInfoFromCallback(downloadInfo));
        }
    };

    public static void reportAdEvent(AdInfo adInfo) {
        // Checking getAdAppInfo for null first keeps the next condition from throwing. Events
        // outside the main task channel, or without a type, are dropped.
        if (adInfo == null ||
                adInfo.getAdAppInfo() == null ||
                !adInfo.getAdAppInfo().isMainTaskChannel() ||
                adInfo.getEventType() == null) {
            return;
        }
        EventModel event = AdEventConverter.toEventModel(adInfo);
        // postTaskDetail accepts a list, so the single event is wrapped.
        List<EventModel> eventList = new ArrayList<EventModel>();
        eventList.add(event);
        SubscriptionHelper.subscribeWithFlag(ApiClient.getEventApi().postTaskDetail(AppPrefs.getUnionId(), eventList),
                new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                    }
                },false);
    }

    public static void reportAppEvent(AdAppInfo adAppInfo) {
        // The event is dropped unless the channel is LAUNCH_TASK and it has a fromChannel or a
        // non-empty type. For example, a null fromChannel with type "" returns early.
        if (adAppInfo == null || adAppInfo.channel != Channel.LAUNCH_TASK
                || (adAppInfo.fromChannel == null && TextUtils.isEmpty(adAppInfo.type))) {
            return;
        }
        LaunchEventModel event = AdEventConverter.toLaunchEventModel(adAppInfo);
        SubscriptionHelper.subscribeSilentlyFlag(ApiClient.getEventApi().postLaunchTaskDetail(AppPrefs.getUnionId(), event),false);
    }

}
