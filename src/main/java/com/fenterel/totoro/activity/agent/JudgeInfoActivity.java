/*
 * Shows the details of one judge task and controls its study, exam and answer buttons. initViews
 * calls loadTaskInfo, which looks up cached study help keyed by the MD5 hex of the judge id, sends
 * the cached hashcode (or an empty one) to fetchStudyHelp, and then requests the task detail.
 * bindTaskDetail fills the views and sets canStudy and canAnswer from check_pass and from a
 * comparison of localHashcode with serverHashcode. The click handlers read those flags. The exam
 * and answer buttons also validate the task on the server before opening the next screen. EventBus
 * events can close the page, unlock the exam button, or reload everything.
 */
package com.fenterel.totoro.activity.agent;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.keys.md5.Md5Util;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseBusActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.StudyHelp;
import com.fenterel.totoro.data.net.model.judge.JudgeTaskDetail;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.ui.view.WhiteTitleView;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.WebViewUtils;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.util.DialogUtils;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class JudgeInfoActivity extends BaseBusActivity {

    //布局
    WhiteTitleView titleView;
    TextView titleText;
    ProgressBar progressBar;
    TextView countText;
    TextView joinNumsText;
    TextView freeText;
    TextView accountsText;
    TextView timeLimitText;
    TextView accuracyText;
    TextView deadlineText;
    WebView detailWebView;
    TextView studyButton;
    TextView examButton;
    TextView answerButton;
    ReloadableFrameLayout reloadFrame;
    TextView expText;
    TextView taskTypeText;
    RelativeLayout skillLayout;
    /**
     * Set from the "id" intent extra by the subclass before initViews runs; 0 if the extra is
     * absent.
     */
    long judgeId;

    /**
     * Both strings are filled from resources by the subclass; joinNumsFormat is a String.format
     * pattern used with join_count.
     */
    String title;
    String joinNumsFormat;

    private StudyHelp studyHelp;
    /**
     * Starts non-null so the equals call in bindTaskDetail has a receiver even before any study
     * help has been cached.
     */
    private String localHashcode = "";
    /**
     * Null until fetchStudyHelp receives a hashcode that differs from the one it sent; matching
     * responses leave it unchanged.
     */
    private String serverHashcode;
    /**
     * Both flags are written by bindTaskDetail and the STUDY_FINISH_JUDGE event, and read when a
     * button is clicked, not when it is bound.
     */
    private boolean canStudy = false;
    private boolean canAnswer = false;

    void initViews() {
        loadTaskInfo();
    }

    //加载任务详情
    private void loadTaskInfo() {
        titleView.setTitle(title);
        // The cache key is the MD5 hex of the decimal id string, for example md5Hex("42") for
        // judge id 42.
        studyHelp = AppPrefs.getStudyHelp(Md5Util.md5Hex(String.valueOf(judgeId)));
        // A cached entry counts only if its list is non-null; otherwise an empty hashcode is sent,
        // so the server's hashcode cannot match it.
        if (studyHelp != null && studyHelp.list != null) {
            localHashcode = studyHelp.hashcode;
            fetchStudyHelp(localHashcode);
        } else {
            localHashcode = "";
            fetchStudyHelp(localHashcode);
        }
        // Both requests run asynchronously. bindTaskDetail compares against whatever
        // serverHashcode holds when the detail response arrives.
        fetchTaskDetail();
    }

    private void fetchTaskDetail() {
        // Only responses that pass checkResponseOk are bound; reloadFrame is handed to
        // SubscriptionHelper along with the request.
        SubscriptionHelper.subscribeWithReloadOnly(reloadFrame,
                RemoteDataApi.fetchJudgeTaskDetail(judgeId),
                new Action1<BaseResponse<JudgeTaskDetail>>() {
                    @Override
                    public void call(BaseResponse<JudgeTaskDetail> response) {
                        if (ResponseUtils.checkResponseOk(response)) {
                            bindTaskDetail(response.result);
                        }
                    }
                });
    }

    private void bindTaskDetail(final JudgeTaskDetail detail) {
        // The HTML in desc is loaded with a null base URL and null history URL, so relative links
        // in it have no base to resolve against.
        detailWebView.loadDataWithBaseURL(null, detail.desc, "text/html", "UTF-8", null);
        // Called after loading the data; the WebView is set up only once the content is already
        // loading.
        WebViewUtils.setupWebView(detailWebView);
        studyButton.setVisibility(View.VISIBLE);
        examButton.setVisibility(View.VISIBLE);
        answerButton.setVisibility(View.VISIBLE);
        titleText.setText(detail.title);
        // Example: sum_nums 100 and nums 30 give a bar at 30 of 100. Both are cast to int, so
        // values beyond the int range wrap.
        countText.setText(getResources().getString(R.string.judge_all_task, detail.sum_nums));
        progressBar.setMax((int) detail.sum_nums);
        progressBar.setProgress((int) detail.nums);
        joinNumsText.setText(String.format(joinNumsFormat, detail.join_count));
        freeText.setText(getResources().getString(R.string.judge_task_surplus, detail.nums));
        accountsText.setText(getResources().getString(R.string.judge_item_money_string,
                MoneyFormatter.format(detail.amount)));
        timeLimitText.setText(getString(R.string.min_unit, detail.max_submit_time));
        deadlineText.setText(getString(R.string.date_line,
                DateUtils.formatDate(detail.start_time, DateUtils.dotMonthDayFormat),
                DateUtils.formatDate(detail.end_time, DateUtils.dotMonthDayFormat)));
        accuracyText.setText(getString(R.string.judge_join_accuracy, detail.right_rate));
        //技能名字
        if (CollectionUtils.isEmpty(detail.skills)) {
            skillLayout.setVisibility(View.GONE);
        } else {
            // The experience text comes from the first skill only, while the type text joins all
            // of them.
            expText.setText(detail.skills.get(0).skill_exp);
            String taskType = "";
            // Example: type names "A" and "B" build "A/B/", and the trailing slash is then cut to
            // give "A/B".
            for (JudgeTaskDetail.Skills skill : detail.skills) {
                taskType += skill.skill_type_name + "/";
            }
            if (taskType.indexOf("/") != -1) {
                taskType = taskType.substring(0, taskType.length() - 1);
            }
            taskTypeText.setText(taskType);
        }
        // check_pass 1 enables exam and answer. Any other value disables answer and enables exam
        // only when the local and server hashcodes match.
        if (detail.check_pass == 1) {
            //通过审核
            examButton.setBackgroundResource(R.drawable.shape_bg_taskinfo_btn_default);
            answerButton.setBackgroundResource(R.drawable.shape_bg_taskinfo_btn_default);
            canStudy = true;
            canAnswer = true;
        } else {
            //未通过审核
            answerButton.setBackgroundResource(R.drawable.shape_bg_taskinfo_btn_nocheck);
            canAnswer = false;
            if (localHashcode.equals(serverHashcode)) {
                examButton.setBackgroundResource(R.drawable.shape_bg_taskinfo_btn_default);
                canStudy = true;
            } else {
                examButton.setBackgroundResource(R.drawable.shape_bg_taskinfo_btn_nocheck);
                canStudy = false;
            }
        }

        // The study button is never gated; it always opens StudyActivity_ and passes the current
        // canStudy so that screen can decide.
        ClickBinder.bind(studyButton, new Action1<View>() {
            @Override
            public void call(View view) {
                StudyActivity_.createIntentBuilder(JudgeInfoActivity.this).withId(judgeId)
                        .withTitle(detail.title).withCanStudy(canStudy).start();
            }
        });

        ClickBinder.bind(examButton, new Action1<View>() {
            @Override
            public void call(View view) {
                // A click while the flag is false does nothing, and no message is shown.
                if (canStudy) {
                    openNextPage(detail.title, 1);
                }
            }
        });

        ClickBinder.bind(answerButton, new Action1<View>() {
            @Override
            public void call(View view) {
                if (canAnswer) {
                    openNextPage(detail.title, 2);
                }
            }
        });

    }

    private void openNextPage(final String judgeTitle, final int type) {
        // Each click asks the server to validate the task first. On success, type 1 opens
        // VerifyInfoActivity_ and type 2 opens QuestionActivity_; other types do nothing. On
        // failure the server's message is shown in a dialog.
        SubscriptionHelper.subscribeSimple(RemoteDataApi.validateJudgeTask(judgeId),
                new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {
                        if (ResponseUtils.isSuccess(response)) {
                            switch (type) {
                                case 1:
                                    VerifyInfoActivity_.createIntentBuilder(JudgeInfoActivity.this)
                                            .withId(judgeId).withTitle(judgeTitle).start();
                                    break;
                                case 2:
                                    QuestionActivity_.createIntentBuilder(JudgeInfoActivity.this)
                                            .withId(judgeId).withTitle(judgeTitle).start();
                                    break;
                            }
                        } else {
                            DialogUtils.show(JudgeInfoActivity.this, response.message, false);
                        }
                    }
                });
    }

    //请求study_help
    private void fetchStudyHelp(final String hashcode) {
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchStudyHelp(judgeId, hashcode),
                new Action1<BaseResponse<StudyHelp>>() {
                    @Override
                    public void call(BaseResponse<StudyHelp> response) {
                        if (ResponseUtils.checkResponseOk(response)) {
                            // Same hashcode as sent means the local copy is current, so studyHelp
                            // and serverHashcode are left as they are.
                            if (hashcode.equals(response.result.hashcode)) {//本地版本与服务器版本相同
                                return;
                            }
                            studyHelp = response.result;
                            serverHashcode = studyHelp.hashcode;
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy; it was filled in bindTaskDetail.
        detailWebView.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.AgentEvent event) {
        // STUDY_FINISH_JUDGE unlocks only the exam button and leaves canAnswer unchanged.
        switch (event) {
            case FINISH_JUDGE:
                finish();
                break;
            case STUDY_FINISH_JUDGE:
                examButton.setBackgroundResource(R.drawable.shape_bg_taskinfo_btn_default);
                canStudy = true;
                break;
            case REFRESH_JUDGE:
                // Calls this class's private loadTaskInfo, not the subclass's private method of
                // the same name, so judgeId is not re-read; both requests are repeated and all
                // three click handlers are bound again.
                loadTaskInfo();
                break;
        }
    }
}
