/*
 * Lottery good: prices, share counts, times and a status; status maps to GoodDetailStatus by
 * ordinal, and serverTime lets the other times be compared against the server's clock rather than
 * the device's.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * A lottery good (lottery/goods/detail). Prices in the minor unit, times in epoch milliseconds.
 */
public class GoodDetail implements Serializable {

    public long goodsNo;

    public String goodsName;

    public String shortDesc;

    public String smallPic;

    public List<String> bannerPic;

    /**
     * Page with the good's description.
     */
    public String detailPath;

    public long amount;

    /**
     * Price of one share.
     */
    public long joinPrice;

    /**
     * Shares in total and shares taken so far.
     */
    public int joinTimes;

    /**
     * Compared with joinTimes for progress: 100 shares in total with 40 taken leaves 60.
     */
    public int joinedTimes;

    public long createTime;

    public long preAnnounceTime;

    public long serverTime;

    /**
     * Next round of the same good, 0 when none.
     */
    public long nextGoodsId;

    /**
     * GoodDetailStatus ordinal.
     */
    public int status;

    /**
     * State of a round; the ordinal is the server's status code.
     */
    public enum GoodDetailStatus {
        /**
         * Declaration order is the wire format: HAVE_IN_HAND is 0 and FAILED_TO_RAISE is 3, so
         * inserting or reordering constants changes the meaning of every status.
         */
        HAVE_IN_HAND,
        BEING_REVEALED,
        ALREADY_ANNOUNCED,
        FAILED_TO_RAISE
    }
}
