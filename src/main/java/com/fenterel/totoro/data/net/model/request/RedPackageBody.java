/*
 * Pairs an alipay_number with a redpackage value; both are strings, set in the constructor and
 * public afterwards.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class RedPackageBody implements Serializable {
    public String alipay_number;
    public String redpackage;

    public RedPackageBody(String alipay_number, String redpackage) {
        this.alipay_number = alipay_number;
        this.redpackage = redpackage;
    }
}
