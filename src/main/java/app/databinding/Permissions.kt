/*
 * Checks and requests three runtime permissions for MainActivity, all under request code 0. If
 * every permission is already held, requestPermissionState runs at once. Otherwise the system
 * dialog is shown, and onRequestPermissionsResult sends the outcome to requestPermissionState or
 * onPermissionDenied.
 */
package app.databinding

import androidx.core.app.ActivityCompat
import com.dalnedex.iasreader.MainActivity
import permissions.dispatcher.PermissionUtils

val permissions = arrayOf(
        "android.permission.READ_PHONE_STATE",
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
)

fun MainActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        // Results for any other request code are ignored.
        0 -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            requestPermissionState()
        } else {
            onPermissionDenied()
        }
    }
}

fun MainActivity.requestPermissionStateWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *permissions)) {
        requestPermissionState()
    } else {
        ActivityCompat.requestPermissions(this, permissions, 0)
    }
}
