/*
 * A card that shows one order as five labelled lines: title, refund, time, order number and
 * status. Each line is a gray label span followed by the value. bind first clears all five views
 * and then appends to them, so rebinding a recycled card never stacks old text.
 */
package com.fenterel.totoro.ui.item;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenterel.base.utils.DateUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.AlimamaOrderList;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.SpanUtils;

public class SaleOrderItemView extends CardView {
    private TextView goodTitleView, refundView, timeView, orderNoView, statusView;

    public SaleOrderItemView(Context context) {
        super(context);
    }

    public SaleOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SaleOrderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        goodTitleView = findViewById(R.id.good_title_tv);
        refundView = findViewById(R.id.order_refund_tv);
        timeView = findViewById(R.id.order_time_tv);
        orderNoView = findViewById(R.id.order_no_tv);
        statusView = findViewById(R.id.order_status_tv);
    }

    public void bind(AlimamaOrderList order) {
        // Without this reset, the appends below would add to whatever an earlier bind left behind,
        // and each line would show its label twice.
        clearTexts();
        goodTitleView.append(SpanUtils.createGraySpan(getContext(), R.string.item_order_title_string));
        goodTitleView.append(order.goods_title);

        refundView.append(SpanUtils.createGraySpan(getContext(), R.string.item_order_refund_string));
        refundView.append(MoneyFormatter.formatPrice(getContext(), order.maybe_refund_price));

        timeView.append(SpanUtils.createGraySpan(getContext(), R.string.item_order_time_string));
        timeView.append(DateUtils.formatDate(order.refund_time, DateUtils.chineseMonthDayFormat));

        orderNoView.append(SpanUtils.createGraySpan(getContext(), R.string.item_order_no_string));
        // Adding an empty string turns order_no into a String, which append can take.
        orderNoView.append(order.order_no + "");

        // The raw order_status code is mapped to an OrderStatus, and that status's description is
        // shown after the label.
        AlimamaOrderList.OrderStatus status = AlimamaOrderList.OrderStatus.getVal(order.order_status);
        statusView.append(SpanUtils.createGraySpan(getContext(), R.string.item_order_status_string));
        statusView.append(status.getDesc());
    }

    private void clearTexts() {
        goodTitleView.setText("");
        refundView.setText("");
        timeView.setText("");
        orderNoView.setText("");
        statusView.setText("");
    }
}
