/*
 * Tests of the update flow. startWith writes update.json with a version into the server's data
 * copy, adds update.apk when bytes are given, and starts the activity, whose start-up check
 * compares that version with the app's 1.0. The tests cover a newer version that downloads and
 * opens the installer, an equal version that reports up to date, a truncated download that is not
 * kept, and a missing apk. dataDir reads the stub's private dataDir field by reflection to find
 * the copy it serves from.
 */
package com.dalnedex.iasreader

import android.content.DialogInterface
import android.content.Intent
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import app.update.model.UpdateInfo
import iasreader.stub.IasServerStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

/** The copy of the data the stand-in serves from. */
internal fun IasServerStub.dataDir() =
    IasServerStub::class.java.getDeclaredField("dataDir").apply { isAccessible = true }.get(this) as File

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @Before
    fun setUp() = TestSupport.reset()

    /**
     * The server is returned so the caller can stop it in finally.
     */
    private fun startWith(version: String, apk: ByteArray?): Pair<IasServerStub, MainActivity> {
        val server = TestSupport.startServer()
        File(server.dataDir(), "update.json").writeText("{\"version\":\"$version\"}")
        // With null no update.apk is written, so a download from the server fails.
        apk?.let { File(server.dataDir(), "update.apk").writeBytes(it) }
        return server to Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Waits for the start's "发现新版本" dialog and presses 更新. */
    private fun pressUpdate() {
        // The message includes the new version, 1.1.
        TestSupport.waitUntil("update dialog") {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text == "发现新版本1.1"
        }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun newerVersionDownloadsAndStartsInstaller() {
        // 10000 bytes whose values repeat every 256, so a wrong offset or a short copy would
        // change the contents.
        val apk = ByteArray(10000) { it.toByte() }
        val (server, activity) = startWith("1.1", apk)
        try {
            pressUpdate()
            var started: Intent? = null
            // nextStartedActivity removes the intent it returns, so the first non-null one is
            // stored.
            TestSupport.waitUntil("installer") { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
            val intent = started!!
            // The download dialog's progress bar ends at 100.
            assertEquals(100, ShadowDialog.getLatestDialog().findViewById<ProgressBar>(R.id.downloadProgressBar).progress)
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("application/vnd.android.package-archive", intent.type)
            assertEquals("content://com.dalnedex.iasreader.fileprovider/downloads/examplevendor_cloud_bozx_1.1.apk", intent.data.toString())
            // The downloaded file, named after the version, matches the server's bytes exactly.
            assertEquals(apk.toList(), File(activity.getExternalFilesDir(null), "examplevendor_cloud_bozx_1.1.apk").readBytes().toList())
            // Already downloaded: installs at once.
            activity.downloadApp(MainActivity.upgradeViewModel!!.upgradeInfo())
            assertEquals(intent.data, shadowOf(activity).nextStartedActivity.data)
        } finally {
            server.stop()
        }
    }

    @Test
    fun sameVersionFromMenuSaysUpToDate() {
        val (server, activity) = startWith("1.0", null)
        try {
            TestSupport.waitUntil("start check") { ShadowToast.getTextOfLatestToast() == "已是最新版本" }
            ShadowToast.reset()
            activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.checkUpdateItem, 0)
            TestSupport.waitUntil("menu check") { ShadowToast.getTextOfLatestToast() == "已是最新版本" }
        } finally {
            server.stop()
        }
    }

    @Test
    fun interruptedDownloadShowsErrorAndIsNotKeptAsTheUpdate() {
        val (server, activity) = startWith("1.0", null)
        // A one-connection socket on loopback with a free port, used in place of the server for
        // the download.
        val socket = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        // The socket promises 10000 bytes, sends 100 and closes, so the download ends short.
        thread { socket.accept().use { it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 10000\r\n\r\n".toByteArray() + ByteArray(100)) } }
        try {
            activity.downloadApp(UpdateInfo("1.2", "http://${socket.inetAddress.hostAddress}:${socket.localPort}/update.apk"))
            TestSupport.waitUntil("download error") { ShadowToast.getTextOfLatestToast() == "下载安装包出错" }
            // The partly downloaded file is not left under the update's final name.
            assertFalse(File(activity.getExternalFilesDir(null), "examplevendor_cloud_bozx_1.2.apk").exists())
        } finally {
            socket.close()
            server.stop()
        }
    }

    @Test
    fun failedDownloadShowsError() {
        // Version 1.1 triggers the update, but no update.apk exists, so the download fails.
        val (server, _) = startWith("1.1", null)
        try {
            pressUpdate()
            TestSupport.waitUntil("download error") { ShadowToast.getTextOfLatestToast() == "下载安装包出错" }
        } finally {
            server.stop()
        }
    }
}
