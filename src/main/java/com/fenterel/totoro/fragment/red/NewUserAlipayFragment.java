/*
 * Shows the Alipay account form used to send the red package named by redNumber. submit logs a
 * page-shown event and binds the clicks. The submit button sends the trimmed account with
 * redNumber through sendRedPackage, saves the account to AppPrefs and opens AlipaySuccessFragment_
 * when the response checks out. The not-found hint opens AlipayQAFragment_.
 */
package com.fenterel.totoro.fragment.red;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.request.RedPackageBody;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.AnalyticsEvents;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.ClickBinder;

import rx.functions.Action1;

public class NewUserAlipayFragment extends BaseFragment {

    String redNumber;

    TextView submitTv;

    TextView accountEt;

    TextView notFoundHintTv;

    void submit() {
        bindClicks();

        //sensors analytics
        AnalyticsEvents.onShowFillInAlipayInfoPage(getContext());
    }

    private void bindClicks() {
        // Asks the window to keep the soft keyboard hidden on entry.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ClickBinder.bind(submitTv, new Action1<View>() {
            @Override
            public void call(View view) {
                //sensors analytics
                AnalyticsEvents.onClickAlipayBtn(getContext());

                // Read at click time rather than bind time, so the latest typed text is sent;
                // final lets the inner callback save exactly the value that was sent.
                final String account = accountEt.getText().toString().trim();

                SubscriptionHelper.subscribeSimple(RemoteDataApi.sendRedPackage(new RedPackageBody(account, redNumber)), new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {
                        // The account is saved only after a successful response, so
                        // NewUserQuestionFragment can later read it from AppPrefs and send
                        // requests without showing this page.
                        if (ResponseUtils.checkResponseOk(response)) {
                            AppPrefs.setAlipayAccount(account);
                            FragmentNavigator.startDetailFragment(getContext(), new AlipaySuccessFragment_());
                        }
                    }
                });
            }
        });

        ClickBinder.bind(notFoundHintTv, new Action1<View>() {
            @Override
            public void call(View view) {
                FragmentNavigator.startDetailFragment(getContext(), new AlipayQAFragment_());
            }
        });
    }
}
