/*
 * The lottery client covers login, goods listing, detail and winner history, a user's codes,
 * balance and bill lists, delivery address lookup and save, and order and recharge creation.
 * Payloads arrive wrapped in the BaseResponse generic as lists, single objects, a Long (message
 * count or new order id) or a String (recharge order). Six calls reuse GoodDetailBody, so one
 * request type identifies a good across history, codes, current winner, tail50Code, detail and
 * last order. fetchLatestLuckyPeople takes no parameters at all.
 */
package com.fenterel.totoro.data.net.api;

import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.CodeByBill;
import com.fenterel.totoro.data.net.model.GoodDetail;
import com.fenterel.totoro.data.net.model.GoodLastWinner;
import com.fenterel.totoro.data.net.model.Goods;
import com.fenterel.totoro.data.net.model.GoodsRecords;
import com.fenterel.totoro.data.net.model.JoinedTop;
import com.fenterel.totoro.data.net.model.LotteryBalance;
import com.fenterel.totoro.data.net.model.LotteryDetail;
import com.fenterel.totoro.data.net.model.LotteryLogin;
import com.fenterel.totoro.data.net.model.LuckyPeople;
import com.fenterel.totoro.data.net.model.QueryAddress;
import com.fenterel.totoro.data.net.model.RechargeList;
import com.fenterel.totoro.data.net.model.ShareList;
import com.fenterel.totoro.data.net.model.request.CodeByBillBody;
import com.fenterel.totoro.data.net.model.request.CreateOrderBody;
import com.fenterel.totoro.data.net.model.request.GoodDetailBody;
import com.fenterel.totoro.data.net.model.request.GoodsBody;
import com.fenterel.totoro.data.net.model.request.GoodsRecordsBody;
import com.fenterel.totoro.data.net.model.request.JoinedTopBody;
import com.fenterel.totoro.data.net.model.request.LotteryAccountBody;
import com.fenterel.totoro.data.net.model.request.LotteryLoginBody;
import com.fenterel.totoro.data.net.model.request.QueryAddressBody;
import com.fenterel.totoro.data.net.model.request.RechargeBody;
import com.fenterel.totoro.data.net.model.request.RechargeListBody;
import com.fenterel.totoro.data.net.model.request.SaveAddressBody;
import com.fenterel.totoro.data.net.model.request.ShareListBody;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

/**
 * Lottery endpoints, all sent as POST with a JSON body and answered with BaseResponse. Every path
 * starts with a slash, as Retrofit 1 requires, and is appended to the configured endpoint.
 */
public interface LotteryApi {

    // 登录
    @POST("/lottery/auth/login")
    Observable<BaseResponse<LotteryLogin>> lotteryLogin(@Body LotteryLoginBody body);

    // 夺宝商品列表
    @POST("/lottery/goods/list")
    Observable<BaseResponse<List<Goods>>> listGoods(@Body GoodsBody body);

    // 商品中奖历史
    @POST("/lottery/goods/history")
    Observable<BaseResponse<List<GoodLastWinner>>> getGoodHistory(@Body GoodDetailBody body);

    /**
     * The codes come back as a String array, not a List.
     */
    @POST("/lottery/goods/myCode")
    Observable<BaseResponse<String[]>> getMyCodes(@Body GoodDetailBody body);

    /**
     * The current round's winner uses the same GoodLastWinner type as the history and last-order
     * calls. Views built for one can therefore render the others.
     */
    @POST("/lottery/goods/current")
    Observable<BaseResponse<GoodLastWinner>> getCurrentWinner(@Body GoodDetailBody body);

    /**
     * It is keyed by the same GoodDetailBody as the other per-good calls, but its reply is a
     * LotteryDetail instead of a winner record.
     */
    @POST("/lottery/order/tail50Code")
    Observable<BaseResponse<LotteryDetail>> getTail50Code(@Body GoodDetailBody body);


    // 商品详情
    @POST("/lottery/goods/detail")
    Observable<BaseResponse<GoodDetail>> getGoodDetail(@Body GoodDetailBody body);

    // 最后下单者
    @POST("/lottery/goods/last")
    Observable<BaseResponse<GoodLastWinner>> getLastWinner(@Body GoodDetailBody body);

    // 夺宝炫耀
    @POST("/lottery/share/shareList")
    Observable<BaseResponse<List<ShareList>>> listShares(@Body ShareListBody body);

    // 我的余额
    @POST("/lottery/account/balance")
    Observable<BaseResponse<LotteryBalance>> getLotteryBalance(@Body LotteryAccountBody body);

    // 获取中奖消息数量
    @POST("/lottery/common/luckyMessageCount")
    Observable<BaseResponse<Long>> getLuckyMessageCount(@Body LotteryAccountBody body);

    // 参与记录
    @POST("/lottery/order/lotteryGoodsRecords")
    Observable<BaseResponse<List<GoodsRecords>>> listGoodsRecords(@Body GoodsRecordsBody body);

    // 充值记录
    @POST("/lottery/account/billList")
    Observable<BaseResponse<List<RechargeList>>> listRecharges(@Body RechargeListBody body);

    // 最新中奖者
    @POST("/lottery/common/latestLuckyPeople")
    Observable<BaseResponse<List<LuckyPeople>>> fetchLatestLuckyPeople();

    // 参与排行
    @POST("/lottery/goods/topN")
    Observable<BaseResponse<List<JoinedTop>>> getJoinedTop(@Body JoinedTopBody body);

    // 获取地址信息
    @POST("/lottery/address/queryAddressByGoodsId")
    Observable<BaseResponse<QueryAddress>> queryAddress(@Body QueryAddressBody body);

    // 保存地址信息
    @POST("/lottery/address/saveAddress")
    Observable<BaseResponse> saveAddress(@Body SaveAddressBody body);

    //兑换码
    @POST("/lottery/order/codeByBillId")
    Observable<BaseResponse<CodeByBill>> codeByBillId(@Body CodeByBillBody body);

    // 创建定单
    @POST("/lottery/order/createOrder")
    Observable<BaseResponse<Long>> createOrder(@Body CreateOrderBody body);

    // 创建充值定单
    @POST("/lottery/ali/pay/createOrder")
    Observable<BaseResponse<String>> createRechargeOrder(@Body RechargeBody body);


}
