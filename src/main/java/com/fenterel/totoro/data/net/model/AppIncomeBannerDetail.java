/*
 * Holds the title and address of the page a banner opens.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * Page opened from the shared income banner (v1 common/share/detail).
 */
public class AppIncomeBannerDetail implements Serializable {

    public String title;

    public String url;
}
