/*
 * Sends JSON POST requests to a configurable server through one shared OkHttp client. An
 * interceptor adds an X-Device header and replaces each request body with an AES-encrypted,
 * MD5-tagged, Base64 form. The same interceptor rewrites each response so its HTTP code equals the
 * JSON status field, or 500 when that field cannot be read. postRaw and postMap enqueue calls. On
 * the main thread they either pass a successful body to the caller's callback or show an error
 * message and dismiss the loading dialog.
 */
package app.network

import android.util.Log
import app.crypto.AesCipher
import com.dalnedex.iasreader.IApplication
import app.common.KeyValueStore
import app.common.MessageHelper
import ias.reader.file.LoadingDialogHelper
import java.io.IOException
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.apache.commons.codec.binary.Base64
import org.apache.commons.codec.digest.DigestUtils
import org.json.JSONObject

object ApiClient {

    /**
     * Delegates every host check to the platform's default HttpsURLConnection verifier.
     */
    private object PlatformHostnameVerifier : HostnameVerifier {
        override fun verify(hostname: String, session: SSLSession): Boolean {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
        }
    }

    // 请求体先做 AES 加密，再拼接 MD5 后整体 Base64
    private fun signPayload(payload: String): String? {
        // The MD5 hex string has 32 characters. Its first 16 become both the AES key and the IV,
        // 16 bytes each, so AES-128 is used.
        val md5 = DigestUtils.md5Hex(payload)
        val key = md5.substring(0, 16)
        val encrypt = AesCipher(key, key).encrypt(payload)
        // The encrypted Base64 is trimmed before joining. The result is the ciphertext, a dot,
        // then the full 32-character MD5 hex, and this whole string is Base64-encoded again.
        val raw = "${encrypt!!.trim()}.${md5}"
        return Base64.encodeBase64String(raw.toByteArray())
    }

    /**
     * The client is built once, on first use of ApiClient, so xdevice is read from KeyValueStore
     * only at that moment. Later changes to that value never reach the header.
     */
    private val client: OkHttpClient = run {
        val xDevice = KeyValueStore.getString("xdevice")
        OkHttpClient.Builder()
            .addInterceptor(Interceptor {
                val builder = it.request().newBuilder()
                builder.addHeader("X-Device", xDevice)
                val request = builder.build()
                // Every request through this client must have a body, and both post methods
                // provide one. A request without a body would throw here.
                val body = request.body!!
                Log.i("iasreader", body.contentType().toString())
                val bodyText = bodyToString(body)
                val signedBuilder = request.newBuilder()
                val signed = signPayload(bodyText)
                // The signed text replaces the original body, and the request is sent as a POST
                // with the JSON media type.
                signedBuilder.post(signed!!.toRequestBody(JSON_MEDIA_TYPE))
                var proceed = it.proceed(signedBuilder.build())
                try {
                    // A response body can be read only once, so the text is wrapped into a new
                    // body below.
                    val res = proceed.body?.string()
                    val replyJson = JSONObject(res)
                    // Overwriting the HTTP code with the JSON status makes isSuccessful in the
                    // callbacks true only for a status between 200 and 299.
                    val code = replyJson.getInt("status")
                    val responseBody = res?.toResponseBody(JSON_MEDIA_TYPE)
                    proceed = proceed.newBuilder().apply {
                        body(responseBody)
                        code(code)
                    }.build()
                } catch (e: Exception) {
                    // 解析失败时返回 500 错误响应
                    val responseBody = "{status:500,message:'请求错误，请检查是否联网'}".toResponseBody(JSON_MEDIA_TYPE)
                    // Any exception lands here, such as a non-JSON body or a missing status. The
                    // replacement body uses unquoted keys and single quotes, which the lenient
                    // org.json parser in the callbacks accepts.
                    proceed = proceed.newBuilder().apply {
                        body(responseBody)
                        code(500)
                    }.build()
                }
                proceed
            })
            .hostnameVerifier(PlatformHostnameVerifier)
            .build()
    }

    /**
     * This is declared after client, which works because the interceptor reads it only when a
     * request runs, after the object is fully initialised.
     */
    private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()

