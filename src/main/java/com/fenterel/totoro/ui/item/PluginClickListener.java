/*
 * Click listener that decides at tap time whether to launch an installed plugin app or start its
 * install through PluginInstaller.
 */
package com.fenterel.totoro.ui.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenterel.appmanager.query.AppQuery;
import com.fenterel.totoro.plugin.PluginInstaller;

/**
 * Tap on a plugin tile: starts the plugin when it is installed, otherwise has it installed. Reads
 * the plugin bound at the time of the tap.
 */
final class PluginClickListener implements View.OnClickListener {

    private final AppPluginItemView itemView;

    PluginClickListener(AppPluginItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (itemView.appPlugin == null) {
            return;
        }
        Context context = itemView.getContext();
        String packageName = itemView.appPlugin.packageName;
        // The launch intent is only asked for when the package is installed. An installed package
        // with no launcher activity also gives null, and that case falls through to the install.
        Intent launch = AppQuery.isInstalled(packageName, context)
                ? context.getPackageManager().getLaunchIntentForPackage(packageName) : null;
        if (launch != null) {
            // NEW_TASK lets startActivity work from a context that is not an activity, and the
            // plugin opens in its own task.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        } else {
            PluginInstaller.getInstance().install(context, packageName);
        }
    }
}
