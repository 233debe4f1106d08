/*
 * Reloads the user's profit overview each time a subclass screen resumes, and hands the reply to
 * profitOverviewAction, which is created once per activity instance.
 */
package com.fenterel.totoro.activity.base;

import com.fenterel.totoro.data.ApiRequests;
import com.fenterel.totoro.data.net.model.ProfitOverview;
import com.fenterel.totoro.utils.SessionUtils;
import com.fenterel.ui.helper.LoadingHelper;

import rx.functions.Action1;

public class BaseBalanceActivity extends BaseActivity{
    @Override
    public void onResume() {
        super.onResume();
        loadProfitOverview();
    }

    public void loadProfitOverview() {
        // a missing token is ignored
        try {
            // An empty token skips the request; a null token throws here and is swallowed by the
            // catch below.
            if (!SessionUtils.getToken().isEmpty()) {
                LoadingHelper.load(ApiRequests.getProfitOverview(SessionUtils.getToken()), profitOverviewAction);
            }
        } catch (NullPointerException e) {
        }
    }

    public final Action1<ProfitOverview> profitOverviewAction = new ProfitOverviewAction(this);
}
