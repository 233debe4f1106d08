package com.fenterel.totoro.fragment.detail;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.data.ApiRequests;
import com.fenterel.totoro.data.net.model.DailyInviteProfit;
import com.fenterel.totoro.data.net.model.InviteProfit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;

/**
 * Loads the next page of SuccessInviteFragment's invite income: pageSize days going back from
 * today (the page is the fragment's pageIndex), each with the invitees of that day; days without
 * invitees are left out. Moves the fragment's paging on by one page.
 */
final class InviteProfitSubscribe implements Observable.OnSubscribe<List<DailyInviteProfit>> {

    private final SuccessInviteFragment fragment;
    private final String session;
    private final int pageSize;

    InviteProfitSubscribe(SuccessInviteFragment fragment, String session, int pageSize) {
        this.fragment = fragment;
        this.session = session;
        this.pageSize = pageSize;
    }

    @Override
    public void call(Subscriber<? super List<DailyInviteProfit>> subscriber) {
        int page = fragment.pageIndex;
        fragment.loading = true;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        List<DailyInviteProfit> days = new ArrayList<>();
        try {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_YEAR, -page * pageSize);
            for (int i = 0; i < pageSize && !subscriber.isUnsubscribed(); i++) {
                String date = format.format(day.getTime());
                List<InviteProfit> profits = ApiRequests.getInviteProfits(session, date).toBlocking().firstOrDefault(null);
                if (!CollectionUtils.isEmpty(profits)) {
                    DailyInviteProfit dailyProfit = new DailyInviteProfit();
                    dailyProfit.profitDate = date;
                    dailyProfit.inviteProfits = profits;
                    days.add(dailyProfit);
                }
                day.add(Calendar.DAY_OF_YEAR, -1);
            }
        } catch (RuntimeException e) {
            fragment.loading = false;
            subscriber.onError(e);
            return;
        }
        fragment.pageIndex = page + 1;
        fragment.loading = false;
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(days);
            subscriber.onCompleted();
        }
    }
}
