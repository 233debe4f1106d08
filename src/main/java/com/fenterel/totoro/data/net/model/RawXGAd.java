/*
 * Raw ad response holding one ad list with an image URL, a click URL and a loosely typed extension
 * map.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class RawXGAd implements Serializable {
    public AdList ad_list;

    public class AdList implements Serializable {
        public String image_url;
        public String click_url;
        public Map<String, Object> ad_ext;

        public class AdExt implements Serializable {
            public Map<String, ArrayList<String>> show;
        }
    }

    /**
     * Casts ad_ext's "show" entry to an ArrayList and prints its first element. It throws
     * NullPointerException if ad_list, ad_ext or that entry is null, ClassCastException if the
     * entry is not an ArrayList, and IndexOutOfBoundsException if the list is empty.
     */
    @Override
    public String toString() {
        return "RawXGAd{" +
                "image_url=" + ad_list.image_url +
                " click_url=" + ad_list.click_url +
                " baidu_url=" + (String) ((ArrayList) ad_list.ad_ext.get("show")).get(0) +
                '}';
    }
}
