/*
 * Reads network details through one DeviceInfoReader in the constructor and keeps only the network
 * info string and the app version. The other reader calls run in between, and their results are
 * not stored.
 */
package app.device2

import android.content.Context
import app.device.DeviceInfoReader

class NetworkInfo(context: Context) {

    val info: String
    val appVersion: String?

    init {
        val reader = DeviceInfoReader(context)
        info = reader.readNetworkInfo()
        reader.probeNetwork()
        reader.readTraffic()
        reader.readSignal()
        reader.readCarrier()
        appVersion = reader.readAppVersion()
    }
}
