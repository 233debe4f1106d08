// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), not served by any registry: only the members this app calls.
package com.alibaba.baichuan.trade.biz.context;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a finished trade. The stand-in never produces one (see AlibcTrade).
 */
public class AlibcTradeResult {

    public PayResult payResult;

    public static class PayResult {
        public List<String> paySuccessOrders = new ArrayList<>();
    }
}
