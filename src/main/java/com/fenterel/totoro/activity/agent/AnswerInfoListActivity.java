/*
 * Shows a paged, pull-to-refresh list of judge tasks fetched through RemoteDataApi, with two sort
 * buttons that switch the server-side order between account time and task time. All requests share
 * one mutable request body whose page_num and order fields are rewritten before each call. Each
 * call also replaces the shared response callback. The mode passed to requestTasks decides how
 * errors are shown and which list-state calls follow a success. pageNum tracks the next page to
 * ask for and drives load-more paging.
 */
package com.fenterel.totoro.activity.agent;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.pulltorefresh.tyk.library.PtrDefRecyclerView;
import com.pulltorefresh.tyk.library.footer.PtrDefaultFooter;
import com.pulltorefresh.tyk.library.ptrlib.header.MaterialHeader;
import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.base.utils.NetworkUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.JudgeTaskListBean;
import com.fenterel.totoro.data.net.model.JudgeTaskListRequestBody;
import com.fenterel.totoro.ui.adapter.JudgeAnswerAdapter;
import com.fenterel.totoro.ui.view.TasksSortView;
import com.fenterel.totoro.ui.view.WhiteTitleView;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class AnswerInfoListActivity extends BaseAnnoActovity {
    WhiteTitleView titleView;

    TasksSortView accountSortView;
    TasksSortView answerSortView;

    ReloadableFrameLayout reloadLayout;
    PtrDefRecyclerView taskList;

    String title;
    String emptyText;
    Drawable emptyDrawable;

    /**
     * Next page to request: it starts at 1, is incremented after each accepted response, and is
     * reset to 1 by refresh and by either sort click.
     */
    private int pageNum = 1;
    private JudgeAnswerAdapter adapter;

    /**
     * One instance is reused for every request, so a sort order chosen earlier stays in force for
     * later refreshes and load-mores.
     */
    private JudgeTaskListRequestBody requestBody;
    /**
     * Rebuilt on every requestTasks call so that it captures that call's mode.
     */
    private Action1<BaseResponse<List<JudgeTaskListBean>>> responseCallback;

    /**
     * setupViews runs before loadFirstPage, but the sort and list listeners only read requestBody
     * and adapter when triggered, by which time loadFirstPage has created both.
     */
    void init(){
        applyDefaultTint();

        setupViews();
        loadFirstPage();
    }

    private void loadFirstPage() {
        // page_num is not set here, so the first request uses whatever default
        // JudgeTaskListRequestBody gives it.
        requestBody = new JudgeTaskListRequestBody();

        adapter = new JudgeAnswerAdapter();
        taskList.setAdapter(adapter);

        requestTasks(requestBody, 2);
    }

    // mode: 0 pull to refresh, 1 load more, 2 first load, 4 sort order changed
    private void requestTasks(final JudgeTaskListRequestBody requestBody, final int mode){
        // Must run before subscribing, because both subscribe calls below read the
        // responseCallback field at this point.
        createResponseCallback(mode);

        Observable<BaseResponse<List<JudgeTaskListBean>>> observable = RemoteDataApi.fetchJudgeTaskList(requestBody);
        // First load and sort changes send failures to reloadLayout. Refresh and load-more keep
        // the list on screen and use handleError instead.
        if (mode == 2 || mode == 4)
            SubscriptionHelper.subscribeWithReloadOnly(reloadLayout, observable, responseCallback);
        else
            SubscriptionHelper.subscribeQuietlyOnError(observable, responseCallback, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    handleError(throwable);
                }

                public void handleError(Throwable throwable){
                    // Without a network the whole layout shows the error; with one, a refresh is
                    // ended, and load-more is marked failed only when the list holds items.
                    if (!NetworkUtils.isNetworkConnected())
                        reloadLayout.showError(getString(R.string.network_not_connected));
                    else if (mode == 0)
                        taskList.i();
                    else if (!CollectionUtils.isEmpty(adapter.getItems()))
                        taskList.g();
                }
            });
    }

    private void createResponseCallback(final int mode) {
        responseCallback = new Action1<BaseResponse<List<JudgeTaskListBean>>>() {
            @Override
            public void call(BaseResponse<List<JudgeTaskListBean>> listBaseResponse) {
                handleResponse(listBaseResponse);
            }

            public void handleResponse(BaseResponse<List<JudgeTaskListBean>> listBaseResponse){
                List<JudgeTaskListBean> datas = listBaseResponse.result;

                // An empty or null page shows the empty state for first load, refresh and sort.
                // For load-more (mode 1) it falls through, so pageNum still advances and the
                // footer calls below run.
                if (CollectionUtils.isEmpty(datas) && mode != 1)
                    reloadLayout.showEmpty(emptyDrawable, emptyText);
                else {
                    // Example: the first load succeeds and pageNum goes from 1 to 2, so the next
                    // load-more sends page_num 2.
                    pageNum++;
                    // Needed because mode 1 reaches this branch even when result is null.
                    if (datas != null)
                        for (JudgeTaskListBean data : datas) {
                            adapter.addItem(data);
                        }

                    switch (mode) {
                        case 2:
                            taskList.setAdapter(adapter);
                            break;
                        case 0:
                            taskList.i();
                            taskList.j();
                            taskList.e();
                            break;
                        case 4:
                            taskList.i();
                            taskList.j();
                            taskList.e();
                            break;
                        case 1:
                            // Only a load-more that returned no items reaches this call.
                            if (CollectionUtils.isEmpty(datas))
                                taskList.f();
                            break;
                    }
                }
            }
        };
    }

    private void setupViews(){
        titleView.setTitle(title);
        // The account button starts in the descending state, which matches what its first click
        // sets when the tag is 0.
        accountSortView.setSortTag(1);
        setupList();
        setupSortListeners();
    }

    // sort tag: 0 unsorted, 1 descending, 2 ascending
    private void setupSortListeners() {
        ClickBinder.bind(accountSortView, new Action1<View>() {
            @Override
            public void call(View view) {
                onAccountSortClick(view);
            }
            public void onAccountSortClick(View view){
                // Clearing the other button first means only one button shows a sort direction at
                // a time.
                answerSortView.setSortTag(0);
                // The tag toggles 1 to 2 and back, and 0 goes to 1. So from the starting tag 1,
                // the first click switches to ascending and the next one back to descending.
                switch (accountSortView.getSortTag()){
                    case 0:
                        accountSortView.setSortTag(1);
                        requestBody.order = "last_account_time DESC";
                        break;
                    case 1:
                        accountSortView.setSortTag(2);
                        requestBody.order = "last_account_time ASC";
                        break;
                    case 2:
                        accountSortView.setSortTag(1);
                        requestBody.order = "last_account_time DESC";
                        break;
                }
                // The page number is reset and the old items cleared before the request, so mode 4
                // results replace the list instead of being appended.
                pageNum = 1;
                adapter.clear();
                requestBody.page_num = pageNum;
                requestTasks(requestBody, 4);
            }
        });
        ClickBinder.bind(answerSortView, new Action1<View>() {
            @Override
            public void call(View view) {
                onAnswerSortClick(view);
            }
            public void onAnswerSortClick(View view){
                accountSortView.setSortTag(0);
                switch (answerSortView.getSortTag()){
                    case 0:
                        answerSortView.setSortTag(1);
                        requestBody.order = "last_task_time DESC";
                        break;
                    case 1:
                        answerSortView.setSortTag(2);
                        requestBody.order = "last_task_time ASC";
                        break;
                    case 2:
                        answerSortView.setSortTag(1);
                        requestBody.order = "last_task_time DESC";
                        break;
                }
                pageNum = 1;
                adapter.clear();
                requestBody.page_num = pageNum;
                requestTasks(requestBody, 4);
            }
        });
    }

    private void setupList() {
        MaterialHeader materialHeader = new MaterialHeader(this);
        // These padding values are pixels, not dp.
        materialHeader.setPadding(0, 40, 0, 40);
        taskList.setHeaderView(materialHeader);
        taskList.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        taskList.getRecyclerView().addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a_2.a_3(this).d(R.dimen.px_12).b(R.color.color_ffF9f9f9).b());
        taskList.b();

        taskList.setFooterView(new PtrDefaultFooter(this));
        taskList.setOnLoadListener(new com.pulltorefresh.tyk.library.b.a_2() {
            @Override
            public void a() {
                // Sends the current pageNum, which the previous accepted response has already
                // advanced.
                requestBody.page_num = pageNum;
                requestTasks(requestBody, 1);
            }
        });
        taskList.setOnRefreshListener(new com.pulltorefresh.tyk.library.b.b() {
            @Override
            public void a() {
                // The adapter is cleared before the request, so the list stays empty until the
                // refresh response, or handleError, arrives.
                adapter.clear();
                pageNum = 1;
                requestBody.page_num = pageNum;
                requestTasks(requestBody, 0);
            }
        });

    }

}
