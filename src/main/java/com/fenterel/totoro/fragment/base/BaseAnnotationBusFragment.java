/*
 * Registers the fragment on greenrobot's default EventBus in onCreate and unregisters it in
 * onDestroy, so subscriber methods receive events for the whole lifetime of the instance.
 */
package com.fenterel.totoro.fragment.base;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * Annotation-built fragment that receives EventBus events from create to destroy.
 */
public class BaseAnnotationBusFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice, which greenrobot EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering after super means the bus stays connected until the base teardown has run.
        EventBus.getDefault().unregister(this);
    }
}
