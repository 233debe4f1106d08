package com.fenterel.totoro.fragment.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.WithdrawRecord;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.ui.RecyclerViewAdapter;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the withdrawal record screen: the withdrawals of one period ("limit", e.g.
 * one_week, one_month, three_month, from fetchWithdrawRecordList), one row per withdrawal with its
 * date and amount. Views and the argument are set by PresentRecordFragment_.
 */
public class PresentRecordFragment extends BaseFragment {

    ReloadableFrameLayout reloadFrameLayout;
    RecyclerView recyclerView;
    /**
     * Period asked for; the key of the record list request.
     */
    String limit;

    /**
     * The adapter is built on this list, so it is changed in place.
     */
    private final ArrayList<RecyclerViewAdapter.DetailItem> records = new ArrayList<>();

    void afterViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new RecyclerViewAdapter(records));
        SubscriptionHelper.subscribeWithReloadOnly(reloadFrameLayout, RemoteDataApi.fetchWithdrawRecordList(limit),
                PresentRecordCallback.create(this));
    }

    static void handleRecordResponse(PresentRecordFragment fragment, BaseResponse response) {
        if (fragment.recyclerView == null) {
            // the view went away before the answer came
            return;
        }
        fragment.records.clear();
        if (ResponseUtils.isSuccess(response) && response.result instanceof List) {
            for (Object item : (List) response.result) {
                WithdrawRecord record = (WithdrawRecord) item;
                fragment.records.add(new RecyclerViewAdapter.DetailItem(record.withdrawDate,
                        MoneyFormatter.format(fragment.getActivity(), record.withdrawAmount), 1));
            }
        }
        if (fragment.records.isEmpty()) {
            fragment.reloadFrameLayout.showEmptyView();
        }
        fragment.recyclerView.getAdapter().notifyDataSetChanged();
    }
}
