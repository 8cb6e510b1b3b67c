/*
 * Holds a device's identity, network addresses, OS and software details as nullable strings that
 * callers set one by one, and turns them into a flat JSON object through toJson. The class itself
 * does no validation and derives no values.
 */
package app.device

import org.json.JSONObject

class DeviceInfo {
    var deviceId: String? = null
    var tenantId: String? = null
    var deviceName: String? = null
    var platformId: String? = null
    var lanIpv4: String? = null
    var lanIpv6: String? = null
    var wlanIpv4: String? = null
    var wlanIpv6: String? = null
    var lanMac: String? = null
    var wlanMac: String? = null
    var os: String? = null
    var systemType: String? = null
    var systemBit: String? = null
    var softwareId: String? = null
    var softwareVersion: String? = null
    var site: String? = null

    /**
     * Each field is written under its own property name. With org.json, putting a null value
     * removes the key, so unset fields are left out rather than written as JSON null. The method
     * returns null only if building the object throws, and it prints the stack trace first.
     */
    fun toJson(): JSONObject? {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("deviceId", deviceId)
            jsonObject.put("tenantId", tenantId)
            jsonObject.put("deviceName", deviceName)
            jsonObject.put("platformId", platformId)
            jsonObject.put("lanIpv4", lanIpv4)
            jsonObject.put("lanIpv6", lanIpv6)
            jsonObject.put("wlanIpv4", wlanIpv4)
            jsonObject.put("wlanIpv6", wlanIpv6)
            jsonObject.put("lanMac", lanMac)
            jsonObject.put("wlanMac", wlanMac)
            jsonObject.put("os", os)
            jsonObject.put("systemType", systemType)
            jsonObject.put("systemBit", systemBit)
            jsonObject.put("softwareId", softwareId)
            jsonObject.put("softwareVersion", softwareVersion)
            jsonObject.put("site", site)
            return jsonObject
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

}
