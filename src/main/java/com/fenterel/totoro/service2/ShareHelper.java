/*
 * Starts share-related requests and routes each response to a singleton callback.
 */
package com.fenterel.totoro.service2;

import com.fenterel.keys.md5.Md5Util;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.utils.AnalyticsUtils;

public class ShareHelper {
    public static void share(final String contentId) {
        share(contentId, 0);
    }

    public static void share(final String contentId, int shareType) {
        // Type 0, the default, fetches share news and hands the result to ShareToastHandler. Any
        // other type is tracked in analytics, reported as a share success and handed to
        // ShareEventPoster.
        if (shareType != 0) {
            AnalyticsUtils.trackShareNewsDefault(shareType, contentId);
            // contentId must be a decimal integer here, or Integer.parseInt throws
            // NumberFormatException before the request starts.
            SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchShareSuccessInfo(shareType, Integer.parseInt(contentId)),
                    ShareEventPoster.getInstance());
        } else {
            SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchShareNews(contentId, Md5Util.md5Chars(""), ""),
                    ShareToastHandler.getInstance());
        }
    }

    public static void claimShareReward(int shareType) {
        // On a successful response, ShareSuccessNavigator opens the share-task success screen.
        SubscriptionHelper.subscribeSimple(RemoteDataApi.shareTask(shareType), ShareSuccessNavigator.getInstance());
    }
}
