/*
 * Shows one cash-out option with its amount and coin cost. A tap on the exchange text posts an
 * ExchangeBody event on the greenrobot default bus. The event carries the option's drawAmount and
 * needIntegral for whichever subscriber performs the exchange.
 */
package com.fenterel.totoro.ui.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.IntegralList;
import com.fenterel.totoro.data.net.model.request.ExchangeBody;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.ui.util.ClickBinder;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class ExchangeCashItem extends RelativeLayout {
    private TextView amountText;
    private TextView integralText;
    private TextView exchangeText;
    private TextView newerVipText;

    public ExchangeCashItem(Context context) {
        super(context);
    }

    public ExchangeCashItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExchangeCashItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        amountText = (TextView) findViewById(R.id.amount_tv);
        integralText = (TextView) findViewById(R.id.integral_tv);
        exchangeText = (TextView) findViewById(R.id.exchange_tv);
        newerVipText = (TextView) findViewById(R.id.newer_vip_tv);
    }

    public void bind(final IntegralList.ListBean bean, final Activity activity) {
        // A fixed currency sign is put in front of the amount that MoneyFormatter formats.
        amountText.setText("\uffe5" + MoneyFormatter.format(bean.drawAmount));
        integralText.setText(getResources().getString(R.string.need_coin_exchange, String.valueOf(bean.needIntegral)));
        // The newer-vip label shows only when drawAmount is exactly 100. Every other amount hides
        // it, which also resets a recycled row.
        if (bean.drawAmount == 100) {
            newerVipText.setVisibility(View.VISIBLE);
        } else {
            newerVipText.setVisibility(View.GONE);
        }
        // Only the exchange text is clickable, not the whole row, and the values sent are the ones
        // captured from this bind.
        ClickBinder.bindClick(exchangeText, new Action1() {
            @Override
            public void call(Object o) {
                onExchangeClick((View) o);
            }

            public void onExchangeClick(View view) {
                EventBus.getDefault().post(new ExchangeBody(bean.drawAmount, bean.needIntegral));
            }
        });
    }
}
