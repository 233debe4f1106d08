/*
 * Searches guilds by keyword and shows the results as a paged list. The text watcher keeps keyword
 * current and switches the option button between search and cancel. Pressing that button with no
 * keyword closes the screen; otherwise it resets to page 1 and calls requestTeams. Each response
 * passes through responseCallback into appendTeams, which adds the teams, advances page and turns
 * load-more back on, so the next pull-up fetches the following page. All view fields must be bound
 * before initViews runs, because setupListeners uses them.
 */
package com.fenterel.totoro.activity.guild;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.GuildList;
import com.fenterel.totoro.data.net.model.GuildList.TeamList;
import com.fenterel.totoro.ui.item.guild.GuildInfoItem;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import rx.functions.Action1;

public class SearchActivity extends BaseAnnoActovity {
    ReloadableFrameLayout reloadLayout;

    RecyclerView resultList;

    MaterialRefreshLayout refreshLayout;

    EditText searchInput;

    TextView optionText;

    /**
     * Null until the user first types; the option click handler checks for this.
     */
    private String keyword;

    /**
     * The 1-based number of the next page to fetch; it advances only when a response brings teams.
     */
    private int page = 1;
    /**
     * Backing list for TeamAdapter; it is cleared on each new search and grows with each non-empty
     * page.
     */
    private List<TeamList> teamList = new ArrayList<>();

    void clearSearchInput() {
        // Setting empty text fires onTextChanged, which empties keyword and turns the option
        // button back into cancel.
        searchInput.setText("");
    }

    void initViews() {
        setupListeners();
    }

    private void setupListeners() {
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            // Pull-down refresh does nothing; only load-more fetches data.
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Fetches the page number held in page, which appendTeams advanced after the
                // previous successful page.
                requestTeams();
            }
        });

        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a_2.a_3(this)
                .e(R.dimen.guild_rv_padding)
                .b(R.color.color_ebebeb)
                .d(R.dimen.line_thin)
                .b());
        resultList.setAdapter(new TeamAdapter());

        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                //定义需要过滤的非法字符
                String illegal = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                // Any match rejects the whole inserted chunk: returning "" drops it, while null
                // keeps the text as typed. For example, pasting "ab#c" inserts nothing, but "abc"
                // goes in.
                Pattern p = Pattern.compile(illegal);
                java.util.regex.Matcher m = p.matcher(source.toString());
                if (m.find()) {
                    return "";
                }
                return null;
            }
        };

        searchInput.setFilters(new InputFilter[]{inputFilter});
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                keyword = s.toString();
                // Any non-empty text, even a single character, turns the button into the search
                // action.
                if (keyword.length() >= 1) {
                    optionText.setText(R.string.search_guild);
                } else {
                    optionText.setText(R.string.common_cancel);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        ClickBinder.bind(optionText, new Action1<View>() {
            @Override
            public void call(View view) {
                // With no keyword the button acts as cancel and closes the screen.
                if (keyword == null || keyword.length() < 1) {
                    finish();
                    return;
                }
                // A new search starts over: page and list are reset and the adapter is refreshed
                // before the request is sent, so old results vanish at once.
                page = 1;
                teamList.clear();
                resultList.getAdapter().notifyDataSetChanged();
                requestTeams();
            }
        });
    }

    private void requestTeams() {
        // Only the first page is subscribed with reloadLayout passed in; load-more pages are
        // subscribed without it.
        if (page > 1) {
            SubscriptionHelper.subscribe(RemoteDataApi.fetchGuildList(keyword, String.valueOf(page)), responseCallback);
        } else {
            SubscriptionHelper.subscribe(reloadLayout, RemoteDataApi.fetchGuildList(keyword, String.valueOf(page)), responseCallback);
        }
    }

    private void appendTeams(GuildList guildList) {
        // An empty page shows the empty state only when nothing has been loaded yet, and page is
        // not advanced.
        if (CollectionUtils.isEmpty(guildList.team_list)) {
            // For example, a first search with no matches shows the empty view, while an empty
            // page 3 leaves the loaded results in place and load-more stays off.
            if (teamList.isEmpty()) {
                reloadLayout.showEmpty();
            }
        } else {
            // Load-more is switched back on only here, after the callback turned it off. Paging
            // therefore stops once a page comes back empty or a response is not a success.
            refreshLayout.setLoadMore(true);
            teamList.addAll(guildList.team_list);
            // Example: a page 1 returning ten teams leaves page at 2 and teamList holding ten
            // entries.
            page++;
            resultList.getAdapter().notifyDataSetChanged();
        }
    }

    private Action1<BaseResponse<GuildList>> responseCallback = new Action1<BaseResponse<GuildList>>() {
        @Override
        public void call(BaseResponse<GuildList> guildListBaseResponse) {
            // Loading is ended and load-more disabled on every delivered response, before the
            // success check.
            refreshLayout.finishLoading();
            refreshLayout.setLoadMore(false);
            if (ResponseUtils.isSuccess(guildListBaseResponse)) {
                appendTeams(guildListBaseResponse.result);
            }
        }
    };

    class TeamViewHolder extends RecyclerView.ViewHolder {

        public TeamViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Assumes the root view of item_guild_info is a GuildInfoItem; otherwise the cast fails.
         */
        public void bindTeam(TeamList team) {
            ((GuildInfoItem) itemView).bind(SearchActivity.this, team);
        }
    }

    class TeamAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTeamHolder(((TeamViewHolder) holder), position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTeamHolder(parent, viewType);
        }

        public TeamViewHolder createTeamHolder(ViewGroup parent, int viewType) {
            // Inflated with resultList as parent for its layout params but not attached, since
            // RecyclerView attaches item views itself.
            return new TeamViewHolder(LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.item_guild_info, resultList, false));
        }

        public void bindTeamHolder(TeamViewHolder holder, int position) {
            holder.bindTeam(teamList.get(position));
        }

        @Override
        public int getItemCount() {
            // An empty list yields zero rows, so nothing is bound before the first results arrive.
            return teamList == null ? 0 : teamList.size();
        }
    }

}
