/*
 * Carries the current and guessed points and a force flag that equals IS_FORCE once video time is
 * reached.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class NewsIntegral implements Serializable {
    /**
     * 当前用户积分
     */
    public long integral;
    /**
     * 猜测的积分
     */
    public long now_integral;

    // 是否达到激励视频时间(1为达到,可强制观看视频页面,0为未达到)
    public int force;
    /**
     * Final but not static, so every instance holds its own copy of the value 1.
     */
    public final int IS_FORCE = 1;
}
