/*
 * Shows invite income grouped by day in a pull-to-refresh list. Once the activity is created, the
 * list is configured first, and then LoadingHelper runs a first request for five entries inside
 * the reloadable frame, with ReloadCallback as its callback. The work of each request is done by
 * InviteProfitSubscribe, which is given the fragment, the current session and the page size, and
 * the request ends when the view is destroyed. Each row shows a day's date, the sum of that day's
 * invite amounts and one key-value line per invitee, all read from dailyProfits.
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

import com.markmao.pulltorefresh.widget.XRecyclerView;
import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.DailyInviteProfit;
import com.fenterel.totoro.data.net.model.InviteProfit;
import com.fenterel.totoro.data.net.model.InviteProfitDailyOverview;
import com.fenterel.totoro.fragment.base.BaseLifecycleFragment;
import com.fenterel.totoro.ui.item.KeyValueItemView;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.SessionUtils;
import com.fenterel.ui.helper.LoadingHelper;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SuccessInviteFragment extends BaseLifecycleFragment {
    @Bind(R.id.recycler_container)
    XRecyclerView rycList;
    @Bind(R.id.reloadable_frame_layout)
    ReloadableFrameLayout reloadableFrameLayout;
    ArrayList<InviteProfitDailyOverview> dailyOverviews = new ArrayList<>();
    /**
     * Backing data for DailyIncomeAdapter: its size is the item count, and each position maps to
     * one day's row.
     */
    ArrayList<DailyInviteProfit> dailyProfits = new ArrayList<>();
    /**
     * Paging state; resetPaging puts both back to page 0 with no load in flight.
     */
    boolean loading = false;
    int pageIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_success_invite;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list needs its adapter and listener before the first results arrive, so it is set up
        // ahead of the load.
        initList();
        LoadingHelper.load(reloadableFrameLayout, loadInviteProfits(5),
                new ReloadCallback(this));
    }

    private void initList() {
        rycList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rycList.setAdapter(new DailyIncomeAdapter());
        // Pull-down refresh and automatic loading at the end of the list are both turned on, and
        // their events go to RefreshListener, which is handed this fragment.
        rycList.setPullRefreshEnable(true);
        rycList.setAutoLoadEnable(true);
        rycList.setXRecyclerViewListener(new RefreshListener(this));
    }

    // Resets the paging state before a fresh load.
    final void resetPaging() {
        pageIndex = 0;
        loading = false;
    }

    /**
     * Each call builds a fresh observable that passes the fragment, the session read at call time
     * and the page size to InviteProfitSubscribe; the stream ends once the fragment's view is
     * destroyed.
     */
    Observable<List<DailyInviteProfit>> loadInviteProfits(int pageSize) {
        String session = SessionUtils.getSession();
        return Observable.create(new InviteProfitSubscribe(this, session, pageSize))
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW));
    }

    private class DailyIncomeAdapter extends RecyclerView.Adapter<DailyIncomeViewHolder> {

        @Override
        public DailyIncomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated against the list so it gets the list's layout params, but not attached,
            // because the RecyclerView adds it itself.
            View root = inflater.inflate(R.layout.item_daily_incomes, rycList, false);
            return new DailyIncomeViewHolder(root);
        }

        @Override
        public void onBindViewHolder(DailyIncomeViewHolder holder, int position) {
            holder.bind(dailyProfits.get(position));
        }

        @Override
        public int getItemCount() {
            return dailyProfits.size();
        }
    }

    private class DailyIncomeViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        private TextView incomeText;
        private LinearLayout itemContainer;

        public DailyIncomeViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.profit_date);
            incomeText = (TextView) itemView.findViewById(R.id.day_income);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.profit_item_container);
        }

        /**
         * Rows are recycled, so every part is set anew: the date, the invite lines, and a total
         * that sums profitAmount over the non-null entries. For amounts 100, null and 250 the
         * total is 350, which goes through MoneyFormatter into the item_daily_income string; a
         * null or empty list leaves the total at 0.
         */
        public void bind(DailyInviteProfit dailyProfit) {
            dateText.setText(dailyProfit.profitDate);
            long dailyIncome = 0L;
            List<InviteProfit> dailyItems = dailyProfit.inviteProfits;
            if (!CollectionUtils.isEmpty(dailyItems)) {
                for (InviteProfit inviteProfit : dailyItems) {
                    if (inviteProfit != null) {
                        dailyIncome += inviteProfit.profitAmount;
                    }
                }
            }
            addProfitItems(dailyItems);
            incomeText.setText(getContext().getString(R.string.item_daily_income, MoneyFormatter.formatAmount(getContext(), dailyIncome)));
        }

        private void addProfitItems(List<InviteProfit> profits) {
            // Removes the lines left over from the day this recycled row showed before, so lines
            // never pile up.
            itemContainer.removeAllViews();
            if (!CollectionUtils.isEmpty(profits)) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                for (int i = 0; i < profits.size(); i++) {
                    InviteProfit profitItem = profits.get(i);
                    // Null entries get no line and no divider.
                    if (profitItem != null) {
                        KeyValueItemView itemView = (KeyValueItemView) inflater.inflate(R.layout.item_key_value, itemContainer, false);
                        itemView.setKeyValue(profitItem.nickName, MoneyFormatter.formatAmount(getContext(), profitItem.profitAmount));
                        itemContainer.addView(itemView);
                        // A divider follows each line except the one at the last index, so three
                        // non-null entries give line, divider, line, divider, line.
                        if (i != profits.size() - 1) {
                            View divider = inflater.inflate(R.layout.item_divider, itemContainer, false);
                            itemContainer.addView(divider);
                        }
                    }
                }
            }
        }
    }
}
