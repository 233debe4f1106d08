/*
 * Ties bus registration to the resumed state.
 */
package com.fenterel.totoro.fragment.base;

import com.fenterel.totoro.service2.EventBus;

/**
 * Lifecycle fragment registered on the app's Otto bus only while it is resumed.
 */
public abstract class BaseBusFragment extends BaseLifecycleFragment {

    @Override
    public void onResume() {
        super.onResume();
        // Registration follows super.onResume and mirrors the unregister in onPause, so each
        // resume has exactly one matching pause.
        EventBus.getBus().register(this);
    }

    @Override
    public void onPause() {
        EventBus.getBus().unregister(this);
        super.onPause();
    }
}
