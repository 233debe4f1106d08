/*
 * One red packet with an id, amount, name, desc and disableDesc, plus minWithdrawAmount as a long.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class WithdrawRedPacket implements Serializable {

    public long id;
    public long amount;
    public String desc;
    public String name;
    public String disableDesc;
    public long minWithdrawAmount;
}
