/*
 * Posts the installed version name to the server and compares it with the server's newest version.
 * When the server's version is newer, the result is kept in info before the status is posted.
 * Callers observe updateStatus() and read upgradeInfo() once they see "pack".
 */
package app.update.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.network.ApiClient
import app.update.model.UpdateInfo
import org.json.JSONObject

/** Checks the server for a newer version of the app: "pack" when there is one, else "none". */
class UpdateViewModel(application: Application) : AndroidViewModel(application) {
    private val status = MutableLiveData<String>()
    /**
     * Stays null until a check finds a newer version, and a later "none" does not clear it.
     */
    private var info: UpdateInfo? = null

    fun updateStatus(): LiveData<String> = status

    fun upgradeInfo(): UpdateInfo? = info

    fun start() = checkUpdate()

    fun checkUpdate() {
        val app = getApplication<Application>()
        // A missing version name becomes "", which isNewer reads as 0, so any server version with
        // a nonzero part counts as newer.
        val installed = app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
        ApiClient.postMap("biz/v1/checkUpdate", hashMapOf("version" to installed)) {
            val data = JSONObject(it.string()).getJSONObject("data")
            val newest = UpdateInfo(data.getString("version"), data.getString("downloadUrl"))
            if (isNewer(newest.version, installed)) {
                info = newest
                // postValue, not setValue, so the status can be posted from whichever thread runs
                // the callback.
                status.postValue("pack")
            } else {
                status.postValue("none")
            }
        }
    }

    /** Compares dotted versions part by part as numbers, e.g. 1.10 is newer than 1.9. */
    private fun isNewer(version: String, installed: String): Boolean {
        val versionParts = version.split(".").map { it.toIntOrNull() ?: 0 }
        val installedParts = installed.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(versionParts.size, installedParts.size)) {
            val diff = versionParts.getOrElse(i) { 0 } - installedParts.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        // Equal after padding with zeros is not newer: for example, 1.2 against 1.2.0.
        return false
    }
}
