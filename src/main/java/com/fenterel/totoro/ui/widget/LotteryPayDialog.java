/*
 * Runs a two-step payment for joining a lottery: the user first picks a count of units, then the
 * dialog fetches the coin balance and shows the total due against it. The option button's first
 * action fetches the balance only while the count layout is visible. updateShouldPay then hides
 * that layout, shows the payment layout, and has updatePaymentState bind either an order-creating
 * action or a recharge action to the same button. lotteryId, unitPrice and payAmount are shared
 * between these steps, so setLotteryId, setUnitPrice and showRestTime are expected to run before
 * the user confirms.
 */
package com.fenterel.totoro.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.LotteryService;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.LotteryBalance;
import com.fenterel.totoro.data.net.model.request.CreateOrderBody;
import com.fenterel.totoro.data.net.model.request.LotteryAccountBody;
import com.fenterel.totoro.fragment.lottery.LotterySuccessFragment;
import com.fenterel.totoro.fragment.lottery.RechargeFragment;
import com.fenterel.totoro.ui.view.CardViewButtonView;
import com.fenterel.totoro.ui.view.lottery.ChooseCoinNumView;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.SpanUtils;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.dialog.BasePayDialog;

import rx.functions.Action1;

public class LotteryPayDialog extends BasePayDialog {

