package com.fenterel.totoro.fragment.detail;

import com.fenterel.totoro.data.net.model.CheckInProfit;
import com.fenterel.totoro.data.net.model.LaunchTaskProfit;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func2;

/**
 * Merges check-in and launch-task profits into one list per day (CheckInIncomeFragment.mergeProfits).
 */
final class MergeProfitsFunction implements Func2<List<CheckInProfit>, List<LaunchTaskProfit>, List<CheckInProfit>> {

    private final CheckInIncomeFragment fragment;

    MergeProfitsFunction(CheckInIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public List<CheckInProfit> call(List<CheckInProfit> checkInProfits, List<LaunchTaskProfit> launchTaskProfits) {
        // mergeProfits adds to the list it is given, so it gets a modifiable copy
        List<CheckInProfit> checkIns = checkInProfits == null ? new ArrayList<CheckInProfit>()
                : new ArrayList<>(checkInProfits);
        List<LaunchTaskProfit> launches = launchTaskProfits == null ? new ArrayList<LaunchTaskProfit>() : launchTaskProfits;
        return fragment.mergeProfits(checkIns, launches);
    }
}
