/*
 * Hosts the push SDK inside an Android service by passing each lifecycle callback to the
 * GTServiceManager singleton. Binding, creation, start commands, destruction and low-memory
 * signals are forwarded after the framework's own handling runs.
 */
package com.fenterel.totoro.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.igexin.sdk.GTServiceManager

class GTPushService : Service() {
    override fun onBind(intent: Intent?): IBinder {
        return GTServiceManager.getInstance().onBind(intent)
    }

    override fun onCreate() {
        super.onCreate()
        GTServiceManager.getInstance().onCreate(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // The manager's return value, not super's, sets the restart mode the system applies if it
        // kills this service.
        return GTServiceManager.getInstance().onStartCommand(this, intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        GTServiceManager.getInstance().onDestroy()

    }

    override fun onLowMemory() {
        super.onLowMemory()
        GTServiceManager.getInstance().onLowMemory()
    }
}
