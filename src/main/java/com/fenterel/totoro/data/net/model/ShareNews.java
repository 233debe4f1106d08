/*
 * Holds the points for sharing news as a string.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class ShareNews implements Serializable {
    public String integral;
}
