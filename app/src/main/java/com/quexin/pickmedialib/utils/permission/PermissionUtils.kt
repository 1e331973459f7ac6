/*
 * Runtime permission requests from any ComponentActivity without launchers registered in advance:
 * each call registers a one-shot launcher under a fresh key and unregisters it when the answer
 * arrives.
 */
package com.quexin.pickmedialib.utils.permission

import android.app.Activity
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

object PermissionUtils {
    private var seq = 0

    interface Callback {
        fun onGranted()
        fun onDenied() {}
    }

    /** Granted already: onGranted at once; else asks Android and hands the answer to callback. */
    @JvmStatic
    fun request(activity: Activity, reason: String, callback: Callback, vararg perms: String) {
        // all is true for no permissions, so an empty list is granted at once.
        if (perms.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            callback.onGranted()
            return
        }
        val registry = (activity as ComponentActivity).activityResultRegistry
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        launcher = registry.register("permission_" + seq++, ActivityResultContracts.RequestMultiplePermissions()) {
            launcher?.unregister()
            // An empty answer, as when the request is interrupted, counts as denied, and every
            // permission must be granted.
            if (it.isNotEmpty() && it.values.all { granted -> granted }) callback.onGranted()
            else {
                Toast.makeText(activity, "未授予权限，$reason", Toast.LENGTH_SHORT).show()
                callback.onDenied()
            }
        }
        launcher.launch(arrayOf(*perms))
    }
}
