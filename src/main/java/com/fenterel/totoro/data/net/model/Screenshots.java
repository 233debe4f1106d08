/*
 * Holds a string array named small, null until set.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class Screenshots implements Serializable {
    public String[] small;
}
