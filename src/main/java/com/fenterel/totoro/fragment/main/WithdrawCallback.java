package com.fenterel.totoro.fragment.main;

import android.text.TextUtils;
import android.widget.Toast;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.ResponseUtils;

import rx.functions.Action1;

/**
 * Answer of WithdrawFragment's withdrawal of amount: success is announced and the used red packet
 * is cleared; a refusal shows the server's reason.
 */
final class WithdrawCallback implements Action1<BaseResponse<Void>> {

    private final WithdrawFragment fragment;
    private final long amount;

    WithdrawCallback(WithdrawFragment fragment, long amount) {
        this.fragment = fragment;
        this.amount = amount;
    }

    @Override
    public void call(BaseResponse<Void> response) {
        if (fragment.getActivity() == null) {
            return;
        }
        if (ResponseUtils.isSuccess(response)) {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.withdraw_fragment_total_withdraw_amount,
                    MoneyFormatter.formatAmount(amount)), Toast.LENGTH_SHORT).show();
            fragment.resetRedPacket();
        } else if (response != null && !TextUtils.isEmpty(response.message)) {
            Toast.makeText(fragment.getActivity(), response.message, Toast.LENGTH_SHORT).show();
        }
    }
}
