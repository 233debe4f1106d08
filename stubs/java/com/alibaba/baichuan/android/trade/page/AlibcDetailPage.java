// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), not served by any registry: only the members this app calls.
package com.alibaba.baichuan.android.trade.page;

/**
 * The Taobao item detail page of one item id.
 */
public class AlibcDetailPage {

    private final String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }
}
