/*
 * Shows one promotion item received from the copy-link lookup and lets the user open its product
 * page through the Alibaba trade SDK. Once the views are ready, refresh fetches the refund
 * percentage and fills the image, title, expected refund and price from pageItem. Opening the page
 * first initialises the SDK if needed, which the shared AppFlags.enabled tracks. When the SDK
 * reports a paid order, it is saved to the backend with up to five retries, after which the order
 * list replaces this screen.
 */
package com.fenterel.totoro.fragment.shopping;

import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.fenterel.base.utils.ArithmeticUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.keys.facade.KeyFacade;
import com.fenterel.totoro.R;
import com.fenterel.totoro.config.AppFlags;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.Alimama;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.RefundInfo;
import com.fenterel.totoro.data.net.model.request.OrderSaveBody;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.ResponseUtils;

import java.util.HashMap;

import rx.functions.Action1;

/**
 * 淘宝商品推广信息
 */
public class GoodSaleDetailFragment extends BaseFragment {

    ImageView productImage;

    TextView titleText;

    TextView priceText;

    TextView saleText;

    /**
     * The selected result, read from the arguments under "pageList"; most methods here dereference
     * it, so it must be set.
     */
    Alimama.Data.PageList pageItem;

    /**
     * Failed save attempts in a row, shared by every order saved from this screen; reset on
     * success and when retries run out.
     */
    private int retryCount = 0;

    void refresh() {
        loadRefundInfo();
    }

    private void loadRefundInfo() {
        SubscriptionHelper.subscribeWithContext(getActivity(), RemoteDataApi.fetchRefundInfo(), new Action1<BaseResponse<RefundInfo>>() {
            @Override
            public void call(BaseResponse<RefundInfo> refundInfoBaseResponse) {
                // The views stay blank unless the refund response has a result, because image,
                // title, refund and price are all filled here together.
                if (ResponseUtils.hasResult(refundInfoBaseResponse)) {
                    GlideImageHelper.loadImageWithoutFade(GoodSaleDetailFragment.this, pageItem.pictUrl, productImage);
                    titleText.setText(pageItem.title);
                    // The shown refund is tkCommFee multiplied by the percent after fenToYuan,
                    // with the product rounded to scale 2.
                    saleText.setText(getString(R.string.good_refund_string, ArithmeticUtils.multiplyScaled(pageItem.tkCommFee, ArithmeticUtils.fenToYuan(refundInfoBaseResponse.result.percent), 2)));
                    priceText.setText(getString(R.string.good_amount_util_string, pageItem.zkPrice));
                }
            }
        });
    }

    public void openDetailPage() {
        // AppFlags.enabled is static, so once any screen has initialised the SDK, later clicks
        // open the page directly. Otherwise the first click initialises asynchronously and opens
        // the page from the success callback.
        if (AppFlags.enabled) {
            showTradePage();
        } else {
            initSdk();
        }
    }

    private void initSdk() {
        AlibcTradeSDK.asyncInit(getActivity().getApplication(), new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                AppFlags.enabled = true;
                // The taoke parameters are set after a successful init and before the page is
                // shown.
                AlibcTradeSDK.setTaokeParams(new AlibcTaokeParams(KeyFacade.getSecretKey19(), KeyFacade.getSecretKey19(), null));
                showTradePage();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the code and message are kept in AppFlags and shown in a toast; the
                // flag stays false, so the next click tries init again.
                AppFlags.enabled = false;
                AppFlags.count = code;
                AppFlags.label = msg;
                ToastUtils.showText(getString(R.string.init_sdk_error_string, code, msg));
            }
        });
    }

    private void showTradePage() {
        // The extra parameters are empty; the page opens in H5 mode, keyed by the item's auctionId
        // as a string.
        HashMap<String, String> map = new HashMap<>();
        AlibcDetailPage detailPage = new AlibcDetailPage(String.valueOf(pageItem.auctionId));
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.H5, false);
        AlibcTrade.show(getActivity(), detailPage, alibcShowParams, null, map, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                // Only the first paid order id is saved. A null payResult or an empty list saves
                // nothing, and SDK failures are ignored.
                if (alibcTradeResult.payResult != null && alibcTradeResult.payResult.paySuccessOrders.size() > 0) {
                    long orderId = Long.valueOf(alibcTradeResult.payResult.paySuccessOrders.get(0));
                    saveOrder(orderId);
                }
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    private void saveOrder(final long orderId) {
        // The body carries the rate, price and commission converted from yuan to integer fen.
        SubscriptionHelper.subscribeWithContextError(getActivity(), RemoteDataApi.saveOrder(new OrderSaveBody(orderId, ArithmeticUtils.yuanToFenInt(pageItem.tkRate), pageItem.auctionId,
                pageItem.title, ArithmeticUtils.yuanToFenInt(pageItem.zkPrice), ArithmeticUtils.yuanToFenInt(pageItem.tkCommFee))), new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse baseResponse) {
                retryCount = 0;
                // A response that arrives but fails the OK check leaves the user on this screen
                // with no message.
                if (ResponseUtils.checkResponseOk(baseResponse)) {
                    FragmentNavigator.startFragment(getActivity(), new SaleListFragment_());
                    getActivity().finish();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors trigger up to five more save requests for the same order id; after that
                // the counter resets and a toast names the order and asks the user to retry later.
                if (retryCount < 5) {
                    saveOrder(orderId);
                    retryCount++;
                } else {
                    retryCount = 0;
                    ToastUtils.showText("订单" + orderId + "保存失败，请稍后重试");
                }
            }
        });
    }
}
