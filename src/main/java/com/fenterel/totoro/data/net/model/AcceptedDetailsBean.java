/*
 * Carries one ledger page as rows of entries, each with its direction, amount, balance before the
 * entry, tax and date.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the balance ledger (amount/income, settlement and frozen income lists).
 */
public class AcceptedDetailsBean implements Serializable {

    /**
     * Gson leaves this null when the response has no rows field.
     */
    public List<AcceptedDetail> rows;

    public static class AcceptedDetail implements Serializable {

        public String desc;

        public String type_name;

        /**
         * "IN" for money coming in, anything else for money going out.
         */
        public String in_out;

        public long amount;

        /**
         * Balance before this entry.
         */
        public long available_amount;

        public long tax;

        public long date;
    }
}
