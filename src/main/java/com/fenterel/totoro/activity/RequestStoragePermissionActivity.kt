/*
 * Asks for external storage access when launched and closes itself once the answer is known. If
 * write access is already granted, it finishes at once. Otherwise onCreate requests both write and
 * read access, and onRequestPermissionsResult decides what happens next. Any denied entry shows a
 * dialog that cannot be dismissed, whose one button opens this app's system settings page and then
 * finishes. When every entry is granted, the activity simply finishes.
 */
package com.fenterel.totoro.activity

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import com.fenterel.totoro.R
import com.fenterel.ui.activity.BaseTransitionAppcompatActivity

class RequestStoragePermissionActivity : BaseTransitionAppcompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the write permission is checked here, yet both write and read are requested.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), 1)
        } else {
            finish()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // requestCode is ignored, so every result takes this same path. An empty grantResults
        // array skips the loop and reaches finish().
        for (i in grantResults.indices) {
            val result = grantResults[i]
            if (result != PackageManager.PERMISSION_GRANTED) {
                val dialog = AlertDialog.Builder(this).create()
                dialog.setMessage(getString(R.string.storage_no_permission))
                // With both cancel paths off, the settings button is the only way to close the
                // dialog and, with it, this activity.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setButton(getString(R.string.usage_stats_set_action), DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    // Open this app's settings page so the user can grant the permission
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.parse("package:" + packageName)
                    startActivity(intent)
                    finish()
                })
                dialog.show()
                // Returning keeps the finish() below from closing the activity while the dialog
                // waits for the user.
                return
            }
        }
        finish()
    }

}
