/*
 * Shows a paged list of judge tasks with pull-to-refresh and load-more, plus buttons that open
 * other pages. Each load first builds responseCallback for its mode (2 for the first load, 0 for
 * refresh, 1 for load-more) and then fetches pageSize items after a cursor. Mode 2 starts from
 * startId and attaches a new adapter once data arrives. Refresh clears the adapter and also starts
 * from startId. Load-more continues from lastTaskId, which every handled response updates from its
 * id field.
 */
package com.fenterel.totoro.activity.agent;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.pulltorefresh.tyk.library.PtrDefRecyclerView;
import com.pulltorefresh.tyk.library.footer.PtrDefaultFooter;
import com.pulltorefresh.tyk.library.listener.OnLoadListener;
import com.pulltorefresh.tyk.library.listener.OnRefreshListener;
import com.pulltorefresh.tyk.library.ptrlib.header.MaterialHeader;
import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.base.utils.NetworkUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseBusActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.judge.JudgeTask;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.ui.adapter.JudgeTaskAdapter;
import com.fenterel.totoro.ui.view.WhiteTitleView;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;

/**
 * 评审任务列表
 */
public class JudgeListActivity extends BaseBusActivity {

    WhiteTitleView titleView;
    TextView answerButton;
    TextView noviceButton;
    TextView advanceButton;
    ReloadableFrameLayout reloadFrame;
    PtrDefRecyclerView listView;

    String title;
    String emptyText;
    String noviceStrategyId;
    String advanceStrategyId;
    Drawable emptyDrawable;

    /**
     * Replaced by a new, empty adapter each time initAdapter runs; the mode 2 response then
     * attaches it to the list.
     */
    private JudgeTaskAdapter adapter;
    /**
     * Overwritten before every request. Each subscription keeps the callback it was given, so a
     * request still running keeps its own mode.
     */
    private Action1<BaseResponse<JudgeTask>> responseCallback;
    /**
     * Paging cursor, taken from the response's id rather than from the last item; null until the
     * first response is handled.
     */
    private String lastTaskId;
    private int horizontalPadding = 0;
    /**
     * Header padding in pixels, passed straight to setPadding in setupRecyclerView.
     */
    private int topPadding = 40;
    private int bottomPadding = 40;
    private int pageSize = 10;
    /**
     * Cursor sent for the first page, on both the initial load and a refresh.
     */
    private String startId = "0";

    void setupViews() {
        // setupTitleAndLinks configures the recycler view, so it must run before initAdapter
        // starts the first load.
        initBaseViews();
        setupTitleAndLinks();
        initAdapter();

    }

    private void initAdapter() {
        adapter = new JudgeTaskAdapter();
        loadTasks(startId, 2);
    }

    @SuppressWarnings("unchecked")
    private void loadTasks(final String lastTaskId, final int mode) {
        // Built before subscribing so the callback passed below matches this call's mode.
        buildResponseHandler(mode);
        Observable<BaseResponse<JudgeTask>> responseObservable =
                RemoteDataApi.fetchJudgeTask(lastTaskId, pageSize);
        // The first load reports failures through reloadFrame. Refresh and load-more use their own
        // error handler below.
        if (mode == 2) {
            SubscriptionHelper.subscribeWithReloadOnly(reloadFrame, responseObservable,
                    responseCallback);
        } else {
            SubscriptionHelper.subscribeQuietlyOnError(responseObservable, responseCallback,
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            // Without a network connection the error is shown in reloadFrame, and
                            // the method returns without resetting the refresh or load-more state.
                            if (!NetworkUtils.isNetworkConnected()) {
                                reloadFrame.showError(getString(R.string.network_not_connected));
                                return;
                            }
                            if (mode == 0) {
                                listView.refreshComplete();
                            }
                            // Load-more is marked failed in either mode, but only if the list
                            // already has items.
                            if (!CollectionUtils.isEmpty(adapter.getItems())) {
                                listView.loadMoreFailed();
                            }
                        }
                    });
        }
    }

    private void buildResponseHandler(final int mode) {
        responseCallback = new Action1<BaseResponse<JudgeTask>>() {
            @Override
            public void call(BaseResponse<JudgeTask> baseResponse) {
                JudgeTask result = baseResponse.result;
                // An empty page shows the empty view in modes 0 and 2 and returns before the
                // switch. In mode 1 it falls through, so setNoMore runs.
                if (CollectionUtils.isEmpty(result.list) && mode != 1) { //empty view
                    reloadFrame.showEmpty(emptyDrawable, emptyText);
                    return;
                } else {
                    // A null list in load-more mode adds no items.
                    JudgeListActivity.this.lastTaskId = result.id;
                    if (result.list != null) {
                        for (JudgeTask.JudgeList judge : result.list) {
                            adapter.addItem(judge);
                        }
                    }
                }

                switch (mode) {
                    // After a refresh, load-more is reset so paging works again even if setNoMore
                    // was called earlier.
                    case 0:
                        listView.refreshComplete();
                        listView.loadMoreComplete();
                        listView.resetLoadMore();
                        break;
                    case 1:
                        if (CollectionUtils.isEmpty(result.list)) {
                            listView.setNoMore();
                        }
                        break;
                    case 2:
                        // The adapter is attached only on the first load, after its items have
                        // been added.
                        listView.setAdapter(adapter);
                        break;
                }
            }
        };
    }

    private void setupRecyclerView() {
        MaterialHeader header = new MaterialHeader(this);
        header.setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding);
        listView.setHeaderView(header);
        listView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        listView.enableLoadMore();
        listView.setFooterView(new PtrDefaultFooter(this));
        listView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoad() {
                // Continues from the cursor saved by the last handled response.
                loadTasks(lastTaskId, 1);
            }
        });
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Items are cleared before the request is sent, so the list is empty while the
                // refresh is in progress.
                adapter.clear();
                loadTasks(startId, 0);
            }
        });
    }

    private void setupTitleAndLinks() {
        titleView.setTitle(title);
        setupRecyclerView();
        ClickBinder.bind(answerButton, new Action1<View>() {
            @Override
            public void call(View view) {
                AnswerInfoListActivity_.intent(JudgeListActivity.this).start();
            }
        });

        ClickBinder.bind(noviceButton, new Action1<View>() {
            @Override
            public void call(View view) {
                // The two strategy buttons differ only in the title string and the page URL passed
                // to JudgeNewStrategyActivity_.
                JudgeNewStrategyActivity_.createBuilder(JudgeListActivity.this).withTitle(noviceStrategyId)
                        .withUrl("http://m.strategy-site.example/quick_active/quicklyNew.html").start();
            }
        });

        ClickBinder.bind(advanceButton, new Action1<View>() {
            @Override
            public void call(View view) {
                JudgeNewStrategyActivity_.createBuilder(JudgeListActivity.this).withTitle(advanceStrategyId)
                        .withUrl("http://m.strategy-site.example/quick_active/quickAdvanced.html").start();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.AgentEvent event) {
        // A finished judge task restarts the list with a new adapter from startId, in mode 2.
        if (event.equals(BaseEvent.AgentEvent.FINISH_JUDGE)) {
            initAdapter();
        }
    }
}
