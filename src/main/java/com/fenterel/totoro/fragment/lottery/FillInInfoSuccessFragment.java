/*
 * Confirms the delivery address saved for one goods item. onViewCreated reads goodsNo, then
 * initTips builds the tip text and adds a long-press copy action. It then starts loadAddress,
 * which queries the address stored for that item and shows the phone number, name and address
 * through formatted string resources.
 */
package com.fenterel.totoro.fragment.lottery;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.LotteryService;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.QueryAddress;
import com.fenterel.totoro.data.net.model.request.QueryAddressBody;
import com.fenterel.totoro.fragment.base.BaseDlFragment;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.SpanUtils;
import com.fenterel.totoro.utils.ResponseUtils;

import rx.functions.Action1;

public class FillInInfoSuccessFragment extends BaseDlFragment {

    @Bind(R.id.tips_tv)
    TextView tipsTv;
    @Bind(R.id.fill_in_phone_tv)
    TextView fillInPhoneTv;
    @Bind(R.id.fill_in_name_tv)
    TextView fillInNameTv;
    @Bind(R.id.fill_in_address_tv)
    TextView fillInAddressTv;

    private long goodsNo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fill_in_info_success;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        goodsNo = getArguments().getLong("goodsNo");
        initTips();
    }

    private void initTips() {
        // append adds to any text the layout already put in tipsTv. It adds the orange span built
        // from one string resource first, then the plain contacts text.
        tipsTv.append(SpanUtils.createOrangeSpan(getActivity(), R.string.deliver_goods_qq_string));
        tipsTv.append(getString(R.string.deliver_goods_contacts_string));
        // A long press copies the contact string resource, not the visible tip text, to the system
        // clipboard and then shows a confirmation toast.
        tipsTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setText(getString(R.string.contact_qq_string));
                ToastUtils.show(R.string.clip_success_string);
                return false;
            }
        });

        loadAddress();
    }

    private void loadAddress() {
        SubscriptionHelper.subscribeSimple(LotteryService.queryAddress(new QueryAddressBody(AppPrefs.getLotteryToken(), goodsNo)),
                new Action1<BaseResponse<QueryAddress>>() {
                    @Override
                    public void call(BaseResponse<QueryAddress> response) {
                        // Only an ok response fills the three views, and otherwise they keep the
                        // layout's text. Each value is passed as the format argument of its own
                        // string resource.
                        if (ResponseUtils.checkResponseOk(response)) {
                            QueryAddress queryAddress = response.result;
                            fillInPhoneTv.setText(getString(R.string.fill_in_info_success_phone, queryAddress.phone));
                            fillInNameTv.setText(getString(R.string.fill_in_info_success_name, queryAddress.name));
                            fillInAddressTv.setText(getString(R.string.fill_in_info_success_address, queryAddress.address));
                        }
                    }
                });
    }
}
