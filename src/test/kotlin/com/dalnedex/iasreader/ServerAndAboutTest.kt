/*
 * Tests three things about start-up and the menus. At start the app reports the device to the
 * server and stores that report. The about screen shows the app name and version and goes back
 * home. A failed update check shows a toast and closes the loading dialog. The device id in the
 * report is the ANDROID_ID that TestSupport.reset writes.
 */
package com.dalnedex.iasreader

import android.os.Build
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import app.common.KeyValueStore
import ias.reader.file.LoadingDialogHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ServerAndAboutTest {
    @Before
    fun setUp() = TestSupport.reset()

    @Test
    fun deviceReportReachesServerAndAboutUsShowsStoredVersion() {
        val server = TestSupport.startServer()
        // Any failure still stops the server in finally.
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // The report is sent in the background, so the test waits until the server has one.
            TestSupport.waitUntil("device report") { server.devices().isNotEmpty() }
            val (header, json) = server.devices()[0]
            // The header joins the platform, device id, a product string and the version with
            // semicolons.
            assertEquals("ANDROID;a1b2c3d4e5f60718;AND_GUARD_ANDROID_CLOUD_BOX;1.0", header)
            val device = JSONObject(json)
            assertEquals("a1b2c3d4e5f60718", device.getString("deviceId"))
            assertEquals("1.0", device.getString("softwareVersion"))
            assertEquals("Android ${Build.VERSION.RELEASE}", device.getString("os"))
            // The body the server received is also stored under the key "deiceInfo", spelled as
            // written.
            assertEquals(json, KeyValueStore.getString("deiceInfo"))

            activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.aboutUsItem, 0)
            TestSupport.waitUntil("about us") { activity.findViewById<Toolbar?>(R.id.aboutUsToolbar) != null }
            assertEquals("示例阅读器 1.0", activity.findViewById<android.widget.TextView>(R.id.appName).text.toString())
            val about = activity.findViewById<Toolbar>(R.id.aboutUsToolbar)
            (0 until about.childCount).map { about.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
            TestSupport.waitUntil("back home") {
                activity.findNavController(R.id.nav_host_fragment).currentDestination?.id == R.id.homeFragment
            }
        } finally {
            server.stop()
        }
    }

    @Test
    fun errorStatusAndFailedConnectionShowMessageAndDismissLoading() {
        val server = TestSupport.startServer()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until the update check run at start has shown its dialog, before any menu-driven
        // checks begin.
        TestSupport.waitUntil("start's update check") { ShadowDialog.getLatestDialog() != null }
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        // With update.json removed, the first round gets a reply with no version information.
        File(server.dataDir(), "update.json").delete()
        for (expected in listOf("没有版本信息", "请求错误")) {
            // The second round stops the server first, so the request fails to connect.
            if (expected == "请求错误") server.stop()
            // Shows a loading dialog by hand so the test can check that the failed check dismisses
            // it.
            LoadingDialogHelper.showLoadingDialog(activity)
            val loading = ShadowDialog.getLatestDialog()
            menu.performIdentifierAction(R.id.checkUpdateItem, 0)
            TestSupport.waitUntil(expected) { ShadowToast.getTextOfLatestToast() == expected }
            assertFalse(loading.isShowing)
        }
    }
}
