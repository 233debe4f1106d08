/*
 * Turns the reply to an answer submission into a StatusDialog over VerifyActivity, reading and
 * changing that activity's fields directly. A success posts REFRESH_JUDGE and offers either
 * returning to the topic or moving on to QuestionActivity. A failure with code "500104" gets a
 * back button; any other failure offers another attempt or a return to study, with the remaining
 * count shown. After the dialog is shown, surplusCount on the activity drops by one for every
 * reply.
 */
package com.fenterel.totoro.activity.agent;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import com.fenterel.keys.md5.Md5Util;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.StudyHelp;
import com.fenterel.totoro.data.net.model.judge.SubmitVerify;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.ui.widget.StatusDialog;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.SpanUtils;
import com.fenterel.ui.util.DialogUtils;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * Verify结果页面的事件处理
 */
class VerifyDialogHandler implements Action1<BaseResponse<SubmitVerify>> {

    final VerifyActivity activity;

    VerifyDialogHandler(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(BaseResponse<SubmitVerify> submitVerifyBaseResponse) {
        onResponse(submitVerifyBaseResponse);
    }

    public void onResponse(BaseResponse<SubmitVerify> response){
        final StatusDialog.Builder dialogBuilder = new StatusDialog.Builder(activity);
        // Set for every reply before the success check; a right_rate of 80 shows "80%".
        dialogBuilder.setRateText(response.result.right_rate + "%");
        if (ResponseUtils.isSuccess(response)) {
            EventBus.getDefault().post(BaseEvent.AgentEvent.REFRESH_JUDGE);
            dialogBuilder.setTitle(activity.getString(R.string.enter_answer))
                    .setTipsText(activity.getString(R.string.congratulations_rate))
                    .setStatus(StatusDialog.Status.SUCCESS)
                    .setOption(activity.getString(R.string.back_to_the_topic), new StatusDialog.OnOptionClickListener() {
                        @Override
                        public void onOptionClick(StatusDialog dialog) {
                            backToTopic(dialog);
                        }
                    })
                    .setSubtitle(response.message)
                    .setOption(activity.formalQuestion, new StatusDialog.OnOptionClickListener() {
                        @Override
                        public void onOptionClick(StatusDialog dialog) {
                            // Closes this screen, posts FINISH_VERIFY, then opens QuestionActivity
                            // with the same topic id and name.
                            dialog.dismiss();
                            activity.finish();
                            EventBus.getDefault().post(BaseEvent.AgentEvent.FINISH_VERIFY);
                            QuestionActivity_.createIntentBuilder(activity)
                                    .setTid(activity.topicId)
                                    .setName(activity.topicName)
                                    .start();
                        }
                    });
        } else {
            dialogBuilder.setStatus(StatusDialog.Status.FAIL)
                    .setTipsText(activity.getString(R.string.unfortunately_rate));
            // The response code is compared as a string.
            switch (response.code) {
                case "500104":
                    // The back button's listener is built from this handler.
                    dialogBuilder.setBackButton(activity.getString(R.string.watch_task_list), VerifyDialogConfirmListener.create(this));
                    break;
                default:
                    TextView surplusText = new TextView(activity);
                    surplusText.setGravity(Gravity.CENTER);
                    surplusText.setText(activity.getString(R.string.verify_surplus_still));
                    // Shows surplusCount - 1 because the decrement at the end runs after the
                    // dialog is built; with surplusCount 3 the text reads 2 and the field then
                    // becomes 2.
                    surplusText.append(
                            SpanUtils.highlightText(activity.getApplicationContext(),
                                    activity.getString(R.string.verify_surplus_time,
                                            String.valueOf(activity.surplusCount - 1))));
                    surplusText.append(activity.getString(R.string.verify_surplus_chance));
                    dialogBuilder.setTitle(activity.getString(R.string.continue_study))
                            .setCustomView(surplusText)
                            .setOption(activity.getString(R.string.verify_again),
                                    new StatusDialog.OnOptionClickListener() {
                                        @Override
                                        public void onOptionClick(StatusDialog dialog) {
                                            // 清空已答题目，重新开始验证
                                            DialogUtils.dismiss(dialog);
                                            // Clearing the position, the list and the boxes makes
                                            // the next response show as question 1 again.
                                            activity.askedQuestionNum = 0;
                                            activity.verifyQuestions.clear();
                                            activity.checkBoxes.clear();
                                            activity.requestVerifyQuestions();
                                        }
                                    })
                            .setSubtitle(response.message)
                            .setOption(activity.backToStudyString, new StatusDialog.OnOptionClickListener() {
                                @Override
                                public void onOptionClick(StatusDialog dialog) {
                                    dialog.dismiss();
                                    StudyHelp studyHelp = new StudyHelp();
                                    // Stores a new StudyHelp under the MD5 hex of the topic id as
                                    // a string.
                                    AppPrefs.put(Md5Util.md5Hex(String.valueOf(activity.topicId)), studyHelp);
                                    // RESULT_OK here against RESULT_CANCELED in backToTopic lets
                                    // the caller tell the two exits apart.
                                    activity.setResult(Activity.RESULT_OK);
                                    activity.finish();
                                }
                            });
                    break;
            }
        }
        dialogBuilder.build().show();
        // Lowered on every reply, success or failure.
        activity.surplusCount--;
    }

    /**
     * Back to the task list: ends the judge session and closes the verify screen.
     */
    void backToTaskList(StatusDialog dialog) {
        // Reaches any subscriber, including VerifyActivity.onEvent, which also finishes the
        // screen.
        EventBus.getDefault().post(BaseEvent.AgentEvent.FINISH_JUDGE);
        dialog.dismiss();
        activity.finish();
    }

    /**
     * Back to the topic: closes the verify screen with RESULT_CANCELED.
     */
    void backToTopic(StatusDialog dialog) {
        DialogUtils.dismiss(dialog);
        // Dismissed before finishing so the dialog does not outlive its activity.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

}
