/*
 * Holds a code plus a detail URL and an active URL, all strings.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class MainActivePop implements Serializable {

    public String code;
    public String detail_url;
    public String active_url;
}
