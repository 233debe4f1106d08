package com.fenterel.totoro.plugin;

import com.fenterel.totoro.data.net.model.AppPlugin;

/**
 * Progress of a plugin's download or install, posted on the app bus. type: 0 download started,
 * 1 downloading (progress in percent), 2 download failed, 3 download finished, 4 installing,
 * 5 install failed, 6 ready to install, 7 update started, 8 update failed, 9 update ready to
 * install.
 */
public class PluginEvent {
    public final AppPlugin plugin;
    public final int type;
    public final int progress;

    public PluginEvent(AppPlugin plugin, int type, int progress) {
        this.plugin = plugin;
        this.type = type;
        this.progress = progress;
    }
}
