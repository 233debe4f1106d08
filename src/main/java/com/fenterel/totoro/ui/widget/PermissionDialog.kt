/*
 * Dialog that either requests a given set of runtime permissions or, when none were set, opens
 * this app's details screen in system settings. The confirm action is registered inside the
 * override of a(), and super.a() is called after it, so setPermissions must be called before a()
 * runs for the request path to be taken.
 */
package com.fenterel.totoro.ui.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.ActivityCompat
import com.fenterel.totoro.R
import com.fenterel.totoro.activity.AgentDetailFragmentsActivity
import me.drakeet.materialdialog.a_2

/**
 * 打开应用权限对话框
 */
class PermissionDialog(c: Context) : a_2(c) {

    private var context: Context? = c

    private var permissions: Array<String>? = null

    init {
        a(R.string.open_permission)
        b(R.string.cancel, {
            pair ->
            b()
        })
    }

    override fun a() {
        a(R.string.usage_stats_set_action, {
            pair ->
            permissions?.let {
                // Only an AgentDetailFragmentsActivity host gets recordRequestTime() before the
                // request, and request code 1 is what the host's permission result callback
                // receives.
                if (context!! is AgentDetailFragmentsActivity) {
                    (context!! as AgentDetailFragmentsActivity).recordRequestTime()
                }
                ActivityCompat.requestPermissions(context!! as Activity, it, 1)

            } ?: let {
                val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.parse("package:${context!!.packageName}")
                context!!.startActivity(intent)
            }
            b()
        })
        super.a()
    }

    fun setPermissions(permission: Array<String>): PermissionDialog {
        permissions = permission
        return this
    }

}
