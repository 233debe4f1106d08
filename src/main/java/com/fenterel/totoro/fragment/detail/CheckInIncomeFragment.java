/*
 * Shows daily check-in income, merged with launch-task income, in a RecyclerView inside a
 * reloadable frame layout. onViewCreated builds the list and its adapter first, then starts loads
 * through LoadingHelper whose streams end when the view is destroyed. The merged load zips
 * check-in and launch-task profits. mergeProfits turns launch-task dates into times, sums amounts
 * per calendar day and sorts the days. showProfits turns a profit list into the shared items list
 * that the adapter reads.
 */
package com.fenterel.totoro.fragment.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import cn.dalderel.nuwa.Hack;

import com.fenterel.base.utils.DateUtils;
import com.fenterel.base.utils.ParseUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.ApiRequests;
import com.fenterel.totoro.data.net.model.CheckInProfit;
import com.fenterel.totoro.data.net.model.LaunchTaskProfit;
import com.fenterel.totoro.fragment.base.BaseLifecycleFragment;
import com.fenterel.totoro.ui.RecyclerViewAdapter;
import com.fenterel.totoro.ui.RecyclerViewAdapter.DetailItem;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.SessionUtils;
import com.fenterel.ui.helper.LoadingHelper;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.trello.rxlifecycle.FragmentEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckInIncomeFragment extends BaseLifecycleFragment {

    @Bind(R.id.recycler_container)
    RecyclerView rycList;

    @Bind(R.id.reloadable_frame_layout)
    ReloadableFrameLayout reloadableFrameLayout;

    /**
     * Day-only pattern, so each row shows a calendar day, not a time of day.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Backing list handed to the adapter in setupRecyclerView; it is refilled in place and never
     * reassigned, so the adapter always reads the current rows.
     */
    final ArrayList<DetailItem> items = new ArrayList<>();

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_check_in_income;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any load, because showProfits reaches the adapter through
        // rycList.getAdapter().
        setupRecyclerView();

        // Starts a load of check-in profits alone into the same frame layout, with
        // CheckInProfitsSubscriber as its listener, before the combined load below.
        LoadingHelper.load(reloadableFrameLayout,
                ApiRequests.getCheckInProfits(SessionUtils.getToken())
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)), new CheckInProfitsSubscriber(this));

        String sessionId = SessionUtils.getToken();

        // zipWith pairs each check-in emission with the launch-task emission at the same position
        // and hands both to MergeProfitsFunction; bindUntilEvent ends the stream when the view is
        // destroyed.
        LoadingHelper.load(reloadableFrameLayout,
                ApiRequests.getCheckInProfits(sessionId)
                        .zipWith(ApiRequests.getLaunchTaskProfits(sessionId), new MergeProfitsFunction(this))
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)), new MergedProfitsSubscriber(this));
    }

    // Adds launch task profits to the check-in profits, sums the amounts per day and sorts the result
    final List<CheckInProfit> mergeProfits(List<CheckInProfit> checkInProfits,
            List<LaunchTaskProfit> launchTaskProfits) {

        // With no launch-task profits, the check-in list is returned as given: times are not cut
        // to day start, same-day entries are not summed and nothing is sorted.
        if (!launchTaskProfits.isEmpty()) {
            for (LaunchTaskProfit launchTaskProfit : launchTaskProfits) {
                CheckInProfit checkInProfit = convertToCheckInProfit(launchTaskProfit);
                if (checkInProfit != null) {
                    // Appends into the caller's list, so that list must be mutable and is changed
                    // by this call.
                    checkInProfits.add(checkInProfit);
                }
            }
            // Reached when every launch-task date failed to convert and there were no check-in
            // profits.
            if (checkInProfits.isEmpty()) {
                return checkInProfits;
            }

            Map<Long, CheckInProfit> profitMap = new HashMap<>();
            for (CheckInProfit c : checkInProfits) {
                // Each profit's time is overwritten with its day start, which mutates the input
                // objects. The first profit seen for a day becomes the map entry and later ones
                // add into it; amounts 5 and 3 at two hours of one day leave one entry of 8 at
                // that day's start.
                c.profitTime = DateUtils.getDayStart(c.profitTime);
                CheckInProfit exist = profitMap.get(c.profitTime);
                if (exist != null) {
                    exist.profitAmount += c.profitAmount;
                } else {
                    profitMap.put(c.profitTime, c);
                }
            }
            Collection<CheckInProfit> merged = profitMap.values();

            CheckInProfit[] profits = new CheckInProfit[merged.size()];
            merged.toArray(profits);

            // HashMap values have no defined order, so only this sort fixes the order shown.
            Arrays.sort(profits, new NewestProfitFirstComparator(this));

            // Arrays.asList gives a fixed-size list backed by the array.
            return Arrays.asList(profits);
        }

        return checkInProfits;
    }

    @Nullable
    private CheckInProfit convertToCheckInProfit(LaunchTaskProfit launchTaskProfit) {
        CheckInProfit checkInProfit = new CheckInProfit();
        String[] dates = launchTaskProfit.profitDate.split("-");
        // A date with fewer than three dash-separated parts is dropped by returning null, and
        // parts past the third are ignored. Each kept part goes through ParseUtils.parseInt with 0
        // as its second argument before DateUtils.getTime builds the time.
        if (dates.length < 3) {
            return null;
        }

        checkInProfit.profitTime = DateUtils.getTime(ParseUtils.parseInt(dates[0], 0),
                ParseUtils.parseInt(dates[1], 0), ParseUtils.parseInt(dates[2], 0));
        checkInProfit.profitAmount = launchTaskProfit.profitAmount;
        return checkInProfit;
    }

    void showProfits(List<CheckInProfit> checkInProfits) {
        // Clearing first makes a new result replace the previous rows rather than append to them.
        items.clear();
        for (CheckInProfit inProfit : checkInProfits) {
            // profitTime is a millisecond number, which SimpleDateFormat.format accepts as an
            // Object.
            DetailItem item = new DetailItem(dateFormat.format(inProfit.profitTime),
                    MoneyFormatter.formatMoney(getActivity(), inProfit.profitAmount),
                    1);
            items.add(item);
        }
        rycList.getAdapter().notifyDataSetChanged();
    }

    private void setupRecyclerView() {
        rycList.setHasFixedSize(true);
        rycList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter keeps a reference to items, which showProfits later fills.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(items);
        rycList.setAdapter(adapter);
    }
}
