package com.fenterel.totoro.fragment.detail;

import com.fenterel.totoro.data.net.model.TaskDailyProfit;

import java.util.List;

import rx.functions.Action1;

/**
 * Shows the daily task profits in TaskIncomeFragment.
 */
final class TaskIncomeSubscriber implements Action1<List<TaskDailyProfit>> {

    private final TaskIncomeFragment fragment;

    TaskIncomeSubscriber(TaskIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(List<TaskDailyProfit> profits) {
        if (profits != null && fragment.rycList != null) {
            fragment.showDetails(profits);
        }
    }
}
