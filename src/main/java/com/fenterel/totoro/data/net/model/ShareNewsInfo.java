/*
 * Serializable record of a shared news item, holding its url, id, count and integral value.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class ShareNewsInfo implements Serializable {
    public String url;
    public int id;
    public int count;

    public int integral;
}
