package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * 商品信息
 */
public class Goods implements Serializable {
    public String goodsName; // 标题
    public String smallPic; // 商品图片320*280
    /**
     * Boxed fields are null when the field is missing, so unboxing without a check throws.
     */
    public Integer goodsNo; // 期号

    public Integer joinPrice; // 每次参与花费积分
    public Integer joinTimes; // 商品总份数
    public Integer joinedTimes; // 已参与的份数

    public Integer status; // 商品状态 1 手中剩余 2 揭晓中 3 已揭晓 4 筹资失败 5 已下架

    /**
     * 商品状态枚举
     */
    public static enum GoodStatus {
        HAVE_IN_HAND,
        BEING_REVEALED,
        ALREADY_ANNOUNCED,
        FAILED_TO_RAISE,
        OFFLINE
    }
}
