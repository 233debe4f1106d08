/*
 * Lets the user pick an amount and pay for a recharge through the Alipay SDK. A click sends the
 * chosen amount to the server. An accepted response carries the string handed to PayTask.payV2 on
 * a worker thread. The result map comes back through a handler, which opens the success screen or
 * shows an error toast. A PAY_NEED_CLOSE event from the bus finishes the host activity.
 */
package com.fenterel.totoro.fragment.lottery;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.org.pay.alipay.PayResult;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.LotteryService;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.request.RechargeBody;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.base.BaseBusDestroyFragment;
import com.fenterel.totoro.fragment.detail.SuccessWithdrawFragment;
import com.fenterel.totoro.ui.view.WhiteActionBar;
import com.fenterel.totoro.ui.view.lottery.ChooseCoinNumView;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.ResponseUtils;
import com.squareup.otto.Subscribe;

import java.util.Map;

import rx.functions.Action1;

public class RechargeWxFragment extends BaseBusDestroyFragment {
	
	private String payType;
	
	@Bind(R.id.pay_type_iv)
	ImageView fromToArrow;
	@Bind(R.id.pay_choose_ccnv)
	ChooseCoinNumView payChooseCcnv;
	@Bind(R.id.pay_tv)
	TextView payTv;
	@Bind(R.id.title)
	WhiteActionBar  title;
	
	/**
	 * Created without a looper, so it runs on the thread that constructs the fragment, which moves
	 * result handling off the worker thread; msg.what is not checked.
	 */
	private Handler payResultHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
			
				// Only result status "9000" counts as success; any other status shows the error
				// toast.
				if(payResult.getResultStatus().equals("9000")){
					Bundle dataBundle = new Bundle();
					if (getArguments() != null) {
						// The needClose flag from this fragment's arguments is passed on,
						// defaulting to false when absent.
						dataBundle.putBoolean("needClose",getArguments().getBoolean("needClose",false));
					}
					FragmentNavigator.startFragmentWithArgs(getActivity(),new SuccessWithdrawFragment(),dataBundle);
				}else{
					ToastUtils.showToast(R.string.recharge_pay_error_string);
				}
		}
	};
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		payType = getArguments().getString("payType");
		// Only payType "12" swaps the icon and title; any other value keeps the layout's defaults.
		if(payType.equals("12")){
			fromToArrow.setBackgroundResource(R.drawable.recharge_zfb_icon);
			title.setTitle(getResources().getString(R.string.recharge_from_zfb_string));
		}
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_recharge_pay;
	}
	
	@OnClick(R.id.pay_tv)
	public void onClick() {
		// The chosen number is parsed and multiplied by 100 before sending, so "5" is sent as 500;
		// a non-numeric value makes parseInt throw.
		SubscriptionHelper.subscribeWithContext(getActivity(),LotteryService.recharge(new RechargeBody(AppPrefs.getLotteryToken(),Integer.parseInt(payChooseCcnv.getNum())*100)), new Action1<BaseResponse<String>>() {
			
			@Override
			public void call(final BaseResponse<String> response) {
				if(ResponseUtils.checkResponseOk(response)){
					// payV2 blocks until the payment flow returns, so it runs on a new thread
					// rather than the main thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							// 构造PayTask 对象
							PayTask alipay = new PayTask(getActivity());
							// 调用支付接口，获取支付结果
							String payUrl = response.result;
							
							Map<String, String> result = alipay.payV2(payUrl,true);

							Message msg = new Message();
							msg.what = 10000;
							msg.obj = result;
							payResultHandler.sendMessage(msg);
						}
					}).start();
				}
			}
		});
	}
	
	
	@Subscribe
	public void closePay(BaseEvent.LotteryEvent event){
		if(event.equals(BaseEvent.LotteryEvent.PAY_NEED_CLOSE)){
			getActivity().finish();
		}
	}
}
