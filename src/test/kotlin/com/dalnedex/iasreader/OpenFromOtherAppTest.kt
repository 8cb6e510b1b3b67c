/*
 * Tests that MainActivity, started with a VIEW or SEND intent for a package, opens that package's
 * document list, and that another MIME type gives a toast instead. setUp copies the server data
 * into a temp directory and writes permissions.json with a single entry, "sent-pkg", whose
 * secretKey matches the key pack uses. It then starts IasServerStub on a free port and points the
 * app at it through the iasreader.server property. The opening tests wait for the one document
 * name to appear in the list and then check that the activity's intent action is now ACTION_MAIN.
 */
package com.dalnedex.iasreader

import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import iasreader.stub.IasServerStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files

/** A package another app views or sends opens its document list. */
@RunWith(RobolectricTestRunner::class)
class OpenFromOtherAppTest {
    /**
     * Set in setUp and stopped in tearDown after every test.
     */
    private lateinit var server: IasServerStub
    private val storage: File get() = Environment.getExternalStorageDirectory()

    @Before
    fun setUp() {
        TestSupport.reset()
        val data = Files.createTempDirectory("stub-data").toFile()
        File("stubs/server/data").copyRecursively(data)
        // The entry needs no password and has an expiry in 2099, with the same settings as the
        // "open" entry in OpeningTest.
        File(data, "permissions.json").writeText("""{"sent-pkg": {"authMethod":0,"password":"","expire":"2099-12-31 23:59:59",
            "usableTimes":-1,"readedTimes":0,"secretKey":"sent-key","screenWatermark":"","autoDestroy":0}}""")
        // Port 0 lets the stub pick a free port; baseUrl then gives the address it ended up on.
        server = IasServerStub(0, data).apply { start() }
        System.setProperty("iasreader.server", server.baseUrl())
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Every package here uses the id and key of the one permission entry and holds a single
     * document.
     */
    private fun pack(file: File) = TestSupport.makePackage(file, "sent-pkg", "sent-key", mapOf("季度报告.txt" to "hello".toByteArray()))

    /** Starts the app with the intent; its document list must show and the action be reset. */
    private fun assertOpensDocumentList(intent: Intent) {
        // The intent is passed to buildActivity, so the activity already has it when it is
        // created.
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        TestSupport.waitUntil("document list") {
            activity.findViewById<RecyclerView?>(R.id.list)?.let { TestSupport.texts(it).contains("季度报告.txt") } == true
        }
        // Checks that the app replaced the handled VIEW or SEND action with ACTION_MAIN.
        assertEquals(Intent.ACTION_MAIN, activity.intent.action)
    }

    @Test
    fun viewedFileUriOpensTheDocumentList() {
        // A file Uri to a package inside external storage, which the app can read directly.
        val file = pack(File(storage, "Download/sent.ias"))
        assertOpensDocumentList(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/octet-stream"))
    }

    @Test
    fun sentContentUriIsCopiedAndOpensTheDocumentList() {
        // The package is built in a temp directory outside storage, so the app can reach its bytes
        // only through the content Uri.
        val bytes = pack(File(Files.createTempDirectory("sent").toFile(), "sent.ias")).readBytes()
        val uri = Uri.parse("content://com.example.files/shared/sent.ias")
        // Registers the bytes with Robolectric's content resolver, so opening this Uri returns
        // them even though no provider backs it.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>().contentResolver)
            .registerInputStream(uri, bytes.inputStream())
        assertOpensDocumentList(Intent(Intent.ACTION_SEND).setType("application/octet-stream").putExtra(Intent.EXTRA_STREAM, uri))
    }

    @Test
    fun anotherTypeShowsTheMessage() {
        // A plain text file sent with the text/plain type, which the app must refuse.
        val file = File(storage, "Download/note.txt").apply { parentFile!!.mkdirs(); writeText("plain") }
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain")).setup().get()
        TestSupport.waitUntil("message") { ShadowToast.showedToast("不支持打开此类型的文件") }
        // No document list was created for the refused file.
        assertNull(activity.findViewById<RecyclerView?>(R.id.list))
    }
}
