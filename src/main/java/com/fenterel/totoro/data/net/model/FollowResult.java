package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * 关注微信公众号页面数据
 */
public class FollowResult implements Serializable{
    /**
     * 是否存在固定的关注标签
     */
    public boolean exists;
    /**
     * 错误提示
     */
    public String errDesc;
    /**
     * 微信搜索描述
     */
    public String searchDesc;
    /**
     * 搜索图片链接
     */
    public String searchPicUrl;
    /**
     * 二维码描述
     */
    public String qrcodeDesc;
    /**
     * 二维码图片链接
     */
    public String qrcodePicUrl;
    /**
     * 名字
     */
    public String realName;
    /**
     * 支付宝帐号
     */
    public String alipayNumber;
}
