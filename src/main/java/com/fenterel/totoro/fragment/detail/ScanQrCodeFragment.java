/*
 * Shows scan-code income grouped by calendar day, as one card per day with the day's total and a
 * row per profit. onActivityCreated loads scan profits, maps them through ScanProfitsMapper and
 * ends the stream when the view is destroyed. showGroups copies the resulting groups into the list
 * the inner adapter reads. groupByDate builds groups in first-seen date order, and each
 * DailyViewHolder sums its group and inflates one key-value row per profit into its container.
 */
package com.fenterel.totoro.fragment.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.dalderel.nuwa.Hack;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.ApiRequests;
import com.fenterel.totoro.data.net.model.ScanProfit;
import com.fenterel.totoro.fragment.base.BaseLifecycleFragment;
import com.fenterel.totoro.ui.item.KeyValueItemView;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.SessionUtils;
import com.fenterel.ui.helper.LoadingHelper;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.trello.rxlifecycle.FragmentEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScanQrCodeFragment extends BaseLifecycleFragment {
    @Bind(R.id.reloadable_frame_layout)
    ReloadableFrameLayout reloadableFrameLayout;

    @Bind(R.id.recycler_container)
    RecyclerView rycList;

    /**
     * Day-level pattern; the formatted string is both the grouping key in groupByDate and the date
     * shown on each card.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * Read by DailyAdapter for both count and binding; showGroups replaces its contents but never
     * the list itself.
     */
    private final List<DailyGroup> groups = new ArrayList<>();

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scan_qrcode;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Done here so the adapter is set before onActivityCreated starts the load.
        setupRecyclerView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String token = SessionUtils.getToken();
        LoadingHelper.load(reloadableFrameLayout, ApiRequests.getScanProfits(token).map(new ScanProfitsMapper
                (this)).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)), new ScanProfitsSubscriber(this));
    }

    private void setupRecyclerView() {
        rycList.setLayoutManager(new LinearLayoutManager(getActivity()));
        DailyAdapter adapter = new DailyAdapter();
        rycList.setAdapter(adapter);
    }

    void showGroups(List<DailyGroup> groups) {
        // Copying into the field, instead of keeping the passed list, keeps the adapter reading
        // the same list object.
        this.groups.clear();
        this.groups.addAll(groups);
        rycList.getAdapter().notifyDataSetChanged();
    }

    List<DailyGroup> groupByDate(List<ScanProfit> profits) {
        List<DailyGroup> res = new ArrayList<>();
        // LinkedHashMap keeps dates in first-seen order, and profits of one day are gathered even
        // when not adjacent: days A, B, A give group A with the first and third profit, then group
        // B with the second.
        Map<String, DailyGroup> dateLaunchTaskMap = new LinkedHashMap<>();
        // Each profit must be non-null, since profitTime is read without a check.
        for (ScanProfit profit : profits) {
            String date = dateFormat.format(profit.profitTime);
            DailyGroup group = dateLaunchTaskMap.get(date);
            if (group == null) {
                group = new DailyGroup();
            }
            group.date = date;
            group.profits.add(profit);
            dateLaunchTaskMap.put(date, group);
        }

        for (Map.Entry<String, DailyGroup> entry : dateLaunchTaskMap.entrySet()) {
            res.add(entry.getValue());
        }

        return res;
    }

    /**
     * One day's card: the formatted date and the profits that fell on it, in input order.
     */
    public static class DailyGroup {
        public String date;
        public List<ScanProfit> profits = new ArrayList<>();

        static {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Inner class, so it reaches the fragment's getContext(); its three views are looked up once
     * per holder.
     */
    private class DailyViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        private TextView incomeText;
        private LinearLayout itemContainer;

        public DailyViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.profit_date);
            incomeText = (TextView) itemView.findViewById(R.id.day_income);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.profit_item_container);
        }

        public void bind(DailyGroup dailyGroup) {
            dateText.setText(dailyGroup.date);
            List<ScanProfit> profits = dailyGroup.profits;
            // Summed in a long; an empty group leaves 0, which is still formatted and shown.
            long income = 0;
            if (!CollectionUtils.isEmpty(profits)) {
                for (ScanProfit profit : profits) {
                    // Null entries are skipped here, as in addProfitViews.
                    if (profit != null) {
                        income += profit.profitAmount;
                    }
                }
                addProfitViews(profits);
            }
            incomeText.setText(getContext().getString(R.string.item_daily_income, MoneyFormatter.formatMoney(getContext(),
                    income)));
        }

        private void addProfitViews(List<ScanProfit> profits) {
            // Holders are recycled, so rows left from a previous group are removed before new ones
            // are added.
            itemContainer.removeAllViews();
            if (CollectionUtils.isEmpty(profits)) {
                return;
            }
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < profits.size(); i++) {
                ScanProfit profit = profits.get(i);
                if (profit == null) {
                    continue;
                }
                KeyValueItemView keyValueItemView = (KeyValueItemView) inflater.inflate(R.layout
                        .item_key_value, itemContainer, false);
                keyValueItemView.setKeyValue(profit.nickName, MoneyFormatter.formatMoney(getContext(), profit
                        .profitAmount));
                itemContainer.addView(keyValueItemView);

                // A divider follows each entry except the one at the last index: three profits
                // give row, divider, row, divider, row.
                if (i != profits.size() - 1) {
                    View divider = inflater.inflate(R.layout.item_divider, itemContainer, false);
                    itemContainer.addView(divider);
                }
            }
        }
    }

    /**
     * Raw adapter with a single view type, backed by the groups field.
     */
    private class DailyAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only returns DailyViewHolder.
            bindHolder((DailyViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public DailyViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated against rycList with attachToRoot false; RecyclerView adds the view itself.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_daily_incomes,
                    rycList, false);
            return new DailyViewHolder(view);
        }

        public void bindHolder(DailyViewHolder holder, int position) {
            holder.bind(groups.get(position));
        }

        @Override
        public int getItemCount() {
            // The count tracks groups, so showGroups followed by notifyDataSetChanged updates it.
            return groups.size();
        }
    }
}
