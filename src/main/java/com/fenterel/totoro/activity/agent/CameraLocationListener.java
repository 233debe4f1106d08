/*
 * Forwards every Baidu location callback, unchanged, to onLocationReceived on the CameraActivity
 * passed to create. The listener keeps no state beyond that activity reference.
 */
package com.fenterel.totoro.activity.agent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Passes each Baidu location fix to CameraActivity.onLocationReceived.
 */
final class CameraLocationListener
    implements BDLocationListener
{

    private final CameraActivity activity;

    private CameraLocationListener(CameraActivity activity) {
        this.activity = activity;
    }

    public static BDLocationListener create(CameraActivity activity) {
        return new CameraLocationListener(activity);
    }

    public void onReceiveLocation(BDLocation location) {
        activity.onLocationReceived(location);
    }

}
