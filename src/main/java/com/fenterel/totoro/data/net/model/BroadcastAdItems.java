/*
 * Wrapper for the header: the banners in their server order plus one boolean switch.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * Banners of the legacy main page header; launchTasks tells whether the launch task entry shows.
 */
public class BroadcastAdItems implements Serializable {

    public List<BroadcastAdItem> items;

    public boolean launchTasks;
}
