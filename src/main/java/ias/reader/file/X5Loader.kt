package ias.reader.file

import android.content.Context
import android.util.Log
import com.tencent.smtt.sdk.QbSdk

/** Starts the document reader core (X5) that TbsReaderView renders with. */
object X5Loader {
    /** refreshCoreState's answer once the core is loaded. */
    const val CORE_READY = 5

    fun initX5(context: Context) {
        QbSdk.initX5Environment(context.applicationContext, object : QbSdk.PreInitCallback {
            // Nothing here waits for core init; refreshCoreState reports readiness instead.
            override fun onCoreInitFinished() {}

            override fun onViewInitFinished(loaded: Boolean) {
                // The result is only logged.
                Log.i("iasreader", "X5内核加载结果：$loaded")
            }
        })
    }

    /** 5 when the reader core is ready, else 0. */
    fun refreshCoreState(context: Context): Int =
        if (QbSdk.isTbsCoreInited(context.applicationContext)) CORE_READY else 0
}
