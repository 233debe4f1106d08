/*
 * Eager singleton that fetches account info for the stored union id and publishes it on the Otto
 * bus. refreshAccount subscribes asynchronously and passes the result to updateAccount.
 * updateAccount posts accountInfo.clone(), so subscribers receive the object returned by clone()
 * rather than the instance passed in.
 */
package com.fenterel.totoro.service2;

import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AccountInfo;
import com.fenterel.totoro.utils.AppPrefs;

import rx.functions.Action1;

public class AccountRefresher {

    private static final AccountRefresher instance = new AccountRefresher();

    public static AccountRefresher getInstance() {
        return instance;
    }

    private AccountRefresher() {
    }

    public void refreshAccount() {
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchAccountInfo(AppPrefs.getUnionId()),
                new Action1<AccountInfo>() {
                    @Override
                    public void call(AccountInfo accountInfo) {
                        updateAccount(accountInfo);
                    }
                });
    }

    public void updateAccount(AccountInfo accountInfo) {
        EventBus.getBus().post(accountInfo.clone());
    }
}
