/*
 * Thin static facade over the lottery API. Each method passes its request body to the matching
 * LotteryApi call and returns that call's Observable of BaseResponse unchanged, with no caching,
 * threading or error handling. Callers therefore own scheduling, subscription and checking the
 * response contents. Several endpoints take the same GoodDetailBody, so one body built for a good
 * can feed the detail, winner, history, code and lottery-detail calls.
 */
package com.fenterel.totoro.data;

import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.api.LotteryApi;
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

import rx.Observable;

public class LotteryService {

    /**
     * Looked up on every call instead of stored in a field, so the facade keeps no state and uses
     * whatever instance ApiClient.lotteryApi returns at that moment.
     */
    private static LotteryApi apiService() {
        return ApiClient.lotteryApi();
    }

    /**
     * Nothing from the login result is kept here, so the caller must store whatever it needs from
     * the response.
     */
    public static Observable<BaseResponse<LotteryLogin>> lotteryLogin(LotteryLoginBody param) {
        return apiService().lotteryLogin(param);
    }

    public static Observable<BaseResponse<List<Goods>>> goods(GoodsBody body) {
        return apiService().listGoods(body);
    }

    public static Observable<BaseResponse<GoodDetail>> goodDetail(GoodDetailBody body) {
        return apiService().getGoodDetail(body);
    }

    public static Observable<BaseResponse<GoodLastWinner>> goodLastWinner(GoodDetailBody body) {
        return apiService().getLastWinner(body);
    }

    public static Observable<BaseResponse<List<JoinedTop>>> joinedTop(JoinedTopBody body) {
        return apiService().getJoinedTop(body);
    }

    /**
     * Takes the same request type as goodLastWinner, but it is backed by getGoodHistory and
     * returns a list instead of a single GoodLastWinner.
     */
    public static Observable<BaseResponse<List<GoodLastWinner>>> goodLastWinners(GoodDetailBody body) {
        return apiService().getGoodHistory(body);
    }

    /**
     * Backed by getMyCodes; the payload is a plain String array, not a model type.
     */
    public static Observable<BaseResponse<String[]>> goodTags(GoodDetailBody body) {
        return apiService().getMyCodes(body);
    }

    public static Observable<BaseResponse<List<GoodsRecords>>> goodsRecords(GoodsRecordsBody body) {
        return apiService().listGoodsRecords(body);
    }

    public static Observable<BaseResponse<GoodLastWinner>> goodCurrentWinner(GoodDetailBody body) {
        return apiService().getCurrentWinner(body);
    }

    /**
     * The only method here that takes no parameters, so no request body is passed to the API.
     */
    public static Observable<BaseResponse<List<LuckyPeople>>> luckyPeople() {
        return apiService().fetchLatestLuckyPeople();
    }

    public static Observable<BaseResponse<LotteryBalance>> lotteryBalance(LotteryAccountBody body) {
        return apiService().getLotteryBalance(body);
    }

    /**
     * Uses the raw BaseResponse type, so no payload type is checked and callers can rely only on
     * the wrapper's own fields.
     */
    public static Observable<BaseResponse> saveAddress(SaveAddressBody body) {
        return apiService().saveAddress(body);
    }

    /**
     * The order result comes back as a single Long inside BaseResponse.
     */
    public static Observable<BaseResponse<Long>> createOrder(CreateOrderBody body) {
        return apiService().createOrder(body);
    }

    public static Observable<BaseResponse<CodeByBill>> codeByBill(CodeByBillBody body) {
        return apiService().codeByBillId(body);
    }

    public static Observable<BaseResponse<List<RechargeList>>> rechargeList(RechargeListBody body) {
        return apiService().listRecharges(body);
    }

    /**
     * Backed by getTail50Code, and it reuses GoodDetailBody like the other per-good calls.
     */
    public static Observable<BaseResponse<LotteryDetail>> lotteryDetail(GoodDetailBody body) {
        return apiService().getTail50Code(body);
    }

    public static Observable<BaseResponse<List<ShareList>>> shareList(ShareListBody body) {
        return apiService().listShares(body);
    }

    /**
     * Backed by getLuckyMessageCount; it shares LotteryAccountBody with lotteryBalance, so one
     * account body serves both calls.
     */
    public static Observable<BaseResponse<Long>> lotteryCount(LotteryAccountBody body) {
        return apiService().getLuckyMessageCount(body);
    }

    /**
     * Backed by createRechargeOrder; the payload is a String.
     */
    public static Observable<BaseResponse<String>> recharge(RechargeBody body) {
        return apiService().createRechargeOrder(body);
    }

    public static Observable<BaseResponse<QueryAddress>> queryAddress(QueryAddressBody body) {
        return apiService().queryAddress(body);
    }
}
