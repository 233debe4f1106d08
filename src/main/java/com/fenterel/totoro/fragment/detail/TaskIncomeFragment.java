/*
 * Shows daily task income as a simple list. The RecyclerView is set up when the view is created.
 * Once the activity exists, LoadingHelper requests the daily profits for the current session
 * inside the reloadable frame and hands them to TaskIncomeSubscriber, and the request ends when
 * the view is destroyed. showDetails turns a list of profits into date-and-amount rows and redraws
 * the list.
 */
package com.fenterel.totoro.fragment.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.ApiRequests;
import com.fenterel.totoro.data.net.model.TaskDailyProfit;
import com.fenterel.totoro.fragment.base.BaseLifecycleFragment;
import com.fenterel.totoro.ui.RecyclerViewAdapter;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.SessionUtils;
import com.fenterel.ui.helper.LoadingHelper;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class TaskIncomeFragment extends BaseLifecycleFragment {
    @Bind(R.id.recycler_container)
    RecyclerView rycList;
    @Bind(R.id.reloadable_frame_layout)
    ReloadableFrameLayout reloadableFrameLayout;
    /**
     * Final and refilled in place, never replaced, so the instance handed to the adapter in
     * initList stays the same one.
     */
    final ArrayList<RecyclerViewAdapter.DetailItem> detailItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_income;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Building the list here, before onActivityCreated starts the request, means the adapter
        // exists by the time rows are shown.
        initList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LoadingHelper.load(reloadableFrameLayout,
                ApiRequests.getTaskDailyProfits(SessionUtils.getSession()).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)), new TaskIncomeSubscriber(this));
    }

    void showDetails(List<TaskDailyProfit> profits) {
        // Earlier rows are dropped so that a repeated load replaces the rows instead of appending
        // to them.
        detailItems.clear();
        for(TaskDailyProfit profit : profits) {
            // Each profit becomes one row holding its date and its amount, formatted by
            // MoneyFormatter and wrapped in the plus string.
            RecyclerViewAdapter.DetailItem detailItem = new RecyclerViewAdapter.DetailItem(profit.profitDate,
                    getString(R.string.plus, MoneyFormatter.formatAmount(getActivity(), profit.profitAmount)), 1);
            detailItems.add(detailItem);
        }
        rycList.getAdapter().notifyDataSetChanged();
    }

    private void initList() {
        // Declares that content changes do not alter the list's own size, so RecyclerView can skip
        // relayout for them.
        rycList.setHasFixedSize(true);
        rycList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rycList.setAdapter(new RecyclerViewAdapter(detailItems));
    }
}
