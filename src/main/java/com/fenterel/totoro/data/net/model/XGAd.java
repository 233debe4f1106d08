/*
 * Flattened ad holding image, click and report URLs, built either through the constructor or by
 * convertFromRaw from a RawXGAd.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 信鸽广告
 */
public class XGAd implements Serializable {
    public String imageUrl;
    public String clickUrl;
    public String reportUrl;

    public XGAd(String imageUrl, String clickUrl, String reportUrl) {
        this.imageUrl = imageUrl;
        this.clickUrl = clickUrl;
        this.reportUrl = reportUrl;
    }

    /**
     * Reads image_url and click_url from raw.ad_list and takes the first entry of the show value
     * in ad_ext as reportUrl. A null raw, ad_list or show list throws NullPointerException, and an
     * empty list throws IndexOutOfBoundsException. A show value that is not an ArrayList throws
     * ClassCastException.
     */
    public static XGAd convertFromRaw(RawXGAd raw) {
        String imageUrl = raw.ad_list.image_url;
        String clickUrl = raw.ad_list.click_url;
        ArrayList<String> list = (ArrayList<String>) raw.ad_list.ad_ext.get("show");
        String reportUrl = list.get(0);
        return new XGAd(imageUrl, clickUrl, reportUrl);
    }

    /**
     * Prints the three URLs in single quotes, for example XGAd{imageUrl='a', clickUrl='b',
     * reportUrl='c'}.
     */
    @Override
    public String toString() {
        return "XGAd{" +
                "imageUrl='" + imageUrl + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                ", reportUrl='" + reportUrl + '\'' +
                '}';
    }
}
