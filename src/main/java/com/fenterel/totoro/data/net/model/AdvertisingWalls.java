/*
 * Wraps the offer walls of one legacy main page response in a single list.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * Offer walls shown on the legacy main page.
 */
public class AdvertisingWalls implements Serializable {

    public List<AppWall> advertisingWalls;
}
