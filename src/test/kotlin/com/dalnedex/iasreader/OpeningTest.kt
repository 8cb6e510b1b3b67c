package com.dalnedex.iasreader

import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dalnedex.iasreader.base.data.AppDatabase
import iasreader.stub.IasServerStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OpeningTest {
    private lateinit var server: IasServerStub
    private lateinit var activity: MainActivity
    private val storage get() = Environment.getExternalStorageDirectory()

    private fun permission(auth: Int, expire: String = "2099-12-31 23:59:59", usable: Int = -1, read: Int = 0) =
        """{"authMethod":$auth,"password":"123456","expire":"$expire","usableTimes":$usable,"readedTimes":$read,""" +
            """"secretKey":"key-$auth$usable","screenWatermark":"内部资料 [[DATE]]","autoDestroy":1}"""

    @Before
    fun setUp() {
        TestSupport.reset()
        server = TestSupport.startServer(
            """{"open":${permission(0)},"pass":${permission(1)},"old":${permission(0, expire = "2020-01-01 00:00:00")},""" +
                """"used":${permission(0, usable = 1, read = 1)}}""")
        val docs = mapOf("a-rather-long-report-name.txt" to "正文".toByteArray(), "photo.png" to ByteArray(10))
        for ((id, auth, usable) in listOf(Triple("open", 0, -1), Triple("pass", 1, -1), Triple("old", 0, -1), Triple("used", 0, 1))) {
            TestSupport.makePackage(File(storage, "docs/$id.ias"), id, "key-$auth$usable", docs)
        }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.stop()

    private fun list(id: Int): RecyclerView = activity.findViewById<RecyclerView>(id)!!

    private fun destination() = activity.findNavController(R.id.nav_host_fragment).currentDestination!!.id

    /** Taps the row of the tab's list whose texts contain name. */
    private fun tap(tab: Int, listId: Int, name: String) {
        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = tab
        TestSupport.waitUntil("$name in the list") { row(listId, name) != null }
        row(listId, name)!!.performClick()
    }

    private fun row(listId: Int, name: String): View? {
        val list = activity.findViewById<RecyclerView?>(listId) ?: return null
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { name in TestSupport.texts(it) }
    }

    private fun toast(text: String) = TestSupport.waitUntil("toast $text") { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun openingListsTheDocumentsAndRecordsTheRecentPackage() {
        tap(1, R.id.localFileRecyclerView, "open.ias")
        TestSupport.waitUntil("the document list") { destination() == R.id.docListFragment && list(R.id.list).adapter!!.itemCount == 2 }
        TestSupport.waitUntil("the rows") { row(R.id.list, "a-rather-long-report") != null }
        assertTrue("文件大小：6.0B" in TestSupport.texts(row(R.id.list, "a-rather-long-report")!!))
        // The recent tab holds it with its document count and open time.
        activity.onBackPressedDispatcher.onBackPressed()
        tap(0, R.id.lastFileRecyclerView, "open.ias")
        TestSupport.waitUntil("the list again") { destination() == R.id.docListFragment }
        val recent = AppDatabase.getDatabase(activity).query("select doc_filetype, doc_opened from last_open", null)
        recent.use { assertTrue(it.moveToFirst()); assertEquals(2, it.getInt(0)); assertTrue(it.getString(1).startsWith("20")) }
    }

    @Test
    fun usedUpAndExpiredPackagesStayClosed() {
        tap(1, R.id.localFileRecyclerView, "used.ias")
        toast("阅读次数已用尽")
        tap(1, R.id.localFileRecyclerView, "old.ias")
        toast("该文档已过期")
        assertEquals(R.id.homeFragment, destination())
    }

    @Test
    fun passwordDialogRefusesAWrongPasswordAndOpensWithTheRightOne() {
        tap(1, R.id.localFileRecyclerView, "pass.ias")
        TestSupport.waitUntil("the password dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue("请输入 pass.ias 的密码" in TestSupport.texts(dialog.window!!.decorView))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        toast("密码错误")
        dialog.findViewById<EditText>(R.id.editTextTextPassword)!!.setText("123456")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.waitUntil("the document list") { destination() == R.id.docListFragment }
    }

    @Test
    fun permissionScreenShowsThePackagesRights() {
        tap(1, R.id.localFileRecyclerView, "open.ias")
        TestSupport.waitUntil("the document list") { destination() == R.id.docListFragment }
        activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.docListToolbar).menu.performIdentifierAction(R.id.viewPerInfoBtn, 0)
        TestSupport.waitUntil("the permission screen") { destination() == R.id.permissionViewFragment }
        val texts = TestSupport.texts(activity.window.decorView)
        for (shown in listOf("无需认证", "是", "无限制", "2099-12-31 23:59:59", "内部资料 [[DATE]]")) assertTrue(shown, shown in texts)
    }

    @Test
    fun recentPackageWhoseFileIsGoneAsksToClearAndTheMenuClears() {
        tap(1, R.id.localFileRecyclerView, "open.ias")
        TestSupport.waitUntil("the document list") { destination() == R.id.docListFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        File(storage, "docs/open.ias").delete()
        tap(0, R.id.lastFileRecyclerView, "open.ias")
        toast("文件已不存在，请清除最近记录")
        activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.cleanLastFile, 0)
        TestSupport.waitUntil("an empty recent tab") { list(R.id.lastFileRecyclerView).adapter!!.itemCount == 0 }
    }
}
