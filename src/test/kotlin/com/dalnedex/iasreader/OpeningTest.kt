/*
 * End-to-end tests of opening packages from the local and recent tabs. setUp starts the server
 * with five permission entries (open, pass, old, used and once) and writes one package per entry
 * under docs/. Each package has three documents: a text file, a 4x4 PNG and a 3-byte file with an
 * unknown extension, encrypted with the key of its entry. Tests reach rows through tap and row,
 * which scroll and lay out the list so that rows off screen can be found. They then follow the
 * navigation controller's current destination, toasts and the Room tables.
 */
package com.dalnedex.iasreader

import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.file.list.LastItemAdapter
import app.file.model.LastIasFileInfo
import com.dalnedex.iasreader.base.data.AppDatabase
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import iasreader.stub.IasServerStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.android.controller.ActivityController
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import javax.imageio.ImageIO
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class OpeningTest {
    private lateinit var server: IasServerStub
    /**
     * The controller is kept, not only the activity, so tests can drive lifecycle steps such as
     * pause, stop and restart.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    private val storage get() = Environment.getExternalStorageDirectory()

    /**
     * Builds one permission entry. secretKey is "key-" followed by auth and usable, so auth 1 with
     * usable -1 gives "key-1-1". The password 123456 is the one the password test types. The
     * watermark carries a [[DATE]] placeholder.
     */
    private fun permission(auth: Int, expire: String = "2099-12-31 23:59:59", usable: Int = -1, read: Int = 0) =
        """{"authMethod":$auth,"password":"123456","expire":"$expire","usableTimes":$usable,"readedTimes":$read,""" +
            """"secretKey":"key-$auth$usable","screenWatermark":"内部资料 [[DATE]]","autoDestroy":1}"""

    @Before
    fun setUp() {
        // "old" expired in 2020. "used" has already used its single read, while "once" has one
        // read left.
        server = TestSupport.startServer(
            """{"open":${permission(0)},"pass":${permission(1)},"old":${permission(0, expire = "2020-01-01 00:00:00")},""" +
                """"used":${permission(0, usable = 1, read = 1)},"once":${permission(0, usable = 1)}}""")
        // Writes a 4x4 RGB image as PNG bytes with ImageIO, so the image test has a decodable
        // picture.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }
        val docs = mapOf("a-rather-long-report-name.txt" to "正文".toByteArray(), "photo.png" to png.toByteArray(), "data.xyz" to ByteArray(3))
        // Each triple gives the same auth and usable values as its permission entry, so the
        // package key matches the entry's secretKey.
        for ((id, auth, usable) in listOf(Triple("open", 0, -1), Triple("pass", 1, -1), Triple("old", 0, -1), Triple("used", 0, 1), Triple("once", 0, 1))) {
            TestSupport.makePackage(File(storage, "docs/$id.ias"), id, "key-$auth$usable", docs)
        }
        // After the packages: a late thread of the previous test may create the database, and so
        // run the first scan, as soon as it is reset.
        TestSupport.reset()
        // Started only after reset, so the activity finds empty singletons and runs its first scan
        // over the five packages.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun tearDown() = server.stop()

    private fun list(id: Int): RecyclerView = activity.findViewById<RecyclerView>(id)!!

    /**
     * The id of the navigation destination that is showing, used to tell the home screen, document
     * list, viewer and permission screen apart.
     */
    private fun destination() = activity.findNavController(R.id.nav_host_fragment).currentDestination!!.id

    /** Taps the row of the tab's list whose texts contain name. */
    private fun tap(tab: Int, listId: Int, name: String) {
        // Tab 0 is the recent list and tab 1 the local list, as the callers use them.
        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = tab
        TestSupport.waitUntil("$name in the list") { row(listId, name) != null }
        row(listId, name)!!.performClick()
    }

    /**
     * Returns null while the list is not in the view tree. Otherwise it visits every adapter
     * position, not only the attached children. A row matches only if one of its texts equals name
     * exactly.
     */
    private fun row(listId: Int, name: String): View? {
        val list = activity.findViewById<RecyclerView?>(listId) ?: return null
        for (position in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(position)
            // Laid out at its own size: a row found below the screen would be dropped by the next layout.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
            // After the exact measure the list lays out the scrolled-to row, so
            // findViewHolderForAdapterPosition can return it.
            list.layout(list.left, list.top, list.right, list.bottom)
            val item = list.findViewHolderForAdapterPosition(position)?.itemView
            if (item != null && name in TestSupport.texts(item)) return item
        }
        return null
    }

    /**
     * Waits until the most recent toast has exactly this text.
     */
    private fun toast(text: String) = TestSupport.waitUntil("toast $text") { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun openingListsTheDocumentsAndRecordsTheRecentPackage() {
        tap(1, R.id.localFileRecyclerView, "open.ias")
        // Three items means the package's three documents.
        TestSupport.waitUntil("the document list") { destination() == R.id.docListFragment && list(R.id.list).adapter!!.itemCount == 3 }
        TestSupport.waitUntil("the rows") { row(R.id.list, "a-rather-long-report") != null }
        // The text document holds two CJK characters, each 3 bytes in UTF-8, so its size shows as
        // 6.0B.
        assertTrue("文件大小：6.0B" in TestSupport.texts(row(R.id.list, "a-rather-long-report")!!))
        // The recent tab holds it with its document count and open time, newest first.
        activity.onBackPressedDispatcher.onBackPressed()
        // Open times are kept to the second, so waiting over a second gives the two openings
        // different times and a fixed newest-first order.
        Thread.sleep(1100)
        tap(1, R.id.localFileRecyclerView, "once.ias")
        TestSupport.waitUntil("the second package") { destination() == R.id.docListFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = 0
        TestSupport.waitUntil("both recent packages") { activity.findViewById<RecyclerView?>(R.id.lastFileRecyclerView)?.adapter?.itemCount == 2 }
        // Reads the adapter's current list instead of the views, so rows that are not laid out are
        // checked too.
        assertEquals(listOf("once.ias", "open.ias"), (list(R.id.lastFileRecyclerView).adapter as LastItemAdapter).currentList.map { it.fileName })
        // Recorded again while the recent tab shows it (an opening that ends after going back): the row shows the new time.
        val again = LastIasFileInfo("open", File(storage, "docs/open.ias").path, "open.ias", 0, 3, "2030-01-01 00:00:00")
        // Inserted from a separate thread while waitUntil keeps the main looper running, so the
        // recent list's observer can deliver the change.
        thread { AppDatabase.getDatabase(activity).documentDao().insertLastFileInfos(listOf(again)) }
        TestSupport.waitUntil("the new open time") {
            "打开时间：2030-01-01 00:00:00" in TestSupport.texts(list(R.id.lastFileRecyclerView))
        }
        tap(0, R.id.lastFileRecyclerView, "open.ias")
        TestSupport.waitUntil("the list again") { destination() == R.id.docListFragment }
        val recent = AppDatabase.getDatabase(activity).query("select doc_filetype, doc_opened from last_open", null)
        // The last_open row written by this reopening holds 3 in doc_filetype and an open time
        // starting with "20".
        recent.use { assertTrue(it.moveToFirst()); assertEquals(3, it.getInt(0)); assertTrue(it.getString(1).startsWith("20")) }
    }

    @Test
    fun usedUpAndExpiredPackagesStayClosed() {
        tap(1, R.id.localFileRecyclerView, "used.ias")
        // "used" has already used its only read, so opening it gives a toast and no document list.
        toast("阅读次数已用尽")
        tap(1, R.id.localFileRecyclerView, "old.ias")
        // "old" expired in 2020.
        toast("该文档已过期")
        // The recent tab checks the package's reads again: its one read is used by the first opening.
        tap(1, R.id.localFileRecyclerView, "once.ias")
        TestSupport.waitUntil("the document list") { destination() == R.id.docListFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        tap(0, R.id.lastFileRecyclerView, "once.ias")
        toast("阅读次数已用尽")
        // The refused opening leaves the app on the home screen.
        assertEquals(R.id.homeFragment, destination())
    }

    @Test
    fun packageThatTheKeyDoesNotOpenShowsTheError() {
        // The old file is deleted first, so the package is written afresh with a key that does not
        // match the "open" entry.
        TestSupport.makePackage(File(storage, "docs/open.ias").apply { delete() }, "open", "another-key", mapOf("a.txt" to ByteArray(1)))
        tap(1, R.id.localFileRecyclerView, "open.ias")
        toast("打开文件出错")
    }

    @Test
    fun passwordDialogRefusesAWrongPasswordAndOpensWithTheRightOne() {
        tap(1, R.id.localFileRecyclerView, "pass.ias")
        // The dialog's title names the package being opened.
        val title = "请输入 pass.ias 的密码"
        // The start's update check may show its own dialog too.
        fun passwordDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
            .firstOrNull { it.isShowing && title in TestSupport.texts(it.window!!.decorView) }
        TestSupport.waitUntil("the password dialog") { passwordDialog() != null }
        val dialog = passwordDialog()!!
        // Confirming with the field still empty must be refused.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        toast("密码错误")
        // The password all permission entries carry.
        dialog.findViewById<EditText>(R.id.editTextTextPassword)!!.setText("123456")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.waitUntil("the document list") { destination() == R.id.docListFragment }
    }

    @Test
    fun permissionScreenShowsThePackagesRights() {
        tap(1, R.id.localFileRecyclerView, "open.ias")
        TestSupport.waitUntil("the document list") { destination() == R.id.docListFragment }
        // Opens the document list toolbar's permission info action.
        activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.docListToolbar).menu.performIdentifierAction(R.id.viewPerInfoBtn, 0)
        TestSupport.waitUntil("the permission screen") { destination() == R.id.permissionViewFragment }
        val texts = TestSupport.texts(activity.window.decorView)
        // The failing item is passed as the assertion message, so a failure names which text was
        // missing.
        for (shown in listOf("无需认证", "是", "无限制", "2099-12-31 23:59:59", "内部资料 [[DATE]]")) assertTrue(shown, shown in texts)
    }

    @Test
    fun recentPackageWhoseFileIsGoneAsksToClearAndTheMenuClears() {
        tap(1, R.id.localFileRecyclerView, "open.ias")
        TestSupport.waitUntil("the document list") { destination() == R.id.docListFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        // The file goes only after the first opening recorded it in the recent list.
        File(storage, "docs/open.ias").delete()
        tap(0, R.id.lastFileRecyclerView, "open.ias")
        toast("文件已不存在，请清除最近记录")
        // Pulling the recent tab drops the missing package from the local list.
        activity.findViewById<SmartRefreshLayout>(R.id.lastFileRefreshLayout)!!.autoRefresh()
        TestSupport.waitUntil("the local row gone") {
            // Waits until the local table no longer has a row for the missing package.
            AppDatabase.getDatabase(activity).query("select * from app_document where doc_fileid = 'open'", null).use { it.count == 0 }
        }
        // The clear-recent menu item must empty the recent list.
        activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.cleanLastFile, 0)
        TestSupport.waitUntil("an empty recent tab") { list(R.id.lastFileRecyclerView).adapter!!.itemCount == 0 }
    }

    /** Opens the package "open" and taps its document named name. */
    private fun showDocument(name: String) {
        tap(1, R.id.localFileRecyclerView, "open.ias")
        // Waits for all three documents before looking for the row, so the list is fully loaded.
        TestSupport.waitUntil("the document list") { destination() == R.id.docListFragment && list(R.id.list).adapter!!.itemCount == 3 }
        TestSupport.waitUntil("the row $name") { row(R.id.list, name) != null }
        row(R.id.list, name)!!.performClick()
        TestSupport.waitUntil("the document") { destination() == R.id.docViewFragment }
    }

    @Test
    fun textDocumentReachesTheReaderDecryptedUnderTheWatermarkAndIsEncryptedAgainOnStop() {
        showDocument("a-rather-long-report")
        val reader = activity.findViewById<View>(R.id.docReaderView)
        val texts = TestSupport.texts(reader)
        assertTrue("正文" in texts)
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        // The watermark shows six times, each with [[DATE]] replaced by today's date in yyyy-MM-dd
        // form.
        assertEquals(6, texts.count { it.startsWith("内部资料 $today") })
        assertTrue("a-rather-long-report" in TestSupport.texts(activity.findViewById(R.id.docViewToolbar)))
        // Stopping the activity while the text is open must encrypt the temporary copy again.
        controller.pause().stop()
        // Started and stopped again without a new view: the file stays encrypted.
        controller.restart().stop()
        // The temporary copy of the document inside the app's external files directory.
        val stored = File(activity.getExternalFilesDir("/"), "iastemp/open/a-rather-long-report-name.txt").readBytes()
        // XOR with 204 undoes the step makePackage applies, so the stored copy holds the XORed
        // form of the text.
        assertEquals("正文", String(ByteArray(stored.size) { (stored[it].toInt() xor 204).toByte() }))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the start command's mode, where decoding needs java.io opened
    fun imageShowsAndAnUnknownTypeShowsTheMessage() {
        showDocument("photo.png")
        // A non-null drawable shows the PNG was decoded and set.
        assertTrue(activity.findViewById<ImageView>(R.id.docImgView).drawable != null)
        // The tips text is hidden while an image is shown.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.docTipsText).visibility)
        activity.onBackPressedDispatcher.onBackPressed()
        TestSupport.waitUntil("the document list") { destination() == R.id.docListFragment }
        TestSupport.waitUntil("the row data.xyz") { row(R.id.list, "data.xyz") != null }
        row(R.id.list, "data.xyz")!!.performClick()
        // The message names the unknown extension, xyz.
        toast("无法打开xyz类型的文件")
        // The tips text becomes visible for a document that cannot be shown.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.docTipsText).visibility)
    }
}
