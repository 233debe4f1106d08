package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * 上期中奖信息
 */
public class GoodLastWinner implements Serializable {
    public long announceTime; // 揭晓时间
    public long goodsNo; // 期号
    public String goodsName; // 商品名
    public String smallPic; // 商品图片
    public String userName; // 中奖者名字
    public long userNo; // 中奖者号
    public long lotteryCode; // 中奖号码
    /**
     * Integer, so it can be null when the field is missing.
     */
    public Integer joinTimes; // 下次参与份数
}
