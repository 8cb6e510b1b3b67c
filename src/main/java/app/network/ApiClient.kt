package app.network

import android.util.Log
import app.crypto.AesCipher
import com.dalnedex.iasreader.IApplication
import ias.reader.file.LoadingDialogHelper
import java.io.IOException
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import k.a0
import k.b0
import k.c0
import k.d0
import k.w
import k.x
import k.y
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

object ApiClient {

    private object PlatformHostnameVerifier : HostnameVerifier {
        override fun verify(hostname: String, session: SSLSession): Boolean {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
        }
    }

    // 请求体先做 AES 加密，再拼接 MD5 后整体 Base64
    private fun signPayload(payload: String): String? {
        val md5 = m.a.a.a.b.a.e(payload)
        val k = md5.substring(0, 16)
        val encrypt = AesCipher(k, k).encrypt(payload)
        val raw = "${encrypt!!.trim()}.${md5}"
        return m.a.a.a.a.a.q(raw.toByteArray())
    }

    private val client: y = run {
        val xDevice = KeyValueStore.getValue("xdevice")
        y.a()
            .a(w {
                val builder = it.b().h()
                builder.a("X-Device", xDevice)
                val request = builder.b()
                val body = request.a()!!
                Log.i("iasreader", body.b().toString())
                val s = bodyToString(body)
                val signedBuilder = request.h()
                val s1 = signPayload(s)
                signedBuilder.f(b0.a.a(s1!!, JSON_MEDIA_TYPE))
                var proceed = it.a(signedBuilder.b())
                try {
                    val res = proceed.a()?.n()
                    val jSONObject = JSONObject(res)
                    val code = jSONObject.getInt("status")
                    val responseBody = if (res != null) d0.e.a(res, JSON_MEDIA_TYPE) else null
                    proceed = proceed.J().apply {
                        b(responseBody)
                        g(code)
                    }.c()
                } catch (e: Exception) {
                    // 解析失败时返回 500 错误响应
                    val responseBody = d0.e.a("{status:500,message:'请求错误，请检查是否联网'}", JSON_MEDIA_TYPE)
                    proceed = proceed.J().apply {
                        b(responseBody)
                        g(500)
                    }.c()
                }
                proceed
            })
            .F(PlatformHostnameVerifier)
            .b()
    }

    private val JSON_MEDIA_TYPE = x.e.a("application/json; charset=utf-8")

    private fun bodyToString(request: b0): String {
        val buffer = l.e_2()
        request.e(buffer)
        return buffer.M()
    }

    fun buildUrl(path: String): String {
        val builder = StringBuilder("https://server.example:8443/api/")

        if (path.startsWith("/")) {
            builder.append(path.substring(1))
        } else {
            builder.append(path)
        }

        return builder.toString()
    }

    fun postRaw(path: String, bodyText: String, responseCall: (d0) -> Unit) {
        val body = b0.a.a(bodyText, JSON_MEDIA_TYPE)
        val request = a0.a()
            .h(buildUrl(path))
            .f(body)
            .b()
        client.u(request)
            .m(object : k.g_2 {
                override fun a(call: k.f_2, response: c0) {
                    response.a()?.let {
                        val s = it.n()
                        val jSONObject = JSONObject(s)
                        Log.i("iasreader", jSONObject.getInt("status").toString())
                        GlobalScope.launch(Dispatchers.Main) {
                            if (!response.y()) {
                                // if the response is wrong then get the message and hint
                                val message = jSONObject.optString("message", "11")
                                MessageHelper.showMessage(IApplication.getContext(), message)
                                LoadingDialogHelper.dismissLoadingDialog()
                            } else {
                                val responseBody = d0.e.a(s, JSON_MEDIA_TYPE)
                                responseCall(responseBody)
                            }

                        }
                    }
                }
                override fun b(call: k.f_2, e: IOException) {
                    Log.i("iasreader", e.toString())
                    GlobalScope.launch(Dispatchers.Main) {
                        MessageHelper.showMessage(IApplication.getContext(), "请求错误")
                        LoadingDialogHelper.dismissLoadingDialog()
                    }
                }

            })
    }
    fun postMap(path: String, parameters: HashMap<*, *>, responseCall: (d0) -> Unit) {
        val json = JSONObject(parameters as Map<*, *>).toString()
        val body = b0.a.a(json, JSON_MEDIA_TYPE)
        val request = a0.a()
            .h("https://server.example:8443/api/" + path)
            .f(body)
            .b()
        client.u(request)
            .m(object : k.g_2 {
                override fun a(call: k.f_2, response: c0) {
                    response.a()?.let {
                        val s = it.n()
                        val jSONObject = JSONObject(s)
                        Log.i("iasreader", jSONObject.getInt("status").toString())
                        GlobalScope.launch(Dispatchers.Main) {
                            if (!response.y()) {
                                // if the response is wrong then get the message and hint
                                val message = jSONObject.optString("message", "11")
                                MessageHelper.showMessage(IApplication.getContext(), message)
                                LoadingDialogHelper.dismissLoadingDialog()
                            } else {
                                val responseBody = d0.e.a(s, JSON_MEDIA_TYPE)
                                responseCall(responseBody)
                            }
                        }
                    }
                }
                override fun b(call: k.f_2, e: IOException) {
                    Log.i("iasreader", e.toString())
                    GlobalScope.launch(Dispatchers.Main) {
                        MessageHelper.showMessage(IApplication.getContext(), "请求错误")
                        LoadingDialogHelper.dismissLoadingDialog()
                    }
                }

            })
    }
}
