/*
 * Carries an article URL plus the integer flags status, finish, ad_value and force, filled by one
 * of two constructors.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class ReportNewsBody implements Serializable {


    /**
     * article_url : 文章链接
     * status : 状态 1：积分增长开始，2：积分增长过程中
     * finish ：积分有变化
     * ad_value：存在可追讯广告
     */
    public String article_url;
    public int status;
    public int finish;
    public int ad_value;
    /**
     * force has no entry in the field comment above; both constructors copy it in unchanged.
     */
    public int force;

    public ReportNewsBody(String article_url, int status, int finish, int ad_value,int force) {
        this.article_url = article_url;
        this.status = status;
        this.finish = finish;
        this.ad_value = ad_value;
        this.force = force;
    }

    // 积分增长
    public static final int INTEGRAL_GROWTH = 1;

    // 积分页面累计
    public static final int PAGE_ADD = 2;

    // 积分页面起始点
    public static final int PAGE_START = 1;


    /**
     * Omits finish, which therefore stays 0; every other field is set as in the five-argument
     * constructor.
     */
    public ReportNewsBody(String article_url, int status, int ad_value,int force) {
        this.article_url = article_url;
        this.status = status;
        this.ad_value = ad_value;
        this.force = force;
    }
}
