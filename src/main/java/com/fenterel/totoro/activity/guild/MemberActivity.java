/*
 * Lists a guild's online members. init starts loadMembers, whose response goes to bindMemberList;
 * that stores the result in memberList, sets up the list on the first load and afterwards only
 * refreshes it. A MEMBER_REFRESH GuildEvent reloads the list. MemberAdapter reads rows from
 * memberList's online_list, and each row is bound with the list-wide is_leader flag.
 */
package com.fenterel.totoro.activity.guild;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseBusActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.MemberList;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.ui.item.guild.GuildMemberItem;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class MemberActivity extends BaseBusActivity {

    /**
     * Must be assigned before bindMemberList runs, since it is dereferenced there.
     */
    RecyclerView recyclerView;

    /**
     * Guild whose members are fetched, passed as is to fetchMemberList.
     */
    int guildId;

    /**
     * Latest response, replaced whole on each load; the adapter reads its rows from it.
     */
    private MemberList memberList;

    void init(){
        loadMembers();
    }

    private void loadMembers(){
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchMemberList(guildId), new Action1() {
            @Override
            public void call(Object response) {
                onMembersLoaded((BaseResponse<MemberList>)response);
            }

            public void onMembersLoaded(BaseResponse<MemberList> response) {
                // A null result is ignored by bindMemberList and leaves the previous list shown.
                bindMemberList(response.result);
            }
        });
    }

    private void bindMemberList(MemberList list){
        if(list == null){
            return;
        }
        // Assigned before any adapter exists, so getItemCount never sees a null memberList.
        memberList = list;

        // The layout manager, divider decoration and adapter are set up on the first load only;
        // each later MEMBER_REFRESH refreshes the existing adapter.
        if(recyclerView.getAdapter() == null){
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).sizeResId(R.dimen.line_thin)
                    .marginResId(R.dimen.dp_12).build());
            recyclerView.setAdapter(new MemberAdapter());
        } else {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.GuildEvent event){
        // Only MEMBER_REFRESH reloads; other guild events are ignored here.
        if(event.equals(BaseEvent.GuildEvent.MEMBER_REFRESH)){
            loadMembers();
        }
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {

        public MemberViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(MemberList.OnlineList item) {
            GuildMemberItem memberItem = (GuildMemberItem) itemView;
            // is_leader comes from the whole list rather than the row, so every row gets the same
            // flag.
            memberItem.bind(MemberActivity.this,memberList.is_leader,item);
        }
    }

    class MemberAdapter extends RecyclerView.Adapter{

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder parentHolder, int position) {
            final MemberViewHolder holder = (MemberViewHolder) parentHolder;
            bindMemberViewHolder(holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createMemberViewHolder(parent, viewType);
        }

        public MemberViewHolder createMemberViewHolder(ViewGroup parent, int viewType) {
            return new MemberActivity.MemberViewHolder(
                    LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_guild_member, recyclerView, false));
        }

        public void bindMemberViewHolder(MemberActivity.MemberViewHolder holder, int position) {
            holder.bind(memberList.online_list.get(position));
        }

        @Override
        public int getItemCount() {
            // A null online_list counts as zero rows.
            return memberList.online_list == null ? 0 : memberList.online_list.size();
        }
    }
}
