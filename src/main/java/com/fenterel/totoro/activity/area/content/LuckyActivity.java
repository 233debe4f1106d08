/*
 * Runs a prize wheel that needs at least draw_integral points per spin. The draw amount is fetched
 * once the views are bound. It fills the wheel, the point balance and the rule texts, and only
 * then are taps accepted. A tap asks the server for a draw result and spins the wheel to the slot
 * whose name matches the returned award. When the spin ends, the screen shows either a short
 * no-prize note or a share dialog. Confirming the share loads a background image, renders a poster
 * over it, saves it and opens ShareDialog, with drawAmount, awardList, awardName, integral and
 * drawRequesting carrying state between these steps.
 */
package com.fenterel.totoro.activity.area.content;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenterel.base.utils.ArithmeticUtils;
import com.fenterel.base.utils.FileUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.keys.md5.Md5Util;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.cache.CacheRegistry;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AccountInfo;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.DrawAmount;
import com.fenterel.totoro.data.net.model.NewsDraw;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.ui.view.LuckPanLayout;
import com.fenterel.totoro.ui.view.RotatePan;
import com.fenterel.totoro.ui.widget.CustomDialog;
import com.fenterel.totoro.utils.DrawBitmap;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.MobclickEvents;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.ShareDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class LuckyActivity extends BaseAnnoActovity {

	/**
	 * The wheel view, bound by LuckyActivity_.onViewChanged. Its hasData and isAnimating checks
	 * gate each tap, and spin takes the slot index of the award.
	 */
	RotatePan luckyPan;

	TextView integralText;

	LuckPanLayout luckPanLayout;

	TextView integralGrowText;

	TextView ruleText;

	TextView tipsText;

	/**
	 * These strings are filled from string resources by LuckyActivity_.init_ before onCreate.
	 * currentIntegralFormat takes the numeric balance, luckyPanFormat takes the cost as a String,
	 * and tipsFormat takes the numeric cost.
	 */
	String currentIntegralFormat;

	String luckyMoneyText;

	String notEnoughIntegralText;

	String luckyPanFormat;

	String tipsFormat;

	/**
	 * thanksJoinText is compared with awardName to detect a no-prize result, and
	 * rewardIntegralText is stripped from awardName for the poster.
	 */
	String thanksJoinText;

	String rewardIntegralText;

	/**
	 * Holds the award names in wheel order. indexOf on this list turns the award name returned by
	 * a draw into the slot index passed to spin, so the names must match exactly; a name not in
	 * the list gives -1.
	 */
	private List<String> awardList = new ArrayList<>();

	/**
	 * Set by each successful draw, then read when the spin ends, by the share dialog and by the
	 * poster.
	 */
	String awardName;
	/**
	 * Point balance, first taken from the draw amount and then replaced by the balance returned
	 * with each draw.
	 */
	long integral;
	/**
	 * Stays null until the first successful fetch, which keeps drawLucky and onShareConfirmed from
	 * acting.
	 */
	DrawAmount drawAmount;
	ShareDialog shareHelper;
	/**
	 * True from a tap until the draw response or error arrives.
	 */
	boolean drawRequesting;

	/**
	 * Does nothing until the draw amount has loaded. A tap is ignored while the wheel has no data,
	 * a draw request is pending or the wheel is still turning, so one spin never overlaps another.
	 */
	void drawLucky() {
		if (drawAmount != null) {
			// With integral 30 and draw_integral 50 only the toast is shown and no request is
			// sent.
			if (integral < drawAmount.draw_integral) {
				ToastUtils.show(notEnoughIntegralText);
			} else {
				if (luckyPan.hasData() && !luckyPan.isAnimating() && !drawRequesting) {
					MobclickEvents.clickLuckyPan(this);
					// Set before the request so that a second tap during the network call is
					// ignored.
					drawRequesting = true;
					requestDrawResult();
				}
			}
		}
	}

	void initShareHelper() {
		// The same tag is passed again in onActivityResult and onNewIntent.
		shareHelper = new ShareDialog(this, "flaunt_integral");
		loadDrawAmount();
	}

	private void loadDrawAmount() {
		SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchDrawAmount(),
				new Action1<BaseResponse<DrawAmount>>() {
					@Override
					public void call(BaseResponse<DrawAmount> response) {
						// A failed response leaves drawAmount null, so the wheel stays locked.
						if (ResponseUtils.isSuccess(response)) {
							// showDrawAmount runs before drawAmount is assigned, so the wheel data
							// and its end listener are in place before drawLucky can pass its null
							// check.
							showDrawAmount(response.result);
							drawAmount = response.result;
						}
					}
				});
	}

	private void showDrawAmount(DrawAmount amount) {
		// Clearing first means a reload replaces the list instead of appending to it.
		awardList.clear();
		awardList.addAll(amount.award_list);
		integralText.setText(String.format(currentIntegralFormat, amount.integral));
		integral = amount.integral;
		luckPanLayout.startRotation();
		luckyPan.setData(amount.award_list);
		// Each load installs a new end listener, replacing the old one.
		luckyPan.setAnimationEndListener(new RotatePan.AnimationEndListener() {
			@Override
			public void onRotateEnd(int index) {
				// integral already holds the post-draw balance set in requestDrawResult, so the
				// shown balance changes only once the wheel stops.
				integralText.setText(String.format(currentIntegralFormat, integral));
				if (luckPanLayout != null) {
					// Goes back to 500 after the 100 set when the spin started.
					luckPanLayout.setDelayTime(500);
					if (awardName.equals(thanksJoinText)) {
						integralGrowText.setText(awardName);
						integralGrowText.setVisibility(View.VISIBLE);
						// The no-prize note is hidden again after 3000 ms.
						integralGrowText.postDelayed(() -> {
							if (integralGrowText != null) {
								integralGrowText.setVisibility(View.GONE);
							}
						}, 3000);
					} else {
						showShareDialog();
					}
				}
			}
		});
		ruleText.setText(String.format(luckyPanFormat, String.valueOf(amount.draw_integral)));
		tipsText.setText(String.format(tipsFormat, amount.draw_integral));
	}

	final void showShareDialog() {
		CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this);
		builder.setIconRes(R.drawable.lucky_title_img);
		builder.setOptionLabel(getString(R.string.invite_share_text));
		builder.setHideClose(false);
		// Inflated with a null parent, then placed into the dialog as its content.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_lucky_share, null);
		TextView amountText = (TextView) view.findViewById(R.id.amount_tv);
		amountText.setText(awardName);
		builder.setContent(view);
		builder.setListener(LuckyShareConfirmListener.create(this));
		builder.build().show();
	}

	/**
	 * Share confirmed in the dialog of showShareDialog.
	 */
	final void onShareConfirmed(CustomDialog dialog) {
			dialog.dismiss();
			if (drawAmount != null) {
				// The background from flaunt_pic is loaded as a bitmap and handed to
				// LuckyBitmapAction, subscribed with this activity.
				SubscriptionHelper.subscribe(this, GlideImageHelper.loadBitmap(this, drawAmount.flaunt_pic),
						LuckyBitmapAction.create(this));
			}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void requestDrawResult() {
		SubscriptionHelper.subscribeQuietlyFlag(RemoteDataApi.fetchNewsDraw(),
				new Action1<BaseResponse<NewsDraw>>() {
					@Override
					public void call(BaseResponse<NewsDraw> response) {
						// Cleared before the success check, so both a failed response and an error
						// (the second callback) allow the next tap.
						drawRequesting = false;
						if (ResponseUtils.isSuccess(response)) {
							awardName = response.result.luckAward.award;
							// awardList.indexOf(awardName) gives the slot index passed to spin.
							luckyPan.spin(awardList.indexOf(awardName));
							luckPanLayout.setDelayTime(100);
							// The new balance is stored now but only displayed in onRotateEnd.
							integral = response.result.integral;
							// Posts REWARD_REFRESH so that other EventBus subscribers can reload.
							EventBus.getDefault().post(BaseEvent.Content.REWARD_REFRESH);
						}
					}
				}, throwable -> drawRequesting = false, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (shareHelper != null) {
			// Passes share results on to shareHelper under the tag it was created with.
			shareHelper.onActivityResult("flaunt_integral", requestCode, resultCode, data);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (shareHelper != null) {
			shareHelper.onWeiboResponse(intent, "flaunt_integral");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the wheel's animation when the screen is destroyed.
		luckyPan.cancelAnimation();
	}

	/**
	 * Draws the poster layers (QR code, won amount and share text with the account id) on the
	 * loaded background, saves it and opens the share dialog.
	 */
	final void share(Bitmap bitmap) {
		// Poster layers: QR code, won amount and share text with the account id
		List<DrawBitmap.BitmapInfo> infoList = new ArrayList<>();
		// The QR layer encodes code_url and is placed by code_scope.
		DrawBitmap.BitmapInfo qrcodeInfo = new DrawBitmap.BitmapInfo();
		qrcodeInfo.isQrcode = true;
		qrcodeInfo.str = drawAmount.code_url;
		qrcodeInfo.posterConfigInfo = drawAmount.code_scope;
		DrawBitmap.BitmapInfo textInfo = new DrawBitmap.BitmapInfo();
		textInfo.isQrcode = false;
		// "$1" becomes a line break followed by the account id, so "abc$1" with id 7 gives
		// "abc\r\n7". The account cache must hold an AccountInfo for the cast to work.
		textInfo.str = drawAmount.show_str.replace("$1",
				"\r\n" + ((AccountInfo) CacheRegistry.getAccountCache().get()).id);
		// This writes into drawAmount's own scope objects, so the original
		// positions are kept here and put back once the poster is rendered.
		float strCoordY = drawAmount.str_scope.coordY;
		float integralCoordY = drawAmount.integral_scope.coordY;
		float integralCoordX = drawAmount.integral_scope.coordX;
		// Lowers coordY by 0.03 through ArithmeticUtils, for example 0.50 becomes 0.47.
		drawAmount.str_scope.coordY = (float) ArithmeticUtils.sub(drawAmount.str_scope.coordY, 0.03);
		textInfo.posterConfigInfo = drawAmount.str_scope;
		textInfo.warp = true;
		DrawBitmap.BitmapInfo amountInfo = new DrawBitmap.BitmapInfo();
		amountInfo.isQrcode = false;
		// If awardName is "50" followed by rewardIntegralText, the poster shows just "50".
		amountInfo.str = awardName.replace(rewardIntegralText, "");
		// integral_scope is moved by subtracting 0.02 from coordY and adding 0.08 to coordX.
		drawAmount.integral_scope.coordY = (float) ArithmeticUtils.sub(drawAmount.integral_scope.coordY,
				0.02);
		drawAmount.integral_scope.coordX = (float) ArithmeticUtils.add(drawAmount.integral_scope.coordX,
				0.08);
		drawAmount.integral_scope.strSize = 100;
		amountInfo.posterConfigInfo = drawAmount.integral_scope;
		// Layers are added in the order QR code, amount, text.
		infoList.add(qrcodeInfo);
		infoList.add(amountInfo);
		infoList.add(textInfo);
		Bitmap poster = new DrawBitmap(this, bitmap).setBitmapInfos(infoList).render();
		// Restoring the saved positions keeps a second share from shifting the same scopes twice.
		drawAmount.str_scope.coordY = strCoordY;
		drawAmount.integral_scope.coordY = integralCoordY;
		drawAmount.integral_scope.coordX = integralCoordX;
		// The file name is the MD5 of flaunt_pic, so every poster built on the same background is
		// saved under the same name in /sdcard/sds/.
		shareHelper.setImageFile(FileUtils.saveBitmap(new File("/sdcard/sds/"), poster,
				Md5Util.hash(drawAmount.flaunt_pic)));
		shareHelper.show();

	}
}