    /**
     * Field initializers run after super(context) returns and before the constructor body, so
     * every view below exists by the time bindClicks runs.
     */
    private View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_lottery_pay_dialog, null);

    private TextView rechargeText = (TextView) contentView.findViewById(R.id.recharge_tv);
    private TextView cancelText = (TextView) contentView.findViewById(R.id.cancel_tv);
    private TextView restTimeText = (TextView) contentView.findViewById(R.id.rest_time_tv);
    private TextView joinedNowText = (TextView) contentView.findViewById(R.id.joined_now_tv);
    private CardViewButtonView optionButton = (CardViewButtonView) contentView.findViewById(R.id.option_cvbv);
    private LinearLayout chooseNumLayout = (LinearLayout) contentView.findViewById(R.id.choose_pay_num_ll);
    private TextView shouldPayText = (TextView) contentView.findViewById(R.id.should_pay_tv);
    private TextView balanceText = (TextView) contentView.findViewById(R.id.balance_tv);
    private TextView payRechargeText = (TextView) contentView.findViewById(R.id.pay_recharge_tv);
    private LinearLayout payLayout = (LinearLayout) contentView.findViewById(R.id.pay_ll);
    private ChooseCoinNumView chooseCoinNumView =
            (ChooseCoinNumView) contentView.findViewById(R.id.pay_choose_ccnv);


    //活动id
    private long lotteryId;
    //需要支付的币数量
    private int payAmount;

    //商品单价
    private int unitPrice;

    public LotteryPayDialog(Context context) {
        super(context);
        chooseCoinNumView.showPayUnit();
        bindClicks();
    }

    public void setLotteryId(long id) {
        this.lotteryId = id;
    }

    private void bindClicks() {
        // Each action receives the clicked object and casts it to View before delegating.
        ClickBinder.bind(cancelText, new Action1() {
            @Override
            public void call(Object o) {
                onViewClick((View) o);
            }

            public void onViewClick(View v) {
                dismiss();
            }
        });

        ClickBinder.bind(rechargeText, new Action1() {
            @Override
            public void call(Object o) {
                onViewClick((View) o);
            }

            public void onViewClick(View v) {
                openRecharge();
            }
        });

        // The recharge link inside the payment layout opens the same screen as the recharge text
        // in the count step.
        ClickBinder.bind(payRechargeText, new Action1() {
            @Override
            public void call(Object o) {
                onViewClick((View) o);
            }

            public void onViewClick(View v) {
                openRecharge();
            }
        });

        ClickBinder.bind(optionButton, new Action1() {
            @Override
            public void call(Object o) {
                onViewClick((View) o);
            }

            public void onViewClick(View v) {
                //点击确认，获取余额
                if (chooseNumLayout.getVisibility() == View.VISIBLE) {
                    loadBalance();
                }
            }
        });
    }

    /**
     * Requests the balance with the stored lottery token. On a failed response nothing on screen
     * changes.
     */
    private void loadBalance() {
        SubscriptionHelper.subscribeWithContext(getContext(), LotteryService.lotteryBalance(
                new LotteryAccountBody(AppPrefs.getLotteryToken())),
                new Action1() {
                    @Override
                    public void call(Object o) {
                        onResponse((BaseResponse<LotteryBalance>) o);
                    }

                    public void onResponse(BaseResponse<LotteryBalance> response) {
                        if (ResponseUtils.checkResponseOk(response)) {
                            // The balance arrives as a string that must parse as a long. It is
                            // formatted, and that formatted string is both shown and later
                            // compared.
                            String formattedBalance = MoneyFormatter.format(Long.parseLong(response.result.balance));
                            updateShouldPay(formattedBalance);
                        }
                    }
                });
    }

    @Override
    protected View getContentView() {
        return contentView;
    }

    /**
     * Appends the label, the count in an orange span and the unit to whatever text the view
     * already holds, so each call adds another copy. The count also becomes the chooser's upper
     * limit.
     */
    public void showRestTime(int restTime) {
        restTimeText.append(getContext().getResources().getString(R.string.rest_time_string));
        restTimeText.append(SpanUtils.createOrangeSpan(getContext(), String.valueOf(restTime)));
        restTimeText.append(getContext().getResources().getString(R.string.reset_time_unit_string));
        chooseCoinNumView.setUpperLimit(restTime);
    }

    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
        // The price is shown on the join line and later multiplies the chosen count.
        this.joinedNowText.setText(getContext().getResources().getString(R.string.join_now_unit_string, unitPrice));
    }

    private void updateShouldPay(String balance) {
        // Example: a chosen count of 3 at unitPrice 10 gives a payAmount of 30 coins.
        payAmount = Integer.parseInt(chooseCoinNumView.getNum()) * unitPrice;
        // Switches from the count step to the payment step. These visibility changes are what make
        // refreshBalance act and the first button action do nothing.
        chooseNumLayout.setVisibility(View.GONE);
        rechargeText.setVisibility(View.GONE);
        payLayout.setVisibility(View.VISIBLE);
        shouldPayText.setText(SpanUtils.createOrangeSpan(
                getContext(), getContext().getResources().getString(R.string.num_coin_string, payAmount)));
        balanceText.setText(getContext().getResources().getString(R.string.num_coin_string, balance));
        updatePaymentState(balance);
    }

    /**
     * Reloads the balance only in the payment step, which recomputes the amount due and binds the
     * option button again.
     */
    public void refreshBalance() {
        if (payLayout.getVisibility() == View.VISIBLE) {
            loadBalance();
        }
    }

    private void updatePaymentState(final String balance) {
        // The formatted balance is parsed back as a double and compared with payAmount. For
        // example, a balance of 25 against 30 selects the recharge branch, while 30 or more
        // selects confirm.
        if (Double.parseDouble(balance) >= payAmount) {
            optionButton.setOptionTv(R.string.sds_base_confirm);
            balanceText.setTextAppearance(getContext(), R.style.Text_Small_Black);
            ClickBinder.bind(optionButton, new Action1() {
                @Override
                public void call(Object o) {
                    onViewClick((View) o);
                }

                // Creates an order for lotteryId with the count read from the chooser at click
                // time.
                public void onViewClick(View v) {
                    //生成订单
                    SubscriptionHelper.subscribeWithContext(getContext(),
                            LotteryService.createOrder(
                                    new CreateOrderBody(AppPrefs.getLotteryToken(),
                                            lotteryId, Integer.parseInt(chooseCoinNumView.getNum()))),
                            new Action1() {
                                @Override
                                public void call(Object o) {
                                    onResponse((BaseResponse<Long>) o);
                                }

                                public void onResponse(BaseResponse<Long> response) {
                                    // On success, the order number goes to LotterySuccessFragment
                                    // under "successOrderNo" and this dialog closes. Otherwise the
                                    // server message appears in an error dialog and this one stays
                                    // open.
                                    if (ResponseUtils.checkResponseOk(response)) {
                                        Bundle bundle = new Bundle();
                                        bundle.putLong("successOrderNo", response.result);
                                        FragmentNavigator.startFragmentWithArgs(
                                                getContext(), new LotterySuccessFragment(), bundle);
                                        dismiss();
                                    } else {
                                        showError(response.message);
                                    }
                                }
                            });
                }
            });
        } else {
            optionButton.setOptionTv(R.string.pay_dialog_should_recharge_string);
            balanceText.setTextAppearance(getContext(), R.style.Text_Small_Gray);
            ClickBinder.bind(optionButton, new Action1() {
                @Override
                public void call(Object o) {
                    onViewClick((View) o);
                }

                public void onViewClick(View v) {
                    openRecharge();
                }
            });
        }
    }

    private void openRecharge() {
        Bundle bundle = new Bundle();
        // Opens RechargeFragment with needClose set to true. This dialog stays open, and
        // refreshBalance can reload the balance afterwards.
        bundle.putBoolean("needClose", true);
        FragmentNavigator.startFragmentWithArgs(getContext(), new RechargeFragment(), bundle);
    }

    private void showError(String msg) {
        final ColorDialog.Builder builder = new ColorDialog.Builder(getContext());
        builder.setThemeType(ColorDialog.DialogThemeType.THEME_HAS_DOWNLOADED);
        builder.setTitle(getContext().getResources().getString(R.string.join_error_title_string));
        builder.setAffirmText(getContext().getResources().getString(R.string.sds_base_confirm));
        // This local contentView shadows the field, so the dialog's own layout is not touched.
        LinearLayout contentView =
                (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay_error, null);
        TextView tvErrorMsg = (TextView) contentView.findViewById(R.id.error_msg_tv);
        tvErrorMsg.setText(msg);
        builder.setCustomView(contentView);
        // Confirming only hides the error dialog, and the payment dialog beneath keeps its state.
        builder.setAffirmListener(new ColorDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(ColorDialog dialog) {
                dialog.hideDialog();
            }
        });
        builder.build().showDialog();
    }
}
