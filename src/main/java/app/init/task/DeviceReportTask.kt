/*
 * Collects device identity, OS, app version and WLAN details into a DeviceInfo. It stores the
 * values derived from them in KeyValueStore, then posts the serialized JSON to the device-info
 * endpoint.
 */
package app.init.task

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log
import app.device.DeviceInfo
import app.init.InitTask
import app.network.ApiClient
import app.common.KeyValueStore
import app.core.util.NetworkUtils
import app.device2.NetworkInfo
import app.device2.SystemInfo

class DeviceReportTask : InitTask {
    override fun init(context: Context) {
        val networkInfo = NetworkInfo(context)
        val systemInfo = SystemInfo(context)

        // Get the Android ID
        val androidId: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        val devInfo = DeviceInfo()
        devInfo.deviceId = androidId
        devInfo.deviceName = systemInfo.deviceName
        devInfo.platformId = "ANDROID"
        devInfo.softwareId = "AND_GUARD_ANDROID_CLOUD_BOX" // 软件标识符
        devInfo.softwareVersion = networkInfo.appVersion
        devInfo.os = "${systemInfo.osName} ${systemInfo.osVersion}"
        devInfo.systemType = "ANDROID"
        devInfo.tenantId = "ANONYMOUS"
        // The first entry of SUPPORTED_ABIS is the device's preferred ABI.
        devInfo.systemBit = Build.SUPPORTED_ABIS[0]
        devInfo.wlanIpv4 = NetworkUtils.getWlanIpv4(context=context)
        devInfo.wlanMac = NetworkUtils.getWlanMac(context=context)
        // Joins four fields with semicolons in the form
        // "ANDROID;<androidId>;AND_GUARD_ANDROID_CLOUD_BOX;<version>". A null version is written
        // as the text "null".
        val xDevice = "${devInfo.platformId};${devInfo.deviceId};${devInfo.softwareId};${devInfo.softwareVersion}"
        KeyValueStore.put("xdevice", xDevice)
        // appVersion is stored only when a version was found, so a missing version leaves any
        // earlier stored value in place.
        if (devInfo.softwareVersion != null){
            KeyValueStore.put("appVersion",devInfo.softwareVersion!!)
        }
        val params = devInfo.toJson().toString()
        KeyValueStore.put("deiceInfo",params)
        // The same JSON string that was just stored is sent as the raw body, and the completion
        // lambda only logs.
        ApiClient.postRaw("/biz/v1/postDeviceInfo", params){
            // Here goes the code that will be executed after the POST request is done.
            Log.i("iasreader","访问完成了。")
        }

    }
}
