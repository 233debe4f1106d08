/*
 * One page of income rows; send id back to get the next page and stop once it comes back null.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the welfare income records (accounts/income/list).
 */
public class IncomeList implements Serializable {

    public List<Rows> rows;

    /**
     * Id of the next page to request; null when there is no further page.
     */
    public Integer id;

    /**
     * amount and date are primitives, so absent values read as 0.
     */
    public static class Rows implements Serializable {

        public String desc;

        public long amount;

        public long date;
    }
}
