/*
 * Serializable task info: amount, APK URL, an installed flag (1 installed, 0 not), maximum install
 * count and required running time.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class MoheInfo implements Serializable {
    /**
     * 任务金额
     */
    public int amount;

    /**
     * apk下载地址
     */
    public String apk_url;

    /**
     * 是否安装 1:已安装 0:未安装
     */
    public int installed;

    /**
     * 最大安装量
     */
    public int max_install;

    /**
     * 运行时长
     */
    public int running_time;
}
