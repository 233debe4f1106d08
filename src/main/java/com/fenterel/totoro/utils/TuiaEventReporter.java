/*
 * Sends a status code to the server through ApiClient's submitXianguoEvent, wrapped as a string in
 * a TuiaEventModel; reportStatus returns without waiting, and the response is received and
 * ignored.
 */
package com.fenterel.totoro.utils;

import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.TuiaEventModel;

import rx.functions.Action1;

public class TuiaEventReporter {

    public static void reportStatus(int status){
        SubscriptionHelper.subscribeSimple(ApiClient.getService().submitXianguoEvent(new TuiaEventModel().setStatus("" + status)), new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse response) {

            }
        });
    }
}
