/*
 * Serializable lottery record: an array of boxed Long winning times, the draw term and its digits,
 * a long lucky code, and the goods order number and name.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class LotteryDetail implements Serializable {

    /**
     * 中奖的时间（rdp) 如果这个值不是空表示中奖了可以领奖
     */
    public Long[] lotteryCodeTime;

    /**
     * 时时彩期号
     */
    public String cqsscTerm;

    /**
     * 幸运号码
     */
    public long luckyCode;

    /**
     * 时时彩数字
     */
    public String cqsscCode;

    /**
     * 单号
     */
    public long goodsNo;

    /**
     * 商品名称
     */
    public String goodsName;
}
