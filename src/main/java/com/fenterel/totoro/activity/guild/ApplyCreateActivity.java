/*
 * Small application screen: empty input is rejected locally with a toast, non-empty input goes to
 * the server, and the page finishes only on a successful response, staying open on failure so the
 * user can try again.
 */
package com.fenterel.totoro.activity.guild;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenterel.base.utils.KeyboardUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.ClickBinder;

import rx.functions.Action1;

/**
 * Form that sends the entered text with applyTeamLeader. Views are bound and the submit handler is
 * wired by the generated subclass.
 */
public class ApplyCreateActivity extends BaseAnnoActovity {
    /**
     * Both views are null until the generated subclass binds them, so bindSubmitClick must run
     * after that binding.
     */
    EditText qqInput;
    TextView submitView;

    void closeActivity(){
        finish();
    }

    void hideKeyboard() {
        KeyboardUtils.hideSoftInput(this);
    }

    void bindSubmitClick() {
        ClickBinder.bind(submitView, new Action1<View>() {
            @Override
            public void call(View v) {
                // Only zero-length text is rejected; whitespace-only input passes and is sent as
                // is.
                if (qqInput.getText().toString().length()>0){
                    SubscriptionHelper.subscribeWithContext(ApplyCreateActivity.this, RemoteDataApi
                            .applyTeamLeader(qqInput.getText().toString()), new Action1<BaseResponse>() {
                        @Override
                        public void call(BaseResponse baseResponse) {
                            // On a failed check the page stays open with the input kept.
                            if (ResponseUtils.checkResponseOk(baseResponse)) {
                                ToastUtils.show(R.string.apply_success);
                                finish();
                            }
                        }
                    });
                }else {
                    ToastUtils.show(R.string.please_edit_info);
                }
            }
        });
    }
}
