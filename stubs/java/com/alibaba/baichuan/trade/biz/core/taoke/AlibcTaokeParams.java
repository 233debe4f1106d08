// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), not served by any registry: only the members this app calls.
package com.alibaba.baichuan.trade.biz.core.taoke;

/**
 * Affiliate (taoke) ids: pid, unionId and subPid.
 */
public class AlibcTaokeParams {

    private final String pid;
    private final String unionId;
    private final String subPid;

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
        this.pid = pid;
        this.unionId = unionId;
        this.subPid = subPid;
    }
}
