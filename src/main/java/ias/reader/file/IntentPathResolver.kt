package ias.reader.file

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

object IntentPathResolver {
    /**
     * The local path of the file an intent opens (ACTION_VIEW data) or sends (EXTRA_STREAM). A
     * content Uri's bytes are first copied into the app's storage; another scheme gives the data
     * string as it is.
     */
    fun getPathOrDataString(context: Context, intent: Intent): String? {
        @Suppress("DEPRECATION")
        val uri: Uri = (if (intent.action == Intent.ACTION_SEND) intent.getParcelableExtra(Intent.EXTRA_STREAM) else intent.data)
            ?: return null
        return when (uri.scheme) {
            ContentResolver.SCHEME_FILE -> uri.path
            ContentResolver.SCHEME_CONTENT -> copyToAppStorage(context, uri)
            else -> uri.toString()
        }
    }

    private fun copyToAppStorage(context: Context, uri: Uri): String? {
        var name = uri.lastPathSegment ?: "received"
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            // The display name wins; when it is null or absent, the Uri's last segment stays.
            if (it.moveToFirst() && !it.isNull(0)) name = it.getString(0)
        }
        val dir = File(context.getExternalFilesDir("/"), "received").apply { mkdirs() }
        // File(name).name drops any directory part, so the copy always lands directly in received.
        val target = File(dir, File(name).name)
        val input = context.contentResolver.openInputStream(uri) ?: return null
        // An earlier file with the same name is overwritten.
        input.use { source -> target.outputStream().use { source.copyTo(it) } }
        return target.path
    }
}
