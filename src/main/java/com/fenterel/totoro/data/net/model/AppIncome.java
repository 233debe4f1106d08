/*
 * Holds one page of shared income posts and the values that ask for the next page.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the shared income posts (v1 common/share/list).
 */
public class AppIncome implements Serializable {

    public List<AppIncomeModel> list;

    public long nextStart;

    public int defaultCount;

    public boolean hasNextPage;

    public static class AppIncomeModel implements Serializable {

        public String nick;

        public String avatar;

        public String image;

        public String desc;

        /**
         * Creation time of the post.
         */
        public long createdTime;
    }
}
