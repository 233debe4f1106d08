/*
 * Shows the current user's withdrawal history as a list. onViewCreated attaches an adapter over
 * detailItems, and then onActivityCreated requests records for the stored union id through
 * SubscriptionHelper. That helper is handed the reloadable frame for reload handling. A null or
 * empty result shows the empty view; otherwise detailItems is rebuilt and the adapter is told to
 * refresh. setupList must run before results arrive, because showRecords calls getAdapter().
 */
package com.fenterel.totoro.fragment.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.WithdrawRecord;
import com.fenterel.totoro.data.net.model.WithdrawRecordWrapper;
import com.fenterel.totoro.fragment.base.BaseLifecycleFragment;
import com.fenterel.totoro.ui.RecyclerViewAdapter;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class WithdrawRecordFragment extends BaseLifecycleFragment {

    @Bind(R.id.rycWithdrawRecordList)
    RecyclerView rycWithdrawRecordList;

    /**
     * The adapter keeps this same list, so clearing and refilling it in place, then notifying,
     * updates the screen; assigning a new list would not.
     */
    ArrayList<RecyclerViewAdapter.DetailItem> detailItems = new ArrayList<RecyclerViewAdapter.DetailItem>();

    @Bind(R.id.reloadable_frame_layout)
    ReloadableFrameLayout reloadableFrameLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_withdraw_record;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // bindUntilEvent stops delivery once the view is destroyed, so results never reach the
        // view fields after they are gone.
        Observable<WithdrawRecordWrapper> withdrawRecords = RemoteDataApi.fetchWithdrawRecords(AppPrefs.getUnionId())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW));

        SubscriptionHelper.subscribeWithReloadOnly(reloadableFrameLayout, withdrawRecords, new Action1<WithdrawRecordWrapper>() {

            @Override
            public void call(WithdrawRecordWrapper withdrawRecordWrapper) {
                handleWrapper(withdrawRecordWrapper);
            }

            public void handleWrapper(WithdrawRecordWrapper withdrawRecordWrapper) {
                // A null wrapper and an empty or null record list both lead to the empty view, not
                // an empty list.
                if (withdrawRecordWrapper == null || CollectionUtils.isEmpty(withdrawRecordWrapper.withdrawDailyModels)) {
                    reloadableFrameLayout.showEmptyView();
                } else {
                    showRecords(withdrawRecordWrapper.withdrawDailyModels);
                }
            }
        });
    }

    private void showRecords(List<WithdrawRecord> withdrawDailyModels) {
        if (withdrawDailyModels.size() >= 0) {
            // Clearing first makes a repeated load replace the rows, not append to them.
            detailItems.clear();
            for (WithdrawRecord item : withdrawDailyModels) {
                // Each record becomes one row: its date as text, its amount formatted against the
                // activity, and type 1.
                detailItems.add(new RecyclerViewAdapter.DetailItem(item.withdrawDate, MoneyFormatter.format(getActivity(), item.withdrawAmount), 1));
            }
            rycWithdrawRecordList.getAdapter().notifyDataSetChanged();
        }
    }

    private void setupList() {

        // The adapter wraps detailItems directly, so later changes to that list are what it
        // displays.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(detailItems);
        rycWithdrawRecordList.setHasFixedSize(true);
        rycWithdrawRecordList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rycWithdrawRecordList.setAdapter(adapter);
    }
}
