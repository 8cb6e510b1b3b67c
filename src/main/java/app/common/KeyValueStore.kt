package app.common

import android.content.Context
import com.dalnedex.iasreader.IApplication

/**
 * Small string store kept in the application's SharedPreferences.
 */
object KeyValueStore {
    private val preferences
        get() = IApplication.getContext().getSharedPreferences("iasreader", Context.MODE_PRIVATE)

    fun getString(key: String): String = preferences.getString(key, "") ?: ""

    fun put(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }
}
