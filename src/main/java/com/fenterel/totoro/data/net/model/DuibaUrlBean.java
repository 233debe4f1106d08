/*
 * Serializable holder carrying one url string and nothing else.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class DuibaUrlBean implements Serializable {

    public String url;
}
