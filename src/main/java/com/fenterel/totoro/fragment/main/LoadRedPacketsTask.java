package com.fenterel.totoro.fragment.main;

import android.app.Activity;

import com.fenterel.totoro.config.AppConfig;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.ConfigModel;
import com.fenterel.totoro.utils.ResponseUtils;

/**
 * Background task of WithdrawFragment for when the withdrawal face values are not known yet: loads
 * the app configuration (which holds them) and, once it has values, sets the page up again on the
 * main thread. Without values nothing more happens, so the task cannot loop.
 */
final class LoadRedPacketsTask implements Runnable {

    private final WithdrawFragment fragment;
    private final Activity activity;

    LoadRedPacketsTask(WithdrawFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void run() {
        BaseResponse<ConfigModel> response;
        try {
            response = RemoteDataApi.fetchConfig().toBlocking().firstOrDefault(null);
        } catch (RuntimeException e) {
            return;
        }
        if (!ResponseUtils.isSuccess(response) || response.result == null) {
            return;
        }
        AppConfig.update(response.result);
        if (AppConfig.withdrawScopes == null || AppConfig.withdrawScopes.length == 0) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAdded() && fragment.getView() != null) {
                    fragment.setupViews();
                }
            }
        });
    }
}
