/*
 * Robolectric tests of MainActivity's start: the two file tabs, the toolbar menu, and how the
 * permission answer decides whether the granted message is logged under the iasreader tag. Each
 * test resets the shared test state and starts a stub server first, and stops the server
 * afterwards.
 */
package com.dalnedex.iasreader

import android.content.pm.PackageManager
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import app.databinding.permissions
import com.google.android.material.tabs.TabLayout
import iasreader.stub.IasServerStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private lateinit var server: IasServerStub

    @Before
    fun setUp() {
        TestSupport.reset()
        server = TestSupport.startServer()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun startShowsToolbarMenuAndBothTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The lookup is nullable, so the condition is false rather than throwing while the tab
        // layout is not there yet.
        TestSupport.waitUntil("home tabs") { activity.findViewById<TabLayout?>(R.id.fileTab)?.tabCount == 2 }
        val tabs = activity.findViewById<TabLayout>(R.id.fileTab)
        assertEquals("最近打开", tabs.getTabAt(0)!!.text)
        assertEquals("本地文件", tabs.getTabAt(1)!!.text)
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        // Titles are compared in menu order.
        assertEquals(listOf("关于我们", "检查更新", "清除最近记录"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
    }

    @Test
    fun permissionAnswerReachesRequestPermissionStateOnlyWhenGranted() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Not yet granted: the system is asked for all of them.
        assertEquals(permissions.toList(), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        val granted = "申请到了读取电话状态的权限"
        // The third result, 0, equals PERMISSION_GRANTED, but one denied answer is enough for the
        // message to stay unlogged.
        activity.onRequestPermissionsResult(0, permissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, 0))
        assertTrue(ShadowLog.getLogsForTag("iasreader").none { it.msg == granted })
        // Every result is granted, one per entry of permissions, and now the message is logged.
        activity.onRequestPermissionsResult(0, permissions, IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED })
        assertTrue(ShadowLog.getLogsForTag("iasreader").any { it.msg == granted })
    }

    @Test
    fun allPermissionsHeldSkipsTheSystemRequest() {
        // The ones a user can grant: no ordinary app is ever granted INSTALL_PACKAGES.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(
            "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        // With these three held, no system request is made at all, and the granted message is
        // still logged.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(null, shadowOf(activity).lastRequestedPermission)
        assertTrue(ShadowLog.getLogsForTag("iasreader").any { it.msg == "申请到了读取电话状态的权限" })
    }
}
