/*
 * Gives the share agent search an Observable that always fails, so callers handle it like any
 * failed request; the error reaches only a subscriber and nothing is sent.
 */
package com.fenterel.totoro.data;

import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.ShareAgentResult;

import rx.Observable;

/**
 * Requests of the share result search. Its server endpoint is not part of the app's API, so the
 * search fails with ApiRequests.MissingEndpointException when subscribed.
 */
public class DataRepository {

    /**
     * @param keyword text searched for
     * @param pageId  id returned with the previous page, null for the first page
     */
    public static Observable<BaseResponse<ShareAgentResult>> searchShareAgents(String keyword, String pageId) {
        // Neither argument is used.
        return Observable.error(new ApiRequests.MissingEndpointException("share agent search"));
    }
}
