/*
 * Runs the app inside a Robolectric test in a fixed order. The local server comes up first. Then
 * come the androidx startup initializers, the device id and any copied storage. Only after that is
 * the activity built, from an intent that may carry a file to view. After an optional tab switch
 * and a timed wait, it reads the settled screen, toolbar menu, latest dialog and toast, draws the
 * decor view into a bitmap, and stops the server.
 */
package host

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import androidx.appcompat.widget.Toolbar
import androidx.startup.InitializationProvider
import androidx.viewpager2.widget.ViewPager2
import com.dalnedex.iasreader.MainActivity
import com.dalnedex.iasreader.R
import com.dalnedex.iasreader.TestSupport
import android.provider.Settings
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Starts the app the way a device would, with Robolectric as the host: the server stand-in, the
 * manifest's startup provider, then MainActivity (viewing -Dapp.file when given, on the tab
 * -Dapp.tab: 0 recent, 1 local). Prints the texts
 * on screen and saves a picture of it to target/screen.png. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun start() {
        val server = TestSupport.startServer()
        println("server stand-in: ${server.baseUrl()}")
        // The authority string must match the one the manifest gives InitializationProvider, so
        // that the startup initializers run before MainActivity is created.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.dalnedex.iasreader.androidx-startup")
        val context = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        // Stores a fixed ANDROID_ID in Robolectric's settings before the activity exists, so every
        // run reports the same device id.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        // Copies the contents of the -Dapp.storage folder into the external storage root. Passing
        // true overwrites files that are already there.
        System.getProperty("app.storage")?.let { File(it).copyRecursively(Environment.getExternalStorageDirectory(), true) }
        val intent = Intent(context, MainActivity::class.java)
        System.getProperty("app.file")?.let {
            intent.setAction(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(File(it).absoluteFile), "application/octet-stream")
        }
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist for the lookups below.
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // If the pager is missing, the call does nothing. A non-numeric -Dapp.tab throws
        // NumberFormatException.
        System.getProperty("app.tab")?.let { activity.findViewById<ViewPager2?>(R.id.viewPager)?.currentItem = it.toInt() }
        // For example, with -Dapp.wait=5000 the deadline is five seconds from now. Without the
        // property it is three seconds.
        val end = System.currentTimeMillis() + (System.getProperty("app.wait") ?: "3000").toLong()
        TestSupport.waitUntil("the app to settle") { System.currentTimeMillis() > end }

        val screen = activity.window.decorView
        println("== screen texts ==")
        TestSupport.texts(screen).filter { it.isNotBlank() }.forEach { println(it) }
        activity.findViewById<Toolbar?>(R.id.toolbar)?.menu?.let { menu ->
            println("== toolbar menu ==")
            (0 until menu.size()).forEach { println(menu.getItem(it).title) }
        }
        // takeIf skips a dialog that was created but has since been dismissed.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            println("== dialog ==")
            TestSupport.texts(dialog.window!!.decorView).filter { it.isNotBlank() }.forEach { println(it) }
        }
        ShadowToast.getTextOfLatestToast()?.let { println("== toast ==\n$it") }
        // The decor view must already be laid out, because a width or height of 0 makes
        // createBitmap throw.
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(picture))
        // The path is relative to the working directory. PNG ignores the quality argument of 100.
        File("target/screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/screen.png")
        server.stop()
    }
}
