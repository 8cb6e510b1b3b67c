package app.common

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException

object ApkDownloader {
    private val client = OkHttpClient()

    /** Fetches url on OkHttp's thread; the callback gets error = true and no body on a failure. */
    fun download(url: String, callback: (error: Boolean, body: ResponseBody?) -> Unit) {
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            callback(true, null)
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) callback(false, response.body) else callback(true, null)
            }

            override fun onFailure(call: Call, e: IOException) {
                callback(true, null)
            }
        })
    }
}