    /**
     * Writes the body into an in-memory buffer and decodes it as UTF-8.
     */
    private fun bodyToString(request: RequestBody): String {
        val buffer = Buffer()
        request.writeTo(buffer)
        return buffer.readUtf8()
    }

    // 服务器地址，可由系统属性 iasreader.server 指定
    private val baseUrl: String
        get() = System.getProperty("iasreader.server", "https://server.example:8443/api/")!!

    /**
     * Removes at most one leading slash, because the default base URL ends with one. For example,
     * "/login" and "login" both give the base followed by "login".
     */
    fun buildUrl(path: String): String {
        val builder = StringBuilder(baseUrl)

        if (path.startsWith("/")) {
            builder.append(path.substring(1))
        } else {
            builder.append(path)
        }

        return builder.toString()
    }

    /**
     * Sends bodyText unchanged, and the interceptor then signs it. If the response has no body, no
     * callback runs at all.
     */
    fun postRaw(path: String, bodyText: String, responseCall: (ResponseBody) -> Unit) {
        val body = bodyText.toRequestBody(JSON_MEDIA_TYPE)
        val request = Request.Builder()
            .url(buildUrl(path))
            .post(body)
            .build()
        client.newCall(request)
            .enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    response.body?.let {
                        // Calling string() consumes the body, so the text is wrapped again before
                        // it is handed to responseCall.
                        val text = it.string()
                        val replyJson = JSONObject(text)
                        Log.i("iasreader", replyJson.getInt("status").toString())
                        GlobalScope.launch(Dispatchers.Main) {
                            // On failure the message falls back to "11" and responseCall is not
                            // called. On success, responseCall runs on the main thread.
                            if (!response.isSuccessful) {
                                // if the response is wrong then get the message and hint
                                val message = replyJson.optString("message", "11")
                                MessageHelper.showMessage(IApplication.getContext(), message)
                                LoadingDialogHelper.dismissLoadingDialog()
                            } else {
                                val responseBody = text.toResponseBody(JSON_MEDIA_TYPE)
                                responseCall(responseBody)
                            }

                        }
                    }
                }
                // Network errors show a fixed error message and dismiss the loading dialog, and
                // the caller's callback is never invoked.
                override fun onFailure(call: Call, e: IOException) {
                    Log.i("iasreader", e.toString())
                    GlobalScope.launch(Dispatchers.Main) {
                        MessageHelper.showMessage(IApplication.getContext(), "请求错误")
                        LoadingDialogHelper.dismissLoadingDialog()
                    }
                }

            })
    }
    /**
     * Follows the same flow as postRaw, but serialises the map with JSONObject. It also appends
     * path to baseUrl directly, skipping buildUrl's slash handling, so "/x" produces a double
     * slash.
     */
    fun postMap(path: String, parameters: HashMap<*, *>, responseCall: (ResponseBody) -> Unit) {
        val json = JSONObject(parameters).toString()
        val body = json.toRequestBody(JSON_MEDIA_TYPE)
        val request = Request.Builder()
            .url(baseUrl + path)
            .post(body)
            .build()
        client.newCall(request)
            .enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    response.body?.let {
                        val text = it.string()
                        val replyJson = JSONObject(text)
                        Log.i("iasreader", replyJson.getInt("status").toString())
                        GlobalScope.launch(Dispatchers.Main) {
                            if (!response.isSuccessful) {
                                // if the response is wrong then get the message and hint
                                val message = replyJson.optString("message", "11")
                                MessageHelper.showMessage(IApplication.getContext(), message)
                                LoadingDialogHelper.dismissLoadingDialog()
                            } else {
                                val responseBody = text.toResponseBody(JSON_MEDIA_TYPE)
                                responseCall(responseBody)
                            }
                        }
                    }
                }
                override fun onFailure(call: Call, e: IOException) {
                    Log.i("iasreader", e.toString())
                    GlobalScope.launch(Dispatchers.Main) {
                        MessageHelper.showMessage(IApplication.getContext(), "请求错误")
                        LoadingDialogHelper.dismissLoadingDialog()
                    }
                }

            })
    }
}
