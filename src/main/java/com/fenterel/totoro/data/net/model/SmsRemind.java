/*
 * Serializable wrapper around a single desc string.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class SmsRemind implements Serializable {
    public String desc;
}
