// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), not served by any registry: only the members this app calls.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    H5
}
