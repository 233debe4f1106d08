/*
 * Four withdrawal states whose ordinal() follows declaration order from 0 to 3, so reordering them
 * changes any stored ordinal.
 */
package com.fenterel.totoro.data.net.model;

public enum WithdrawStatus {
    /**
     * 提现条目
     */
    WITHDRAW_ENTRY,
    /**
     * 提现已批准
     */
    WITHDRAW_APPROVED,
    /**
     * 提现失败
     */
    WITHDRAW_REFUSED,
    /**
     * 提现完成
     */
    WITHDRAW_SUCCESS
}
