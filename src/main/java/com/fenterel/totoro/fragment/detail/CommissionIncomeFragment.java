/*
 * Lists commission income per invited user in a header-and-footer RecyclerView, under a header
 * that states the invite bonus. onViewCreated builds the list first and then loads commission
 * profits through LoadingHelper, ending the stream when the view is destroyed. showProfits
 * rebuilds the shared items list from each profit's nickname and formatted amount and tells the
 * adapter to refresh.
 */
package com.fenterel.totoro.fragment.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.dalderel.nuwa.Hack;

import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.fenterel.totoro.R;
import com.fenterel.totoro.config.AppConfig;
import com.fenterel.totoro.data.ApiRequests;
import com.fenterel.totoro.data.net.model.CommisionProfit;
import com.fenterel.totoro.fragment.base.BaseLifecycleFragment;
import com.fenterel.totoro.ui.RecyclerViewAdapter;
import com.fenterel.totoro.ui.RecyclerViewAdapter.DetailItem;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.SessionUtils;
import com.fenterel.ui.helper.LoadingHelper;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class CommissionIncomeFragment extends BaseLifecycleFragment {
    @Bind(R.id.recycler_container)
    HeaderFooterRecyclerView rycList;

    @Bind(R.id.reloadable_frame_layout)
    ReloadableFrameLayout reloadableFrameLayout;

    /**
     * Shared with the adapter created in setupRecyclerView and refilled in place.
     */
    final ArrayList<DetailItem> items = new ArrayList<>();

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_commission_income;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the load so the adapter exists when showProfits calls getAdapter().
        setupRecyclerView();
        String token = SessionUtils.getToken();
        LoadingHelper.load(reloadableFrameLayout,
                ApiRequests.getCommissionProfits(token).compose(bindUntilEvent(FragmentEvent
                        .DESTROY_VIEW)), new CommissionProfitsSubscriber(this));
    }

    void showProfits(List<CommisionProfit> commisionProfits) {
        // Old rows are dropped first, so a new result replaces rather than appends.
        items.clear();
        for (CommisionProfit profit : commisionProfits) {
            DetailItem item = new DetailItem(profit.nickName,
                    MoneyFormatter.formatMoney(getActivity(), profit.profitAmount),
                    1);
            items.add(item);
        }
        rycList.getAdapter().notifyDataSetChanged();
    }

    private void setupRecyclerView() {
        rycList.setHasFixedSize(true);
        rycList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Passing rycList as parent with attachToRoot false gives the header layout params from
        // the list without attaching it here.
        View header = LayoutInflater.from(getContext()).inflate(R.layout
                .view_commission_income_header, rycList, false);

        TextView titleTxt = (TextView) header.findViewById(R.id.invite_guide_title);
        // The bonus string is formatted with AppConfig.invitedAward as its argument.
        titleTxt.setText(getString(R.string.bonus_desc, AppConfig.invitedAward));

        rycList.addHeaderView(header);

        RecyclerViewAdapter adapter = new RecyclerViewAdapter(items);
        rycList.setAdapter(adapter);
    }
}
