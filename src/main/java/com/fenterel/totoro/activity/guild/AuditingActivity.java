/*
 * Lists the pending applications for one guild, whose id comes from the intent before the first
 * load. refresh loads the list from the server through a ReloadableFrameLayout. showApplyList then
 * either shows the reload state or stores the list and attaches a fresh adapter. Each row is a
 * GuildAuditingItem bound with this activity and the guild id. A GuildEvent of AUDITING_REFRESH
 * from the EventBus reloads the list.
 */
package com.fenterel.totoro.activity.guild;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseBusActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.ApplyList;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.ui.item.guild.GuildAuditingItem;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class AuditingActivity extends BaseBusActivity {

    RecyclerView auditingList;
    ReloadableFrameLayout reloadLayout;

    /**
     * Zero when the intent carries no id extra; the request is then still sent with zero.
     */
    int guildId;

    /**
     * Stays null until a non-empty response arrives; the adapter counts null as zero rows.
     */
    private List<ApplyList> applyList;

    void refresh() {
        loadApplyList();
    }


    private void loadApplyList() {
            SubscriptionHelper.subscribeWithReloadOnly(reloadLayout,
                    RemoteDataApi.fetchApplyList(guildId),
                    new Action1<BaseResponse<List<ApplyList>>>() {
                        @Override
                        public void call(BaseResponse<List<ApplyList>> listBaseResponse) {
                            // A failed response and an empty list both end in the reload state, so
                            // the user sees the same retry view.
                            if (ResponseUtils.checkResponseOk(listBaseResponse)) {
                                showApplyList(listBaseResponse.result);
                            } else {
                                reloadLayout.showReload();
                            }
                        }
                    });
    }

    private void showApplyList(List<ApplyList> teamList) {
        if (CollectionUtils.isEmpty(teamList)) {
            reloadLayout.showReload();
        }else {
            this.applyList = teamList;
            auditingList.setLayoutManager(new LinearLayoutManager(this));
            auditingList.addItemDecoration(
                    new com.yqritc.recyclerviewflexibledivider.a_2.a_3(this)
                            .d(R.dimen.line_thin)
                            .e(R.dimen.dp_12)
                            .b());
            // A new adapter is set on every successful load, so rows are rebuilt from the newly
            // stored list rather than updated in place.
            auditingList.setAdapter(new AuditingAdapter());
        }
    }

    class AuditingAdapter extends RecyclerView.Adapter<AuditingViewHolder> {

        @Override
        public AuditingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            return new AuditingViewHolder(inflater.inflate(R.layout.item_guild_auditing, auditingList, false));
        }

        @Override
        public void onBindViewHolder(AuditingViewHolder holder, int position) {
            holder.bind(applyList.get(position));
        }

        @Override
        public int getItemCount() {
            return applyList == null ? 0 : applyList.size();
        }


    }

    class AuditingViewHolder extends RecyclerView.ViewHolder {

        public AuditingViewHolder(View itemView) {
            super(itemView);
        }
        public void bind(ApplyList model) {
            // The cast relies on the item layout's root being a GuildAuditingItem; any other root
            // type throws ClassCastException here.
            GuildAuditingItem item = (GuildAuditingItem)itemView;
            item.bind(AuditingActivity.this, guildId, model);
        }
    }

    /**
     * Delivered on the main thread; any GuildEvent other than AUDITING_REFRESH is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.GuildEvent event) {
        if (event.equals(BaseEvent.GuildEvent.AUDITING_REFRESH)) {
            loadApplyList();
        }
    }
}
