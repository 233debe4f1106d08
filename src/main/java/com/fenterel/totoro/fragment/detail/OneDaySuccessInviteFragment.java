/*
 * Lists the nicknames of invited users for one time value passed in the fragment arguments. The
 * list and adapter are set up in onViewCreated, and the load starts afterwards in
 * onActivityCreated, so the adapter exists when results arrive. The stream is ended when the view
 * is destroyed.
 */
package com.fenterel.totoro.fragment.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import cn.dalderel.nuwa.Hack;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.ApiRequests;
import com.fenterel.totoro.data.net.model.InviteProfit;
import com.fenterel.totoro.fragment.base.BaseLifecycleFragment;
import com.fenterel.totoro.ui.RecyclerViewAdapter;
import com.fenterel.totoro.ui.RecyclerViewAdapter.DetailItem;
import com.fenterel.totoro.utils.SessionUtils;
import com.fenterel.ui.helper.LoadingHelper;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class OneDaySuccessInviteFragment extends BaseLifecycleFragment {

    @Bind(R.id.recycler_container)
    RecyclerView rycList;

    @Bind(R.id.reloadable_frame_layout)
    ReloadableFrameLayout reloadableFrameLayout;

    /**
     * Backing list given to the adapter; showProfits refills it in place.
     */
    ArrayList<DetailItem> items = new ArrayList<>();

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_one_day_success_invite;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment must be created with an arguments Bundle, since getString on a null bundle
        // throws NullPointerException; a missing key gives a null time to the request.
        Bundle bundle = getArguments();
        String time = bundle.getString("time");

        String token = SessionUtils.getToken();
        LoadingHelper.load(reloadableFrameLayout,
                ApiRequests.getInviteProfits(token, time).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)),
                new InviteProfitsSubscriber(this));
    }

    private void setupRecyclerView() {
        rycList.setHasFixedSize(true);
        rycList.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(items);
        rycList.setAdapter(adapter);
    }

    void showProfits(List<InviteProfit> inviteProfits) {
        // An empty result leaves the previous rows in place and skips the refresh.
        if (inviteProfits.size() > 0) {
            items.clear();
            for (InviteProfit inviteProfit : inviteProfits) {
                if (inviteProfit != null) {
                    // Null entries are skipped, and each row carries only the nickname, with no
                    // amount.
                    items.add(new DetailItem(inviteProfit.nickName, "", 1));
                }
            }
            rycList.getAdapter().notifyDataSetChanged();
        }
    }
}
