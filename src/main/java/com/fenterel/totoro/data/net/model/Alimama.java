/*
 * Holds the item list of one Alimama search response, nested as data.pageList.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * Result of the Alimama item search.
 */
public class Alimama implements Serializable {

    public Data data;

    public static class Data implements Serializable {

        public List<PageList> pageList;

        /**
         * An item found; prices in yuan.
         */
        public static class PageList implements Serializable {

            /**
             * Boxed, so it is null when an item has no id.
             */
            public Long auctionId;

            public String title;

            public String pictUrl;

            public double zkPrice;

            /**
             * Commission rate in percent.
             */
            public double tkRate;

            /**
             * Commission fee in yuan.
             */
            public double tkCommFee;
        }
    }
}
