/*
 * Shows one judge task's detail. loadDetail fetches it by taskId, and showDetail fills the title
 * item, an HTML description in the WebView and two click targets. markAsRead loads the detail,
 * clears the task's done flag in AppPrefs and posts an OpenTaskEvent so JudgeActivity drops the
 * task's new marker. The detail is fetched again on every restart, and the activity finishes when
 * a FINISH_JUDGE event arrives.
 */
package com.fenterel.totoro.activity.agent;

import android.view.View;
import android.widget.TextView;

import com.fenterel.base.utils.ArithmeticUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseBusActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.judge.JudgeTaskDetail;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.event.model.OpenTaskEvent;
import com.fenterel.totoro.fragment.main.InviteFragment_;
import com.fenterel.totoro.ui.item.agent.TaskTitleItem;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.SpanUtils;
import com.fenterel.totoro.utils.WebViewUtils;
import com.fenterel.ui.util.ClickBinder;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class JudgeDetailActivity extends BaseBusActivity {

    long taskId;
    String showNumsFormat;
    TaskTitleItem titleItem;
    WebView webView;
    TextView taskText;
    TextView inviteText;

    String inviteLabel;

    /**
     * Must run after taskId is set, since the request, the AppPrefs key and the event all use it.
     */
    void markAsRead(){
        loadDetail();
        AppPrefs.setJudgeTaskDone(taskId, false);
        EventBus.getDefault().post(new OpenTaskEvent(OpenTaskEvent.Type.JUDGE, taskId));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches again on return, so the screen reflects the server's current state rather than
        // the first load.
        loadDetail();
    }

    private void loadDetail() {
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchJudgeTaskDetail(taskId),
                new Action1<BaseResponse<JudgeTaskDetail>>() {
                    @Override
                    public void call(BaseResponse<JudgeTaskDetail> judgeTaskDetailBaseResponse) {
                        handleDetail(judgeTaskDetailBaseResponse);
                    }

                    public void handleDetail(BaseResponse<JudgeTaskDetail> resq){
                    // Only a response that checkResponseOk accepts is shown; otherwise the screen
                    // keeps what it had.
                    if (ResponseUtils.checkResponseOk(resq)) {
                        showDetail(resq.result);
                    }
                }
        });
    }

    private void showDetail(final JudgeTaskDetail detail) {
        titleItem.bindJudgeDetail(detail);
        // With a null base URL, relative links in desc have nothing to resolve against.
        webView.loadDataWithBaseURL(null, detail.desc, "text/html", "UTF-8", null);
        WebViewUtils.setupWebView(webView);

        // The headline amount is detail.amount multiplied by detail.show_nums through
        // ArithmeticUtils.multiplyToInt, then formatted as money.
        taskText.setText(getString(R.string.do_task_make_string, MoneyFormatter.format(ArithmeticUtils.multiplyToInt(detail.amount, detail.show_nums))));
        // setText above resets the text, so this append does not pile up copies when the detail is
        // shown again after a restart.
        taskText.append(SpanUtils.createColorSizeSpan(getApplicationContext(), R.color.white, getResources().getDimensionPixelSize(R.dimen.dp_10), String.format(showNumsFormat, detail.show_nums)));

        inviteText.setText(inviteLabel);

        ClickBinder.bind(taskText, new Action1<View>() {
            @Override
            public void call(View view) {
                onTaskClick(view);
            }

            public void onTaskClick(View view){
                // A check_pass of 1 opens QuestionActivity and any other value opens
                // StudyActivity, both with the same task id and title.
                if (detail.check_pass == 1) {
                    QuestionActivity_.createIntentBuilder(JudgeDetailActivity.this).withTaskId(taskId).withTitle(detail.title).start();
                } else {
                    StudyActivity_.createIntentBuilder(JudgeDetailActivity.this).withTaskId(taskId).withTitle(detail.title).start();
                }
            }
        });

        ClickBinder.bind(inviteText, new Action1<View>() {
            @Override
            public void call(View view) {
                onInviteClick(view);
            }

            public void onInviteClick(View view){
                FragmentNavigator.startFragment(JudgeDetailActivity.this, new InviteFragment_());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy has run the base teardown.
        webView.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.AgentEvent event) {
        // JudgeActivity reloads on this same event, so finishing here returns to a refreshed list.
        if(event.equals(BaseEvent.AgentEvent.FINISH_JUDGE)){
            finish();
        }
    }
}
