/*
 * Shows one record, identified by giveId, as labelled rows. refresh requests the record and
 * onDetailsLoaded fills the rows. The creation time is formatted with DateUtils.dateFormat, the
 * type is shown as is, and the four amounts go through MoneyFormatter.
 */
package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.GiveDetails;
import com.fenterel.totoro.ui.view.GiveDetailsView;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.ResponseUtils;

public class GiveDetailsActivity extends BaseAnnoActovity {

    GiveDetailsView createdTimeView;

    GiveDetailsView typeView;

    GiveDetailsView amountView;

    GiveDetailsView taxView;

    GiveDetailsView realAmountView;

    GiveDetailsView withdrawView;

    /**
     * Sent as the request key, so it must be set before refresh runs.
     */
    long giveId;

    void refresh() {
        loadDetails();
    }

    private void loadDetails() {
        SubscriptionHelper
                .subscribeSimple(RemoteDataApi.fetchGiveDetails(giveId), this::onDetailsLoaded);
    }

    private void showDetails(GiveDetails details) {
        createdTimeView.setValue(DateUtils.formatDate(details.created_time, DateUtils.dateFormat));
        typeView.setValue(details.type);
        amountView.setValue(MoneyFormatter.format(this, details.amount));
        taxView.setValue(MoneyFormatter.format(this, details.tax_amount));
        realAmountView.setValue(MoneyFormatter.format(this, details.real_amount));
        withdrawView.setValue(MoneyFormatter.format(this, details.withdraw_amount));
    }

    void onDetailsLoaded(BaseResponse response) {
        // A failed response leaves the rows as they were.
        if (ResponseUtils.isSuccess(response)) {
            showDetails((GiveDetails) response.result);
        }

    }
}
