package app.databinding

import com.dalnedex.iasreader.MainActivity

val permissions = arrayOf(
        "android.permission.READ_PHONE_STATE",
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.INSTALL_PACKAGES"
)

fun MainActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        0 -> if (n.a.a.d(*grantResults)) {
            requestPermissionState()
        } else {
            onPermissionDenied()
        }
    }
}

fun MainActivity.requestPermissionStateWithPermissionCheck() {
    if (n.a.a.b(this, *permissions)) {
        requestPermissionState()
    } else {
        e.h.d.a.n(this, permissions, 0)
    }
}
