/*
 * Holds the signed-in user's profile and balances, with a clone that gives a separate copy for
 * editing or comparison.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * Account and balance of the signed-in user (v1 accounts/{unionId}/get). Amounts are in the minor
 * unit (fen).
 */
public class AccountInfo implements Serializable, Cloneable {

    public long id;

    public String nickName;

    public String mobile;

    public String realName;

    /**
     * Supplier tag of the account; empty for ordinary users.
     */
    public String supplier;

    public long availableCash;

    public long freezeAmount;

    public long uncheckAmount;

    public long totalWithdraw;

    /**
     * Coin balance.
     */
    public long integral;

    public int totalUnusedRedPacketsCount;

    public long totalUnusedRedPacketsAmount;

    public String getNickName() {
        return nickName;
    }

    @Override
    public AccountInfo clone() {
        try {
            return (AccountInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
