// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), not served by any registry: only the members this app calls.
package com.alibaba.baichuan.android.trade.model;

/**
 * How a trade page is opened.
 */
public class AlibcShowParams {

    private final OpenType openType;
    private final boolean needClose;

    public AlibcShowParams(OpenType openType, boolean needClose) {
        this.openType = openType;
        this.needClose = needClose;
    }
}
