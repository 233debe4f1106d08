/*
 * Shows the result screen after a withdrawal or recharge succeeds. Each time its view is created
 * it clears the account cache from CacheRegistry. When arguments are present it shows the success
 * text and hides the withdraw tip, and if the needClose flag is true it posts PAY_NEED_CLOSE on
 * the app's EventBus.
 */
package com.fenterel.totoro.fragment.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.cache.CacheRegistry;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.base.BaseDlFragment;
import com.fenterel.totoro.service2.EventBus;

public class SuccessWithdrawFragment extends BaseDlFragment {

    @Bind(R.id.success_tips_tv)
    TextView successTipsTv;
    @Bind(R.id.withdraw_tips_tv)
    TextView tipsTv;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_success_withdraw;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CacheRegistry.getAccountCache().clear();
        // Without arguments the layout's own texts remain and no event is posted.
        if (getArguments() != null) {
            successTipsTv.setText(R.string.recharge_withdraw_success_text);
            tipsTv.setVisibility(View.GONE);
            if (getArguments().getBoolean("needClose", false)) {
                EventBus.getBus().post(BaseEvent.LotteryEvent.PAY_NEED_CLOSE);
            }
        }
    }

}
