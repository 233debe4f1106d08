/*
 * Shows a paged list of guilds under a header that holds a search bar and either the user's own
 * team or a prompt to apply. Once the views exist, init builds the header and list, then
 * loadGuilds requests the current page. Each OK response goes to bindGuildList, which fills the
 * header on page one, appends teams and advances page. Pull-to-refresh and a REFRESH GuildEvent
 * both reset page and the list and start over, while load-more requests the next page. TeamAdapter
 * reads its rows from the shared teams list.
 */
package com.fenterel.totoro.activity.guild;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseBusActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.GuildList;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.ui.item.guild.GuildInfoItem;
import com.fenterel.totoro.ui.view.WhiteActionBar;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.ClickBinder;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class GuildHomeActivity extends BaseBusActivity {

    /**
     * These view fields are not assigned in this class and must be set before init runs, since
     * init dereferences all three.
     */
    WhiteActionBar actionBar;
    HeaderFooterRecyclerView guildList;
    MaterialRefreshLayout refreshLayout;

    private View headerView;
    private RelativeLayout searchLayout;

    private LinearLayout myTeamLayout;
    private ImageView teamIcon;
    private TextView nameText;
    private TextView memberText;
    private TextView descText;
    private TextView noneText;

    /**
     * Help-page link kept from the latest response with a non-empty team_introduce; it stays null
     * until such a response arrives.
     */
    private String teamIntroduce;

    /**
     * Accumulates teams across pages; only a refresh clears it.
     */
    private List<GuildList.TeamList> teams = new ArrayList<>();

    /**
     * Next page to request, counting from 1; bindGuildList increments it after each bound
     * response.
     */
    private int page = 1;

    void init(){
        initViews();
        loadGuilds();
    }

    private void initViews(){
        // Inflated with no parent because it is added to the list as a header rather than to a
        // view group here.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_guild_header,null);
        searchLayout = (RelativeLayout)headerView.findViewById(R.id.search_rl);
        myTeamLayout = (LinearLayout)headerView.findViewById(R.id.my_ll);
        teamIcon = (ImageView)headerView.findViewById(R.id.icon_iv);
        nameText = (TextView)headerView.findViewById(R.id.name_tv);
        memberText = (TextView)headerView.findViewById(R.id.member_tv);
        descText = (TextView)headerView.findViewById(R.id.desc_tv);
        noneText = (TextView)headerView.findViewById(R.id.none_tv);

        guildList.addHeaderView(headerView);
        guildList.setLayoutManager(new LinearLayoutManager(this));
        guildList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .marginResId(R.dimen.guild_rv_padding).colorResId(R.color.color_ebebeb).sizeResId(R.dimen.line_thin).build());
        guildList.setAdapter(new TeamAdapter());
        actionBar.setRightImage(R.drawable.guild_help_ic);
        // The help icon reads teamIntroduce at click time, so it always passes the latest bound
        // link, or null before any arrived.
        actionBar.setRightIvPressed(new Action1() {
            @Override
            public void call(Object view) {
                onHelpClick((View)view);
            }

            public void onHelpClick(View view) {
                GuildInfoActivity_
                        .intentBuilder(GuildHomeActivity.this)
                        .withUrl(teamIntroduce)
                        .start();
            }
        });
        initSearch();

        // Shows the refreshing state at once to cover the first loadGuilds call started by init.
        refreshLayout.setRefresh(true);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout refreshLayout) {
                // Resetting to page one before loading makes the response rebind the header and
                // replace the old rows. Notifying after the clear stops the adapter from showing
                // stale rows while the request runs.
                page = 1;
                teams.clear();
                guildList.getAdapter().notifyDataSetChanged();
                loadGuilds();
            }

            @Override
            public void onLoadMore(MaterialRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more is switched off before the request. Only bindGuildList switches it
                // back on, and only when the returned page has teams, so an empty page ends
                // paging.
                GuildHomeActivity.this.refreshLayout.setLoadMore(false);
                loadGuilds();
            }
        });
    }

    private void initSearch(){
        ClickBinder.bindClick(searchLayout, new Action1() {
            @Override
            public void call(Object view) {
                onSearchClick((View)view);
            }

            public void onSearchClick(View view) {
                SearchActivity_
                        .intentBuilder(GuildHomeActivity.this)
                        .start();
            }
        });
    }

    private void loadGuilds(){
        // The page number goes out as a string, and the first argument is passed empty.
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchGuildList("",String.valueOf(page)), new Action1() {
            @Override
            public void call(Object response) {
                onResponse((BaseResponse<GuildList>)response);
            }

            public void onResponse(BaseResponse<GuildList> response) {
                // Both indicators stop before the status check, so they also stop when the
                // response is not OK.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if(ResponseUtils.checkResponseOk(response)){
                    bindGuildList(response.result);
                }
            }
        });
    }

    private void bindGuildList(GuildList guilds){
        if(guilds == null){
            return;
        }
        // The header is bound only from page one; later pages only append rows.
        if(page == 1){
            if(guilds.my_team != null){
                myTeamLayout.setVisibility(View.VISIBLE);
                noneText.setVisibility(View.GONE);

                GlideImageHelper.loadImageWithoutFade(this,guilds.my_team.logo_url,teamIcon);
                nameText.setText(getResources().getString(R.string.guild_name,guilds.my_team.title));
                memberText.setText(getResources().getString(R.string.member_num,
                        guilds.my_team.online_num,guilds.my_team.max_num));
                descText.setText(getResources().getString(R.string.guild_info,guilds.my_team.notice));
                // The listener captures this response's my_team, and each page-one bind replaces
                // it, so a click opens the team from the latest refresh.
                ClickBinder.bindClick(myTeamLayout, new Action1() {
                    @Override
                    public void call(Object view) {
                        onTeamClick((View)view);
                    }

                    public void onTeamClick(View view) {
                        GuildDetailActivity_
                                .intentBuilder(GuildHomeActivity.this)
                                .withTeam(guilds.my_team)
                                .start();
                    }
                });
            } else {
                myTeamLayout.setVisibility(View.GONE);
                noneText.setVisibility(View.VISIBLE);
                // Without a description, the prompt keeps its current text, either the layout
                // default or an earlier response's text.
                if(!TextUtils.isEmpty(guilds.leader_apply_desc)){
                    noneText.setText(guilds.leader_apply_desc);
                }
            }
        }
        if(!TextUtils.isEmpty(guilds.team_introduce)){
            teamIntroduce = guilds.team_introduce;
        }
        // Example: page 1 returns 20 teams, so teams holds 20 and page becomes 2; a load-more then
        // requests "2" and appends after them.
        teams.addAll(guilds.team_list);
        guildList.getAdapter().notifyDataSetChanged();
        if (!CollectionUtils.isEmpty(guilds.team_list)) {
            refreshLayout.setLoadMore(true);
        }
        // Advances even when the page was empty, though load-more stays off in that case.
        page++;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.GuildEvent event){
        // Same reset as pull-to-refresh. It is delivered on the main thread, so the views can be
        // touched directly.
        if(event.equals(BaseEvent.GuildEvent.REFRESH)){
            page = 1;
            teams.clear();
            guildList.getAdapter().notifyDataSetChanged();
            loadGuilds();
        }
    }


    /**
     * Adapter over teams with a single view type; it casts every holder to TeamViewHolder.
     */
    class TeamAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder parentHolder, int position) {
            final TeamViewHolder holder = (TeamViewHolder) parentHolder;
            bindTeamViewHolder(holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTeamViewHolder(parent, viewType);
        }

        public TeamViewHolder createTeamViewHolder(ViewGroup parent, int viewType) {
            // Inflated against guildList with attachToRoot false, so the row gets the list's
            // layout params while the RecyclerView adds it itself.
            return new GuildHomeActivity.TeamViewHolder(
                    LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_guild_info, guildList, false));
        }

        public void bindTeamViewHolder(GuildHomeActivity.TeamViewHolder holder, int position) {
            holder.bind(teams.get(position));
        }

        @Override
        public int getItemCount() {
            return teams == null ? 0 : teams.size();
        }
    }

    class TeamViewHolder extends RecyclerView.ViewHolder {

        public TeamViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(GuildList.TeamList team) {
            // The item layout's root must be a GuildInfoItem, or this cast fails.
            GuildInfoItem item = (GuildInfoItem) itemView;
            item.bind(GuildHomeActivity.this,team);
        }
    }
}
