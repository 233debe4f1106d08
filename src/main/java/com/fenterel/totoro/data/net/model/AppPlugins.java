/*
 * Wraps the plugin apps of one legacy main page response in a single list.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class AppPlugins implements Serializable {

    public List<AppPlugin> sdsPluginPackages;
}
