/*
 * Shows the screen reached after a task is submitted for review: a title, an optional review-time
 * message, a share button and an optional do-again button. onViewCreated reads the task keys from
 * the arguments, wires the clicks and starts loadTaskDetail, whose response turns the home button
 * into a share action showing the reward amount. The back icon, the again button and a key press
 * all end in finishAudit. finishAudit closes activities and asks the agent list to refresh over
 * EventBus; for the again button it also posts the task keys back as a Bundle.
 */
package com.fenterel.totoro.fragment.agent;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.AgentDetailFragmentsActivity;
import com.fenterel.totoro.service2.EventBus;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AgentDetailRequestBody;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.TaskDetail;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.base.BaseLifecycleFragment;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.ImageShareUtils;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.ClickBinder;

import rx.functions.Action1;

public class AgentAuditDetailFragment extends BaseLifecycleFragment implements View.OnClickListener, AgentDetailFragmentsActivity.KeyDownListener{
    @Bind(R.id.agent_auditing_time_tv)
    TextView agentAuditingTimeTv;
    @Bind(R.id.agent_come_back_home_tv)
    TextView agentComeBackHomeTv;
    @Bind(R.id.agent_come_back_again_tv)
    TextView agentComeBackAgainTv;
    @Bind(R.id.back_iv)
    ImageView backIv;
    @Bind(R.id.title_tv)
    TextView titleTv;
    /**
     * These five values are copied from the arguments in onViewCreated and reused by
     * loadTaskDetail and finishAudit.
     */
    private String taskTimeOut;
    private boolean taskAgainDo;
    private long taskId;
    private long taskCertId;
    private boolean needFinish;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBaseViews();
        taskTimeOut = getArguments().getString("task_time_out");
        taskAgainDo = getArguments().getBoolean("task_again_do");
        taskId = getArguments().getLong("id");
        taskCertId = getArguments().getLong("task_cert_id");
        // A missing need_finish counts as true, so by default finishAudit also closes every
        // activity in the navigator history.
        needFinish = getArguments().getBoolean("need_finish", true);
        titleTv.setText(R.string.agent_now_auditing_title);
        agentComeBackHomeTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        agentComeBackAgainTv.setOnClickListener(this);
        loadTaskDetail();
        // With no time-out text, the time line and the again button keep their layout state.
        // Otherwise taskAgainDo true picks the again wording and shows the again button, and false
        // picks the plain wording and hides it.
        if(!TextUtils.isEmpty(taskTimeOut)) {
            agentAuditingTimeTv.setText(getString(!taskAgainDo?R.string.agent_auditing_time:R.string.agent_auditing_time_again,taskTimeOut));
            agentComeBackAgainTv.setVisibility(taskAgainDo?View.VISIBLE:View.GONE);
        }
    }

    // Loads the task detail, shows its share reward and lets the home button share it.
    private void loadTaskDetail() {
        AgentDetailRequestBody body = new AgentDetailRequestBody();
        body.id = taskId;
        body.cert_id = taskCertId;
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchAgentTaskDetail(body), new Action1<BaseResponse<TaskDetail>>() {
            @Override
            public void call(final BaseResponse<TaskDetail> response) {
                // Without a result the home button keeps its layout text and no share action is
                // bound.
                if (ResponseUtils.hasResult(response)) {
                    agentComeBackHomeTv.setText(getString(R.string.share_task_money, MoneyFormatter.formatAmount(response.result.share_award)));
                    ClickBinder.bind(agentComeBackHomeTv, new Action1<View>() {
                        @Override
                        public void call(View view) {
                            // The share dialog is built on each click from the same response, so
                            // it shows the reward loaded here.
                            ImageShareUtils shareUtils = new ImageShareUtils(getActivity(), new ImageShareUtils.Image(response.result));
                            String money = MoneyFormatter.formatAmount(response.result.share_award);
                            shareUtils.showShareDialog(money);
                        }
                    });

                }
            }
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_agent_audit_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv:
                finishAudit(false);
                break;
            case R.id.agent_come_back_again_tv:
                finishAudit(true);
                break;
            default:
                break;
        }
    }

    /**
     * needFinish decides whether the recorded activity history is closed as well; the history is
     * cleared afterwards so it is not finished twice. The host activity is finished only while
     * still attached. The Bundle posted for again carries the same four keys onViewCreated reads,
     * so a receiver can reopen this task.
     */
    private void finishAudit(boolean isAgain){
        if(needFinish) {
            for (Activity activity : FragmentNavigator.activityHistory) {
                activity.finish();
            }
            FragmentNavigator.activityHistory.clear();
        }
        if(getActivity() != null){
            getActivity().finish();
        }
        EventBus.getBus().post(BaseEvent.AgentEvent.REFRESH_AGENT_LIST);
        if(isAgain){
            Bundle bundle = new Bundle();
            bundle.putLong("id",taskId);
            bundle.putLong("task_cert_id",taskCertId);
            bundle.putString("task_time_out",taskTimeOut);
            bundle.putBoolean("task_again_do",taskAgainDo);
            EventBus.getBus().post(bundle);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key goes down the same exit path as the back icon, and false is returned to the
        // caller.
        finishAudit(false);
        return false;
    }
}
