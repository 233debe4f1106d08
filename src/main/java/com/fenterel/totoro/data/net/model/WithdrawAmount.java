/*
 * Withdrawal figures held as nullable Longs (amount, sum_amount, tax_amount and real_amount), plus
 * a tax_desc string and an int type.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class WithdrawAmount implements Serializable{
    public Long amount;
    public Long sum_amount;
    public Long tax_amount;
    public String tax_desc;
    public Long real_amount;
    /**
     * An unset type is 0, which equals DONE; the five constants run from 0 to 4.
     */
    public int type;

    public static final int DONE = 0;
    public static final int NEED_PREMISSION = 1;
    public static final int NEED_REAL_NAME = 2;
    public static final int HAVE_PREMISSION = 3;
    public static final int TAX = 4;
}
