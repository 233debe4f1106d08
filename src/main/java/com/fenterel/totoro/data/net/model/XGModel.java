/*
 * Plain, Serializable fields for XG: doneTimes and leftTimes counts, app identity strings, an int
 * award, and ad size, type id and url strings.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class XGModel implements Serializable {
    public int doneTimes;

    public int leftTimes;

    public String appId;
    public String hostPackageName;
    public String appVersion;

    public int award;

    public String adSize;
    public String adTypeId;
    public String url;

    /**
     * Prints every field in declaration order with string values in single quotes, for example
     * doneTimes=2, leftTimes=3, appId='x', and a null string shows as 'null'.
     */
    @Override
    public String toString() {
        return "XGModel{" +
                "doneTimes=" + doneTimes +
                ", leftTimes=" + leftTimes +
                ", appId='" + appId + '\'' +
                ", hostPackageName='" + hostPackageName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", award=" + award +
                ", adSize='" + adSize + '\'' +
                ", adTypeId='" + adTypeId + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
