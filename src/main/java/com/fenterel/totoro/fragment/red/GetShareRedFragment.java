/*
 * Sends the trimmed Alipay account from alipayEditText through activateRedPackage. On success it
 * finishes the current activity and opens ShareShareRedFragment_ with the stored poster and QR
 * code URLs and the fromGetRed flag; otherwise it shows the server message as a toast.
 */
package com.fenterel.totoro.fragment.red;

import android.widget.EditText;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.ResponseUtils;

import rx.functions.Action1;

public class GetShareRedFragment extends BaseFragment {

    EditText alipayEditText;

    String posterUrl;

    String qrCodeUrl;

    void submit () {
        // Trimmed, so surrounding spaces never reach the server; an empty field is sent as an
        // empty string.
        String alipay = alipayEditText.getText().toString().trim();

        SubscriptionHelper.subscribeWithContext(getContext(), RemoteDataApi.activateRedPackage(alipay), new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                if(ResponseUtils.isSuccess(baseResponse)) {
                    getActivity().finish();

                    FragmentNavigator.startFragment(getContext(), ShareShareRedFragment_.builder().setPosterUrl(posterUrl).setQrCodeUrl(qrCodeUrl).setFromGetRed(true).build());
                } else {
                    ToastUtils.show(baseResponse.message);
                }
            }
        });
    }
}
