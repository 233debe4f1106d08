/*
 * Shows the income totals as a list in which each row has a title and a formatted amount. Rows
 * backed by a total with an id open IncomeListFragment for that total. Once the view is created,
 * loadIncome requests the totals. On a "200" response, showIncomeTotals builds one DetailItem per
 * total, and setupRecycler shows the content and installs the adapter.
 */
package com.fenterel.totoro.fragment.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.IncomeTotal;
import com.fenterel.totoro.fragment.base.BaseDlFragment;
import com.fenterel.totoro.ui.RecyclerViewAdapter;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class IncomeDetailFragment extends BaseDlFragment {

    @Bind(R.id.recycler_container)
    RecyclerView rycList;
    @Bind(R.id.reloadable_frame_layout)
    ReloadableFrameLayout reloadableFrameLayout;
    /**
     * Index-aligned with detailItems: item i is built from total i, so a clicked index maps
     * straight back to its total.
     */
    private List<IncomeTotal> incomeTotals;
    private ArrayList<RecyclerViewAdapter.DetailItem> detailItems;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_income_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadIncome();
    }

    /**
     * load Total Income info
     */
    private void loadIncome() {
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchIncomeTotals(), new Action1<BaseResponse<List<IncomeTotal>>>() {
            @Override
            public void call(BaseResponse<List<IncomeTotal>> response) {
                // Only a non-null response whose code equals "200" is shown. Anything else leaves
                // the list unbuilt and showContent uncalled.
                if (response != null && response.code.equals("200")) {
                    showIncomeTotals(response.result);
                    // Must come after showIncomeTotals, because setupRecycler wraps the
                    // detailItems list that call builds.
                    setupRecycler();
                }
            }
        });
    }

    /**
     * build the list items from the income totals
     */
    private void showIncomeTotals(List<IncomeTotal> incomeTotals) {
        // A null list leaves incomeTotals and detailItems as they were.
        if (incomeTotals != null) {
            this.incomeTotals = incomeTotals;
            detailItems = new ArrayList<>();
            for (int i = 0; i < incomeTotals.size(); i++) {
                // A total without an id gets the three-argument DetailItem with 2 as its last
                // value; any other total uses the two-argument form. For totals [no id, id "a"],
                // item 0 takes the first branch and item 1 the second.
                if (incomeTotals.get(i).id == null) {
                    detailItems.add(new RecyclerViewAdapter.DetailItem(incomeTotals.get(i).title, MoneyFormatter.formatAmount(getActivity(), incomeTotals.get(i).amount), 2));
                } else {
                    detailItems.add(new RecyclerViewAdapter.DetailItem(incomeTotals.get(i).title, MoneyFormatter.formatAmount(getActivity(), incomeTotals.get(i).amount)));
                }
            }
        }
    }

    /**
     * show the items; clicking one that has an id opens IncomeListFragment
     */
    private void setupRecycler() {
        showContent(true);
        RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(detailItems);
        recyclerViewAdapter.setItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i, View view) {
                // Only totals with an id navigate; taps on others do nothing.
                if (incomeTotals.get(i).id != null) {
                    Bundle data = new Bundle();
                    // IncomeTotal is Serializable, so the total goes into the bundle as it is.
                    data.putSerializable("incomeData", incomeTotals.get(i));
                    FragmentNavigator.startFragmentWithArgs(getActivity(), new IncomeListFragment(), data);
                }
            }
        });
        rycList.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rycList.setLayoutManager(mLayoutManager);
        // specify an adapter
        rycList.setAdapter(recyclerViewAdapter);
    }
}
