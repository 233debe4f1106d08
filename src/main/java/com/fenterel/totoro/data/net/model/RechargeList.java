/*
 * Bill entry whose type holds a code that RechargeType.getVal resolves, not an ordinal, so codes
 * start at 1.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * An entry of the lottery balance history (lottery/account/billList).
 */
public class RechargeList implements Serializable {

    public String title;

    /**
     * RechargeType code.
     */
    public int type;

    public long amount;

    public long time;

    public enum RechargeType {
        PAY(1),
        INCOME(2);

        /**
         * An explicit code, independent of declaration order, so reordering the constants does not
         * change what they mean.
         */
        private final int code;

        RechargeType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * The type with the given code, or null when none has it.
         */
        public static RechargeType getVal(int code) {
            // Linear scan over the constants; getVal(2) returns INCOME, while getVal(0) matches
            // nothing and falls through to null.
            for (RechargeType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return null;
        }
    }
}
