package app.device

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.TrafficStats
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import java.util.Locale
import java.util.TimeZone

/**
 * Reads the device's facts from Build, Settings, the package info and the network services.
 */
class DeviceInfoReader(private val context: Context) {
    private var packageInfo: android.content.pm.PackageInfo? = null

    fun initReader() {
        packageInfo = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    fun readSettingsDeviceName(): String = Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME) ?: ""

    fun readDeviceName(): String = readSettingsDeviceName().ifEmpty { "${Build.MANUFACTURER} ${Build.MODEL}" }

    fun readOsVersion(): String = Build.VERSION.RELEASE ?: ""

    fun readAppVersion(): String? {
        if (packageInfo == null) initReader()
        return packageInfo?.versionName
    }

    fun readBuildInfo(): String = Build.ID
    fun readBrand(): String = Build.BRAND
    fun readManufacturer(): String = Build.MANUFACTURER
    fun readHardware(): String = Build.HARDWARE
    fun readProduct(): String = Build.PRODUCT
    fun readCpuInfo(): String = Build.SUPPORTED_ABIS.joinToString(",")
    fun readHostName(): String = Build.HOST
    fun readDisplay(): String = Build.DISPLAY
    fun readDeviceModel(): String = Build.MODEL
    fun readBoard(): String = Build.BOARD
    fun readDevice(): String = Build.DEVICE
    fun readTags(): String = Build.TAGS
    fun readSerialNumber(): String = Build.UNKNOWN
    fun readFingerprint(): String = Build.FINGERPRINT
    fun readUser(): String = Build.USER
    fun readTime(): Long = Build.TIME
    fun readLocale(): String = Locale.getDefault().toString()
    fun readTimezone(): String = TimeZone.getDefault().id

    fun readNetworkInfo(): String {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return connectivity?.activeNetworkInfo?.typeName ?: "NONE"
    }

    fun probeNetwork(): Boolean {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return connectivity?.activeNetworkInfo?.isConnected == true
    }

    fun readTraffic(): Long = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes()

    fun readSignal(): Int {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        return wifi?.connectionInfo?.rssi ?: 0
    }

    fun readCarrier(): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        return telephony?.networkOperatorName ?: ""
    }
}
