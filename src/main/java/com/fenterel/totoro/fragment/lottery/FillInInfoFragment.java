/*
 * Shows the current winner of one goods item and collects a phone number, name and address for it.
 * onViewCreated reads goodsNo from the arguments, then fetches the winner into the status view.
 * The save button checks that all three inputs are non-empty before posting them with the lottery
 * token. On an ok save response it opens FillInInfoSuccessFragment for the same goodsNo and
 * finishes the hosting activity.
 */
package com.fenterel.totoro.fragment.lottery;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.LotteryService;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.GoodLastWinner;
import com.fenterel.totoro.data.net.model.request.GoodDetailBody;
import com.fenterel.totoro.data.net.model.request.SaveAddressBody;
import com.fenterel.totoro.fragment.base.BaseDlFragment;
import com.fenterel.totoro.ui.view.CardViewButtonView;
import com.fenterel.totoro.ui.view.lottery.GoodDetailWinningStatusView;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.ResponseUtils;

import rx.functions.Action1;

public class FillInInfoFragment extends BaseDlFragment {

    @Bind(R.id.winner_info_wsv)
    GoodDetailWinningStatusView goodDetailWinningStatusView;
    @Bind(R.id.phone_num_edit)
    EditText phoneNumEdit;
    @Bind(R.id.name_edit)
    EditText nameEdit;
    @Bind(R.id.address_edit)
    EditText addressEdit;
    @Bind(R.id.save_cvbv)
    CardViewButtonView saveCvbv;

    /**
     * Set once in onViewCreated and used by both requests and by the success navigation.
     * Bundle.getLong yields 0 if the argument is missing.
     */
    private long goodsNo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fill_in_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        goodsNo = getArguments().getLong("goodsNo");
        loadGoodDetail();
    }

    private void loadGoodDetail() {
        SubscriptionHelper.subscribeSimple(LotteryService.goodCurrentWinner(new GoodDetailBody(AppPrefs.getLotteryToken(), goodsNo)),
                new Action1<BaseResponse<GoodLastWinner>>() {
                    @Override
                    public void call(BaseResponse<GoodLastWinner> response) {
                        // A non-ok response is ignored, and the status view stays as it was.
                        if (ResponseUtils.checkResponseOk(response)) {
                            goodDetailWinningStatusView.setGoodsHistory(response.result);
                        }
                    }
                });
    }

    @OnClick(R.id.save_cvbv)
    public void onClick() {
        String phoneNum = phoneNumEdit.getText().toString();
        String name = nameEdit.getText().toString();
        String address = addressEdit.getText().toString();
        // Only empty strings are rejected. A field holding only spaces has a length above zero and
        // is sent as typed.
        if (phoneNum.length() == 0 || name.length() == 0 || address.length() == 0) {
            ToastUtils.show(R.string.please_fill_in_info);
            return;
        }
        // SaveAddressBody takes the name before the phone number, which is not the order the
        // fields were read in above. The goods number is sent as its decimal string, so 1024
        // becomes "1024".
        SubscriptionHelper.subscribeWithContext(getActivity(),
                LotteryService.saveAddress(new SaveAddressBody(AppPrefs.getLotteryToken(), nameEdit.getText().toString(), phoneNumEdit.getText().toString(), addressEdit.getText().toString(), String.valueOf(goodsNo))),
                new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {
                        if (ResponseUtils.checkResponseOk(response)) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("goodsNo", goodsNo);
                            // The success screen gets goodsNo under the same "goodsNo" key this
                            // fragment reads, so it can query the address just saved for that
                            // item.
                            FragmentNavigator.startFragmentWithArgs(getActivity(), new FillInInfoSuccessFragment(), bundle);
                            getActivity().finish();
                        }
                    }
                });

    }
}
