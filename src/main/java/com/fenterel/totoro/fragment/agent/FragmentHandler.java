/*
 * Delivers messages on the main thread for a fragment without keeping that fragment alive. The
 * fragment is held only through a weak reference, and each message is handled only while the
 * fragment is still reachable and added.
 */
package com.fenterel.totoro.fragment.agent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler of SubmitAgentFragment that holds its fragment weakly and drops messages
 * once the fragment is gone or detached.
 */
final class FragmentHandler extends Handler {

    private final WeakReference<Fragment> fragmentRef;

    FragmentHandler(Fragment fragment) {
        super(Looper.getMainLooper());
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void dispatchMessage(Message msg) {
        Fragment fragment = fragmentRef.get();
        // A message posted before the fragment was collected or detached is dropped here instead
        // of being handled against a page that is gone.
        if (fragment != null && fragment.isAdded()) {
            super.dispatchMessage(msg);
        }
    }
}
