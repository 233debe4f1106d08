/*
 * Holds the banner images shown above the shared income posts.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * Header banners of the shared income page (v1 common/share/banner).
 */
public class AppIncomeBanner implements Serializable {

    public List<Banner> list;

    public static class Banner implements Serializable {

        public String image;
    }
}
