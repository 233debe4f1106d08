/*
 * Reward summary: points, an explanation, all-time, today and yesterday points, a list of records,
 * a QR code URL, and three placements for drawing numbers and text. The placements use the
 * top-level PosterConfigInfo, which includes a font size.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class RewardDetail implements Serializable {

    public long integral;
    public String award_explain;
    public long all_integral;
    public List<Reward> list;
    /**
     * 二维码
     */
    public String code_url;
    /**
     * 第一条 ，第一个大数字
     */
    public PosterConfigInfo code_scope;
    /**
     * 第一条 ，中间分享注册文字
     */
    public PosterConfigInfo str_scope;
    /**
     * 第一条 ，大白色圈里数字
     */
    public PosterConfigInfo integral_scope;

    public long today_integral;
    public long yesterday_integral;

    public String show_pic;
    public String show_str;


    /**
     * Non-static inner class; each record keeps a reference to its RewardDetail, plus its points,
     * status string and time.
     */
    public class Reward implements Serializable {
        public long integral;
        public String status;
        public long time;
    }
}
