/*
 * Round the user joined; status maps to GoodRecordsStatus by ordinal, and createTime is boxed, so
 * it is null when the server omits it.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * A lottery round the user joined (lottery/order/lotteryGoodsRecords).
 */
public class GoodsRecords implements Serializable {

    public long goodsNo;

    public String goodsName;

    public String smallPic;

    public int joinTimes;

    /**
     * GoodRecordsStatus ordinal.
     */
    public int status;

    /**
     * The user won and still has to give a delivery address.
     */
    public boolean needAddress;

    public String orderStatus;

    public String orderInfo;

    public Long createTime;

    /**
     * State of the round; the ordinal is the server's status code.
     */
    public enum GoodRecordsStatus {
        /**
         * Same first four codes as GoodDetailStatus, with WINNER added as 4; the order must stay
         * as it is.
         */
        HAVE_IN_HAND,
        BEING_REVEALED,
        ALREADY_ANNOUNCED,
        FAILED_TO_RAISE,
        WINNER
    }
}
