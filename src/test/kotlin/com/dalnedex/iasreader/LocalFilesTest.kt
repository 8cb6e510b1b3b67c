/*
 * Robolectric tests of the local-files tab. Each test writes .ias packages into the emulated
 * external storage with TestSupport.makePackage, starts MainActivity, moves the ViewPager2 to page
 * 1 and polls that page's RecyclerView with TestSupport.waitUntil until the scan shows. Rows are
 * compared by their first text, which is the file name. setUp clears the database and repository
 * singletons, so each test's first start scans only the files that test wrote. One test calls the
 * view model's refresh directly, with no activity, and reads the app_document table.
 */
package com.dalnedex.iasreader

import android.os.Environment
import android.os.Looper
import android.text.format.Formatter
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.data.dao.FileInfoRepository
import app.file.viewmodel.IasFileViewModel
import com.dalnedex.iasreader.base.data.AppDatabase
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration

/** The first scan lists the device's packages; pull to refresh and long-press delete. */
@RunWith(RobolectricTestRunner::class)
class LocalFilesTest {
    /**
     * A getter, so every use reads the directory Robolectric currently gives as external storage
     * instead of keeping one value across tests.
     */
    private val storage: File get() = Environment.getExternalStorageDirectory()

    @Before
    fun setUp() = TestSupport.reset()

    /**
     * The id is "id-" plus the file name, so "Download/a.ias" gets "id-a.ias". Every package
     * shares the key "key". It holds docs entries named doc1.txt to docN.txt with contents "text
     * 1" to "text N".
     */
    private fun pack(path: String, docs: Int) = TestSupport.makePackage(File(storage, path), "id-" + File(path).name, "key",
        (1..docs).associate { "doc$it.txt" to "text $it".toByteArray() })

    /** Starts the app on the local tab and gives its list. */
    private fun startOnLocalTab(): RecyclerView {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Setup can return before the home screen's pager is in the view tree, so it is polled
        // first.
        TestSupport.waitUntil("home") { activity.findViewById<ViewPager2?>(R.id.viewPager) != null }
        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        // The local list's view exists only after the pager has moved to page 1, so the test waits
        // a second time.
        TestSupport.waitUntil("local tab") { activity.findViewById<RecyclerView?>(R.id.localFileRecyclerView) != null }
        return activity.findViewById<RecyclerView>(R.id.localFileRecyclerView)!!
    }

    /**
     * Reads only the children currently attached to the list, which is enough for the two or three
     * rows these tests create.
     */
    private fun names(list: RecyclerView) = (0 until list.childCount).map { TestSupport.texts(list.getChildAt(it))[0] }

    @Test
    fun firstStartListsThePackagesByNameAndLeavesOutOtherFiles() {
        val a = pack("Download/a.ias", 2)
        pack("b.ias", 1)
        // A plain text file with the .ias extension that is not a zip; it must not appear in the
        // list.
        File(storage, "notes.ias").writeText("not a package")
        // The time is pinned so the row's date text can be compared exactly with the same pattern.
        a.setLastModified(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-05-01 09:30:00")!!.time)
        val list = startOnLocalTab()
        // a.ias sits in Download and b.ias at the storage root, so both names appearing shows the
        // scan goes into subfolders.
        TestSupport.waitUntil("two packages") { names(list) == listOf("a.ias", "b.ias") }
        // The row's texts in order: the name, the size formatted by Formatter from the real file
        // length, the document count and the modification time.
        assertEquals(listOf("a.ias", Formatter.formatFileSize(list.context, a.length()), "文档数量：2", "2024-05-01 09:30:00"),
            TestSupport.texts(list.getChildAt(0)))
    }

    @Test
    fun pullToRefreshAddsNewFilesDropsRemovedOnesAndKeepsTheRest() {
        pack("a.ias", 1)
        val b = pack("b.ias", 1)
        val list = startOnLocalTab()
        TestSupport.waitUntil("two packages") { names(list) == listOf("a.ias", "b.ias") }
        // The file set changes only after the first scan is shown, so the refresh alone has to
        // pick up the removal and the addition.
        b.delete()
        pack("c.ias", 3)
        val refresh = list.parent as SmartRefreshLayout
        // autoRefresh returns true only when it actually starts a refresh.
        assertTrue(refresh.autoRefresh())
        TestSupport.waitUntil("rescan") {
            // Idling 100 ms on each poll advances the main looper's clock so the layout's delayed
            // animation and finish can run. State None confirms the refresh has finished, not only
            // that the rows changed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            names(list) == listOf("a.ias", "c.ias") && refresh.state == RefreshState.None
        }
    }

    @Test
    fun refreshBeforeTheListIsObservedStoresTheScan() {
        pack("a.ias", 1)
        val database = AppDatabase.getDatabase(ApplicationProvider.getApplicationContext())
        // Runs refresh inside runBlocking, so the query below runs only after refresh returns,
        // with nothing observing the view model's list.
        runBlocking { IasFileViewModel(FileInfoRepository.getOrCreate(database.documentDao()), SavedStateHandle()).refresh() }
        // Expects "id-a.ias" because pack builds the id from the file name.
        database.query("select doc_fileid from app_document", null).use { assertTrue(it.moveToFirst()); assertEquals("id-a.ias", it.getString(0)) }
    }

    @Test
    fun longPressAsksBeforeDeletingTheFileAndItsRow() {
        val a = pack("a.ias", 1)
        pack("b.ias", 1)
        val list = startOnLocalTab()
        TestSupport.waitUntil("two packages") { names(list) == listOf("a.ias", "b.ias") }
        // Long-presses the first row (a.ias), checks that the dialog text names that file, and
        // returns the requested button.
        fun ask(button: Int): Button {
            list.getChildAt(0).performLongClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(TestSupport.texts(dialog.window!!.decorView).contains("您是否想删除 a.ias ?"))
            return dialog.getButton(button)
        }
        assertEquals("取消", ask(AlertDialog.BUTTON_NEGATIVE).apply { performClick() }.text)
        // Lets any work posted by the cancel click run before checking that the file and its row
        // are still there.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.exists())
        assertEquals(listOf("a.ias", "b.ias"), names(list))
        assertEquals("删除", ask(AlertDialog.BUTTON_POSITIVE).apply { performClick() }.text)
        // Deletion finishes asynchronously, so the test waits for the row to go before checking
        // the file.
        TestSupport.waitUntil("row deleted") { names(list) == listOf("b.ias") }
        assertFalse(a.exists())
    }
}
