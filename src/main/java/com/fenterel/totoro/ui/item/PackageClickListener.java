/*
 * Click listener that reads the package bound to the item view when it is tapped and posts a
 * PackageEnterEvent with its package name on the app's event bus.
 */
package com.fenterel.totoro.ui.item;

import android.view.View;

import com.fenterel.totoro.fragment.main.MainFragment;
import com.fenterel.totoro.service2.EventBus;

/**
 * Tap on an app package tile: asks the main page (through the bus) to open that package's
 * detail.
 */
final class PackageClickListener implements View.OnClickListener {

    private final AppPackageItemView itemView;

    PackageClickListener(AppPackageItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        // Nothing is posted while the item has no package bound.
        if (itemView.appPackage != null) {
            EventBus.getBus().post(new MainFragment.PackageEnterEvent(itemView.appPackage.packageName));
        }
    }
}
