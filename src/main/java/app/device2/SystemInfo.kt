/*
 * Fills system fields in the constructor from one DeviceInfoReader, calling initReader first and
 * then a fixed sequence of reads. Only deviceName, osVersion, deviceModel and serialNumber are
 * stored. osName is the constant "Android", and the results of the remaining reads are not kept.
 */
package app.device2

import android.content.Context
import app.device.DeviceInfoReader

class SystemInfo(context: Context) {

    val deviceName: String
    val deviceModel: String
    val serialNumber: String
    val osName: String = "Android"
    val osVersion: String

    init {
        val reader = DeviceInfoReader(context)
        reader.initReader()
        reader.readSettingsDeviceName()
        deviceName = reader.readDeviceName()
        osVersion = reader.readOsVersion()
        reader.readBuildInfo()
        reader.readBrand()
        reader.readManufacturer()
        reader.readHardware()
        reader.readProduct()
        reader.readCpuInfo()
        reader.readHostName()
        reader.readDisplay()
        deviceModel = reader.readDeviceModel()
        reader.readBoard()
        reader.readDevice()
        reader.readTags()
        serialNumber = reader.readSerialNumber()
        reader.readFingerprint()
        reader.readUser()
        reader.readTime()
        reader.readLocale()
        reader.readTimezone()
    }
}
