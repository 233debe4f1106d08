/*
 * Shows a paged list of share tasks beneath a header with the balance and coin totals. initView
 * sets the refresh callbacks, adds the header and starts the first load (code 2). Each response
 * goes to onTasksLoaded; on success it advances page and passes the result to bindHeader, which
 * updates the totals, appends the tasks and calls refreshList. Pull-to-refresh resets page to 1
 * and empties the list; load-more requests the current page. A ShareTask.TaskList event on the bus
 * opens a share dialog, and activity results are passed on to that dialog.
 */
package com.fenterel.totoro.activity.mine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.WebActivity;
import com.fenterel.totoro.activity.base.BaseBusActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.agent.ShareTask;
import com.fenterel.totoro.ui.item.InviteFriendTaskItem;
import com.fenterel.totoro.utils.ImageShareUtils;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.SpanUtils;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;

public class InviteFriendActivity extends BaseBusActivity {

    ReloadableFrameLayout reloadLayout;
    MaterialRefreshLayout refreshLayout;
    HeaderFooterRecyclerView recyclerView;

    String yuanLabel;
    String coinLabel;

    private View headerView;

    private TextView balanceText;
    private TextView coinText;
    private ImageView tagView;

    private ImageShareUtils shareUtils;

    private TaskAdapter adapter;

    /**
     * The next page to request: it starts at 1, rises only after a successful load and is reset to
     * 1 by pull-to-refresh.
     */
    int page = 1;

    /**
     * Backing list for TaskAdapter; first load and refresh clear it, bindHeader appends to it.
     */
    private List<ShareTask.TaskList> tasks = new ArrayList<>();

    void initView() {
        setupRefresh();
        setupHeader();
        loadTasks(2);
    }

    /**
     * code: 0 = pull to refresh, 1 = load more, 2 = first load
     */
    private void loadTasks(int code) {
        // page is read when the call is built, so after two successful loads this asks for page 3.
        Observable ob = RemoteDataApi.fetchShareTask(page, ShareTask.Companion.getPageSize());
        // The lambda captures code so onTasksLoaded can tell a first load from refresh or
        // load-more.
        Action1<BaseResponse> result = response -> onTasksLoaded(code, response);
        switch (code) {
            case 0:
                // A refresh empties the list and tells the adapter, then falls through to the
                // same simple subscription used by load more.
                tasks.clear();
                refreshList();
                // falls through
            case 1:
                SubscriptionHelper.subscribeSimple(ob, result);
                break;

            case 2:
                tasks.clear();
                // The first load goes through the reload layout so a failure can be shown with its
                // reload view.
                SubscriptionHelper.subscribeWithReloadOnly(reloadLayout, ob, result);
                SubscriptionHelper.subscribeSilently(RemoteDataApi.fetchShareTask(page, ShareTask.Companion.getPageSize()));
                break;
        }
    }

    void onTasksLoaded(int code, BaseResponse response) {
        if (ResponseUtils.isSuccess(response)) {
            // page moves only on success, so a failed load-more asks for the same page again next
            // time.
            page++;
            bindHeader((ShareTask) response.result);
        } else {
            // Only a failed first load shows the reload view; a failed refresh or load-more just
            // stops its indicator.
            switch (code) {
                case 2:
                    reloadLayout.showReloadView();
                    break;
                default:
                    break;
            }
        }
        // Both indicators are stopped whichever action started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();
    }

    private void bindHeader(ShareTask task) {
        balanceText.setText(MoneyFormatter.format(task.getSum_amount()));
        // yuanLabel is appended after the formatted amount as its own sized span.
        balanceText.append(SpanUtils.createSizeSpan(50, yuanLabel));
        // coinLabel is used as a format pattern whose only argument is the integral total as a
        // string.
        coinText.setText(String.format(coinLabel, String.valueOf(task.getSum_integral())));

        // Appends rather than replaces, so load-more pages pile up until a refresh clears the
        // list.
        tasks.addAll(task.getList());
        refreshList();
    }

    private void refreshList() {
        // The first call creates the adapter and layout manager; later calls only notify it, so
        // the refresh path shows an empty list before new data arrives.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        } else {
            adapter = new TaskAdapter();
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        }
    }

    private void setupHeader() {
        headerView = LayoutInflater.from(this).inflate(R.layout.view_invite_friend_header, null);
        balanceText = (TextView) headerView.findViewById(R.id.balance_tv);
        coinText = (TextView) headerView.findViewById(R.id.coin_tv);
        tagView = (ImageView) headerView.findViewById(R.id.tag_iv);
        // The header is added before any adapter exists; refreshList attaches the adapter later.
        recyclerView.addHeaderView(headerView);

        // Tapping the tag image opens a web page titled with the strategy string.
        ClickBinder.bind(tagView, new Action1() {
            @Override
            public void call(Object view) {
                openStrategy((View) view);
            }

            public void openStrategy(View view) {
                WebActivity.start(InviteFriendActivity.this, getString(R.string.item_strategy_text), "http://m.invite-guide.example/20180802/index.html");
            }
        });
    }

    private void setupRefresh() {
        refreshLayout.setRefresh(true);
        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout refreshLayout) {
                // Reset before loadTasks so the refresh asks for the first page.
                page = 1;
                loadTasks(0);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout refreshLayout) {
                super.onRefreshLoadMore(refreshLayout);
                loadTasks(1);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent (ShareTask.TaskList item) {
        // Each event replaces shareUtils, so onActivityResult goes to the dialog shown most
        // recently.
        shareUtils = new ImageShareUtils(this, new ImageShareUtils.Image(item));
        shareUtils.showShareDialog(MoneyFormatter.format(item.getShare_amount()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on only after a share dialog has been created and when data is
        // present.
        if (shareUtils != null && data != null) {
            shareUtils.onActivityResult(requestCode, resultCode, data);
        }
    }

    class TaskAdapter extends RecyclerView.Adapter<TaskHolder> {

        @Override
        public TaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(TaskHolder holder, int position) {
            bindHolder(holder, position);
        }

        public TaskHolder createHolder(ViewGroup parent, int viewType) {
            // The item layout's root must be an InviteFriendTaskItem, because TaskHolder.bind
            // casts itemView to it.
            return new TaskHolder(LayoutInflater.from(InviteFriendActivity.this).inflate(R.layout.item_invite_friend_task_list, recyclerView, false));
        }

        public void bindHolder(TaskHolder holder, int position) {
            holder.bind(tasks.get(position));
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list instead of throwing.
            return tasks == null ? 0 : tasks.size();
        }
    }

    class TaskHolder extends RecyclerView.ViewHolder {

        public TaskHolder(View itemView) {
            super(itemView);
        }

        public void bind(ShareTask.TaskList item) {
            ((InviteFriendTaskItem)itemView).bind(item);
        }
    }
}
