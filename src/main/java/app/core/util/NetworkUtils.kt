package app.core.util

import android.content.Context
import android.net.wifi.WifiManager
import java.net.NetworkInterface

object NetworkUtils {
    /** The Wi-Fi address in dotted form, or null without Wi-Fi. */
    fun getWlanIpv4(context: Context): String? {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        val ip = wifi?.connectionInfo?.ipAddress ?: return null
        if (ip == 0) return null
        return "${ip and 0xff}.${ip shr 8 and 0xff}.${ip shr 16 and 0xff}.${ip shr 24 and 0xff}"
    }

    /** The MAC address of the wlan0 interface, or the one Wi-Fi reports. */
    fun getWlanMac(context: Context): String? {
        val wlan = NetworkInterface.getNetworkInterfaces()?.toList()?.firstOrNull { it.name == "wlan0" }
        val mac = wlan?.hardwareAddress
        if (mac != null) return mac.joinToString(":") { "%02X".format(it) }
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        return wifi?.connectionInfo?.macAddress
    }
}
