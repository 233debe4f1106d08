/*
 * Serializable pairing of a winning bill id with its lottery codes.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class CodeByBill implements Serializable {
    public long billId; // 中奖id
    public String[] lotteryCodes; // 中的号对应的奖券
}
