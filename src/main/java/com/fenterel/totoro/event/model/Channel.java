/*
 * Lists task channels, each with a description and a numeric code, plus a minimum running time and
 * a task amount that default to 60000 ms and 0. All four fields have setters, so a constant's
 * values are mutable state shared across the process. getVal finds a constant by its current code.
 */
package com.fenterel.totoro.event.model;

public enum Channel {
    /**
     * SHAN_DIAN_SHUA and LAUNCH_TASK share a description; the codes run from -1 to 12 and skip 10.
     */
    SHAN_DIAN_SHUA("签到任务", -1), LAUNCH_TASK("签到任务", 0), WAN_DOU_JIA_WALL("黄金任务", 1),
    BAI_DU_WALL("紫金任务", 2), YOU_MI_WALL("有米", 3), DIAN_LE_WALL("点乐", 4), DUO_MOB_WALL("多盟", 8), WAN_PU_WALL("万普", 7),
    DIAN_CAI_WALL("点财", 5), GUO_MOB_WALL("果盟", 9), BEI_DUO_WALL("贝多", 6), ZMOB_WALL("中亿", 11), JXW_WALL("聚享玩",12);

    public final static long DEFAULT_MIN_RUNNING_TIME = 60 * 1000L;
    private long code;
    private String desc;
    private long minRunningTime = DEFAULT_MIN_RUNNING_TIME;
    private long taskAmount = 0;

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    Channel(String desc, long code) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Linear search over values(). It returns null when no constant has the code, so getVal(10) is
     * null, and returns the first match if setCode has made two codes equal.
     */
    public static Channel getVal(long code) {
        for (Channel channel : Channel.values()) {
            if (channel.getCode() == code) {
                return channel;
            }
        }

        return null;
    }

    public long getMinRunningTime() {
        return minRunningTime;
    }

    public void setMinRunningTime(long minRunningTime) {
        this.minRunningTime = minRunningTime;
    }

    public void setTaskAmount(long taskAmount) {
        this.taskAmount = taskAmount;
    }

    public long getTaskAmount() {
        return taskAmount;
    }

    public boolean isMainTaskChannel() {
        return this == SHAN_DIAN_SHUA || this == WAN_DOU_JIA_WALL || this == BAI_DU_WALL;
    }
}
