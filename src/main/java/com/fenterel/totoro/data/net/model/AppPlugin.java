/*
 * Describes a plugin app of the legacy main page.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * A plugin app listed on the legacy main page; sort is its position among the walls.
 */
public class AppPlugin implements Serializable {

    public String name;

    public String packageName;

    public String iconUrl;

    public String desc;

    public long sort;
}
