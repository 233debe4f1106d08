/*
 * Turns a withdrawal into the RemoteDataApi call, refusing it up front when no user is signed in.
 */
package com.fenterel.totoro.data;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.Observable;

/**
 * Builds the withdrawal request of the older withdraw screen (accounts/withdraw). The server takes
 * the user from the session, so only the amount and the red packet travel with the request.
 */
public class WithdrawRequestFactory {

    /**
     * @param userId   the signed-in user, who must be the session's user
     * @param amount   amount in the minor unit
     * @param packetId red packet used with the withdrawal, or null
     */
    public static Observable<BaseResponse<Void>> create(String userId, long amount, Long packetId) {
        // userId is only checked for null and is never sent; a null fails on subscription with
        // IllegalStateException and makes no request.
        if (userId == null) {
            return Observable.error(new IllegalStateException("no signed-in user"));
        }
        // The six trailing arguments are all passed as null.
        return RemoteDataApi.withdraw(amount, packetId, null, null, null, null, null, null);
    }
}
