/*
 * Holds the refund percentage as a boxed Integer, so it may be null.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class RefundInfo implements Serializable {
    // 退回百分比
    public Integer percent;
}
