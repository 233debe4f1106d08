/*
 * Registers the fragment on the app's own bus in onCreate and unregisters it in onDestroy. Events
 * are therefore delivered while the fragment is paused or stopped.
 */
package com.fenterel.totoro.fragment.base;

import android.os.Bundle;

import com.fenterel.totoro.service2.EventBus;

/**
 * Lifecycle fragment registered on the app's Otto bus from create until destroy, so it gets
 * events even while its page is in the background.
 */
public abstract class BaseBusDestroyFragment extends BaseLifecycleFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getBus().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering happens before super, so no event reaches a fragment that is partway
        // through being destroyed.
        EventBus.getBus().unregister(this);
        super.onDestroy();
    }
}
