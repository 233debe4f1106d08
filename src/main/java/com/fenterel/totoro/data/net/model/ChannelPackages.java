/*
 * Serializable wrapper holding the list of channel app packages.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class ChannelPackages implements Serializable {
    public List<AppPackage> sdsChannelPackages;
}
