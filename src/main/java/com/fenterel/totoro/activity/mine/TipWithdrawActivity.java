/*
 * Shows a fixed withdrawal settlement tip under a white status bar with dark icons.
 * acceptanceTipTv must be bound before showTip runs, or setText throws NullPointerException.
 */
package com.fenterel.totoro.activity.mine;

import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;

public class TipWithdrawActivity extends BaseAnnoActovity {
    TextView acceptanceTipTv;

    String tipText = "龙猫平台对任务先结算50%，余下50%部分暂时放入待甲方验收额中，按照甲方验收比例进行结算。" +
            "例如某任务龙猫平台已结算n元，待甲方验收额也为n元，客户验收了x%，那么龙猫平台将再结算（x-50）*2*n%；" +
            "如果验收少于50%，龙猫平台将不会进行扣款。";

    void showTip() {
        tintStatusBar(R.color.white);
        setStatusBarDarkFont(true);
        acceptanceTipTv.setText(tipText);
    }

}
