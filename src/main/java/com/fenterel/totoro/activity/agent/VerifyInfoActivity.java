/*
 * Shows a task's verify summary and starts verification. Once the AndroidAnnotations subclass
 * binds the views, bindTitle sets the title and fetches VerifyInfo for taskId; onRestart fetches
 * it again. A successful response fills the counters, computes surplusCount, enables or disables
 * startView and sets popUp. A start click runs showQuitDialog, which may ask first; goToVerify
 * then closes this screen and opens VerifyActivity_ with the task and its remaining chances.
 */
package com.fenterel.totoro.activity.agent;

import android.view.Gravity;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.judge.VerifyInfo;
import com.fenterel.totoro.ui.widget.StatusDialog;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.SpanUtils;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.util.DialogUtils;

import rx.functions.Action1;

public class VerifyInfoActivity extends BaseAnnoActovity {

    /**
     * Dialog texts, loaded from string resources before any view exists.
     */
    String  continueText;
    String  quitText;
    String  questionText;

    long taskId;

    String taskName;

    TextView titleView;

    TextView numView;

    TextView rateView;

    TextView limitNumView;

    TextView personNumView;

    TextView surplusView;

    /**
     * Remaining attempts from the last successful fetch. The value is 0 until a fetch succeeds,
     * and it is handed to the verify screen.
     */
    int  surplusCount;

    /**
     * Whether starting asks for confirmation first. It stays false until a successful response
     * sets it.
     */
    boolean popUp;

    void showQuitDialog() {
        // With popUp set, a dialog gates the start: its orange text line continues to
        // verification, and its option finishes this activity instead.
        if(popUp) {
            TextView customView = new TextView(VerifyInfoActivity.this);
            customView.setText(continueText);
            customView.setTextAppearance(VerifyInfoActivity.this, R.style.Text_Small_Orange);
            customView.setGravity(Gravity.CENTER);
            StatusDialog.Builder builder = new StatusDialog.Builder(VerifyInfoActivity.this);
            builder.setCustomView(customView);
            builder.setOption(quitText,
                    new StatusDialog.OnOptionClickListener() {
                        @Override
                        public void onOptionClick(StatusDialog dialog) {
                            finish();
                        }
                    });
            builder.setTitle(questionText);
            final StatusDialog dialog = builder.build();
            dialog.show();
            ClickBinder.bindClick(customView, new Action1() {
                @Override
                public void call(Object view) {
                    // The dialog is dismissed before goToVerify finishes this activity.
                    DialogUtils.dismiss(dialog);
                    goToVerify();
                }
            });
        } else {
            goToVerify();
        }
    }

    void bindTitle() {
        titleView.setText(taskName);
        loadVerifyInfo();
    }

    @Override
    protected void onRestart() {
       super.onRestart();
        // Refetches on each return to this screen, so the counts and popUp are current.
        loadVerifyInfo();
    }

    private void loadVerifyInfo() {
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchVerifyInfo(taskId),
                new Action1<BaseResponse<VerifyInfo>>() {
                    @Override
                    public void call(BaseResponse<VerifyInfo> response) {
                        // A failed response changes nothing, so the views, surplusCount and popUp
                        // keep their earlier values.
                        if (ResponseUtils.isSuccess(response)) {
                            numView.setText(getString(R.string.verify_num,
                                    response.result.max_check_nums));
                            rateView.setText(response.result.right_rate + "%");
                            limitNumView.setText(getString(R.string.verify_allow_num,
                                    response.result.allow_fail_nums,
                                    response.result.join_nums));
                            personNumView.setText(getString(R.string.verify_pass_num,
                                    response.result.pass_num));
                            // Example: allow_fail_nums 3 and join_nums 1 give 2. The result goes
                            // negative if join_nums exceeds the allowance.
                            int allow = response.result.allow_fail_nums
                                    - response.result.join_nums;
                            surplusCount = allow;
                            surplusView.setText(getString(R.string.verify_surplus_still));
                            surplusView.append(SpanUtils.createOrangeSpan(VerifyInfoActivity.this,
                                    getString(R.string.verify_surplus_time,
                                    String.valueOf(surplusCount))));
                            surplusView.append(getString(R.string.verify_surplus_chance));
                            // Zero or fewer chances disables the button and shows the unchecked
                            // background. Otherwise the button is re-enabled, because an earlier
                            // fetch may have disabled it.
                            if(surplusCount <= 0) {
                                startView.setClickable(false);
                                startView.setBackgroundResource(R.drawable.shape_bg_taskinfo_btn_nocheck);
                            } else {
                                startView.setClickable(true);
                                startView.setBackgroundResource(R.drawable.shape_bg_taskinfo_btn_default);
                            }
                            popUp = response.result.pop_up;
                        }
                    }
                });
    }

    TextView startView;

    final void goToVerify() {
        // finish only schedules closing, so taskId, taskName and surplusCount are still set for
        // the extras below.
        finish();
        VerifyActivity_.intentBuilder(this)
                .setTaskId(taskId)
                .setTaskName(taskName)
                .setSurplusCount(surplusCount)
                .start();
    }
}
