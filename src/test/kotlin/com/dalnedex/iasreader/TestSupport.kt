package com.dalnedex.iasreader

import android.content.Context
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.data.dao.FileInfoRepository
import com.dalnedex.iasreader.base.data.AppDatabase
import iasreader.stub.IasServerStub
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.EncryptionMethod
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** What every app test shares: the host's part, the server stand-in and waiting for the app. */
object TestSupport {
    /** Resets the process-wide singletons that outlive one test, and starts WorkManager. */
    fun reset() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // SynchronousExecutor runs enqueued work on the calling thread, so it has finished when
        // enqueue returns.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // The static singletons are cleared by reflection so the next use builds them for this
        // test. The field names must match the classes.
        for ((type, field) in listOf(AppDatabase::class.java to "INSTANCE", FileInfoRepository::class.java to "instance")) {
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // A fixed ANDROID_ID is set because ServerAndAboutTest expects it in the device report.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
    }

    /**
     * The server stand-in on a free port, on a copy of its data (permissions.json replaced by
     * permissions when given), with the app pointed at it.
     */
    fun startServer(permissions: String? = null): IasServerStub {
        // The data is copied so a test can replace or delete files there without touching
        // stubs/server/data, which is resolved from the working directory.
        val data = Files.createTempDirectory("stub-data").toFile()
        File("stubs/server/data").copyRecursively(data)
        permissions?.let { File(data, "permissions.json").writeText(it) }
        val server = IasServerStub(0, data)
        server.start()
        // This is a process-wide property, so the server started last is the one the app uses.
        System.setProperty("iasreader.server", server.baseUrl())
        return server
    }

    /** Runs the main looper until the condition holds, while the app's own threads work. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        // The wait is limited to 30 seconds of wall-clock time.
        val end = System.currentTimeMillis() + 30000
        while (true) {
            // The looper clock moves 20 ms each round so delayed main-thread tasks run, and the
            // sleep lets the app's background threads progress. The condition is checked only
            // after the looper has run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /**
     * Writes an .ias package: .fsmeta.xml stored plainly, each document XORed with 204 and
     * encrypted in the zip with secretKey.
     */
    fun makePackage(file: File, id: String, secretKey: String, docs: Map<String, ByteArray>): File {
        file.parentFile?.mkdirs()
        // secretKey is the zip password. .fsmeta.xml is added without encryption parameters, so it
        // stays plain.
        val zip = ZipFile(file, secretKey.toCharArray())
        zip.addStream("<fsmeta id=\"$id\"/>".byteInputStream(), ZipParameters().apply { fileNameInZip = ".fsmeta.xml" })
        for ((name, bytes) in docs) {
            val params = ZipParameters().apply {
                fileNameInZip = name
                isEncryptFiles = true
                encryptionMethod = EncryptionMethod.AES
            }
            // XOR with 204 is its own inverse; OpeningTest decodes the stored file the same way.
            zip.addStream(ByteArray(bytes.size) { (bytes[it].toInt() xor 204).toByte() }.inputStream(), params)
        }
        return file
    }

    /** Every text shown under view. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
