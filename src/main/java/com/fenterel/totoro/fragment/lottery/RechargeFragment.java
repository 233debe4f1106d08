/*
 * Shows the lottery account balance and offers four ways on: two open RechargeWxFragment with
 * different payType values, one opens WithdrawFragment, and one opens RechargeListFragment. The
 * needClose flag read from the arguments is passed to the first three screens. The fragment
 * finishes its activity when a PAY_NEED_CLOSE event arrives on the event bus. The balance is
 * fetched again on every onResume, so it is current after returning from another screen.
 */
package com.fenterel.totoro.fragment.lottery;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.LotteryService;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.LotteryBalance;
import com.fenterel.totoro.data.net.model.request.LotteryAccountBody;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.base.BaseBusDestroyFragment;
import com.fenterel.totoro.fragment.detail.WithdrawFragment;
import com.fenterel.totoro.ui.view.CardViewButtonView;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.ClickBinder;
import com.squareup.otto.Subscribe;

import rx.functions.Action1;

public class RechargeFragment extends BaseBusDestroyFragment{

    @Bind(R.id.amount_tv)
    TextView amountTv;
    @Bind(R.id.from_balance_tv)
    CardViewButtonView fromBalanceTv;
    @Bind(R.id.from_wx_tv)
    CardViewButtonView fromWxTv;
    @Bind(R.id.from_zfb_tv)
    CardViewButtonView fromZfbTv;
    @Bind(R.id.recharge_list_tv)
    TextView rechargeListTv;

    /**
     * False unless the arguments carry needClose set to true; missing arguments also leave it
     * false.
     */
    private boolean needClose;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recharge;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null){
            needClose = getArguments().getBoolean("needClose", false);
        }
        setupViews();
    }

    private void setupViews() {
        bindClickListeners();
    }

    private void bindClickListeners() {
        // ClickBinder passes the clicked view as an Object, so each callback casts it and calls
        // its own onClick.
        ClickBinder.bindClick(fromWxTv, new Action1() {
            @Override
            public void call(Object object) {
                onClick((View) object);
            }

            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // This option and the next both open RechargeWxFragment and differ only in the
                // payType string, 13 here and 12 below.
                bundle.putString("payType", "13");
                bundle.putBoolean("needClose", needClose);
                FragmentNavigator.startFragmentWithArgs(getActivity(), new RechargeWxFragment(), bundle);
            }
        });

        ClickBinder.bindClick(fromZfbTv, new Action1() {
            @Override
            public void call(Object object) {
                onClick((View) object);
            }

            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("payType", "12");
                bundle.putBoolean("needClose", needClose);
                FragmentNavigator.startFragmentWithArgs(getActivity(), new RechargeWxFragment(), bundle);
            }
        });

        ClickBinder.bindClick(fromBalanceTv, new Action1() {
            @Override
            public void call(Object object) {
                onClick((View)object);
            }

            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Unlike the two options above, this one passes only needClose, with no payType.
                bundle.putBoolean("needClose", needClose);
                FragmentNavigator.startFragmentWithArgs(getActivity(), new WithdrawFragment(), bundle);
            }
        });
        ClickBinder.bindClick(rechargeListTv, new Action1() {
            @Override
            public void call(Object object) {
                onClick((View)object);
            }

            public void onClick(View view) {
                FragmentNavigator.startFragment(getActivity(), new RechargeListFragment());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onViewCreated refreshes the amount each time the fragment
        // comes back to the foreground.
        loadBalance();
    }

    private void loadBalance() {
        SubscriptionHelper.subscribeSimple(LotteryService.lotteryBalance(new LotteryAccountBody(AppPrefs.getLotteryToken())), new Action1() {
            @Override
            public void call(Object object) {
                showBalance((BaseResponse<LotteryBalance>) object);
            }

            public void showBalance(BaseResponse<LotteryBalance> response) {
                if (ResponseUtils.checkResponseOk(response)){
                    // The amount is shown through MoneyFormatter.centsToYuan; a failed response
                    // leaves the previous text unchanged.
                    amountTv.setText(MoneyFormatter.centsToYuan(response.result.balance));
                }
            }
        });
    }




    /**
     * Otto calls this with posted LotteryEvent values while the fragment is registered; any value
     * other than PAY_NEED_CLOSE is ignored.
     */
    @Subscribe
    public void closePay(BaseEvent.LotteryEvent event){
        if (event.equals(BaseEvent.LotteryEvent.PAY_NEED_CLOSE)){
            getActivity().finish();
        }
    }

}
