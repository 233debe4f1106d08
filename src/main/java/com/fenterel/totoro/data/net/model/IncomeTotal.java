/*
 * Serializable income line with a title, a description, a nullable Integer id and a long amount.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class IncomeTotal implements Serializable {
    public String title;
    public String desc;
    public Integer id;
    public long amount;
}
