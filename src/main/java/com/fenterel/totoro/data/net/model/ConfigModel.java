/*
 * Serializable app configuration with reward, share and page settings plus a version check.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class ConfigModel implements Serializable {

    private static final int CODE_VERSION = 1;

    public long invited_award = 40;// 邀请成功的奖励===后台返回
    public long scan_award = 10; // 查看二维码奖励====后台返回
    public long commision_percent = 10; // 佣金奖励====后台返回
    public long deadLine; //推广场景结束时间
    public String share_title;
    public String share_content;
    public String[] withdraw_scope; //提现额度====后台返回
    public String discover_url; // ----发现页的地址，由上下游定义
    public int version = CODE_VERSION; // 当前单品的版本号，由上下游统一提供。
    public String background_image; //背景图片
    public String inviteBackground;  // 分享页面动态背景

    /**
     * Returns true only when version is below CODE_VERSION (1). With the default of 1 the result
     * is false, while a version of 0 makes it true.
     */
    public boolean isVersionLow() {
        return version < CODE_VERSION;
    }
}
