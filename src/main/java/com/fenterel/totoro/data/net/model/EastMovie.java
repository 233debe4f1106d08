/*
 * Serializable holder carrying a single movie_url string field.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class EastMovie implements Serializable {
    public String movie_url;

}
