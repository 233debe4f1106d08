/*
 * Serializable integral balance view: a description, the current integral, day text, two boolean
 * flags and a list of ListBean tiers.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class IntegralList implements Serializable {

    /**
     * list : [{"drawAmount":1,"needIntegral":10},{"drawAmount":2,"needIntegral":20},{"drawAmount":3,"needIntegral":30},{"drawAmount":4,"needIntegral":40},{"drawAmount":5,"needIntegral":50},{"drawAmount":6,"needIntegral":60},{"drawAmount":7,"needIntegral":70},{"drawAmount":8,"needIntegral":80},{"drawAmount":9,"needIntegral":90}]
     * desc : 收款人 *** 已提现5元
     * integral : 1949
     */

    public String desc;
    public int integral;
    public String day;
    public boolean refuseType;
    public boolean integralType;
    public List<ListBean> list;

    /**
     * Each tier pairs a drawAmount with the needIntegral it requires. It is a non-static inner
     * class, so each tier is bound to an IntegralList instance.
     */
    public  class ListBean  implements Serializable    {
        /**
         * drawAmount : 1
         * needIntegral : 10
         */

        public int drawAmount;
        public int needIntegral;
    }
}
