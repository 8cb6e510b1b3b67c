package ias.reader.file

import android.content.Context
import android.os.Environment
import android.util.Xml
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.Navigation
import app.common.MessageHelper
import app.databinding.AppContainer
import app.databinding2.AuthDialogBinding
import app.file.model.IasFileInfo
import app.file.viewmodel.IasFileViewModel
import app.network.ApiClient
import net.lingala.zip4j.ZipFile
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * An .ias package is a zip archive: the entry .fsmeta.xml, stored without encryption, names the
 * package's id (<fsmeta id="..."/>); every other entry is a document, encrypted in the zip with the
 * package's secret key, whose bytes are XORed with 204.
 */
object IasFileManager {
    private const val META_ENTRY = ".fsmeta.xml"

    /** The package's info, reading .fsmeta.xml extracted under dir; null when it is no package. */
    fun buildIasFileInfo(path: String, dir: String, formatter: SimpleDateFormat): IasFileInfo? {
        return try {
            val zipFile = ZipFile(path)
            // An archive without the meta entry is not a package.
            val meta = zipFile.getFileHeader(META_ENTRY) ?: return null
            // The entry is extracted under dir and read from there; each package overwrites the
            // same file.
            zipFile.extractFile(meta, dir)
            val parser = Xml.newPullParser()
            val fileId = File(dir, META_ENTRY).inputStream().use {
                parser.setInput(it, "UTF-8")
                // Skips to the first start tag, the root element, whose id attribute names the
                // package.
                while (parser.next() != XmlPullParser.START_TAG) continue
                // A missing id gives null, and so no info.
                parser.getAttributeValue(null, "id")
            } ?: return null
            // Documents are the entries that are neither directories nor the meta entry.
            val docCount = zipFile.fileHeaders.count { !it.isDirectory && it.fileName != META_ENTRY }
            val file = File(path)
            IasFileInfo(fileId, path, file.name, file.length(), docCount, 0, formatter.format(Date(file.lastModified())))
        } catch (e: Exception) {
            // Any failure, such as a broken or non-zip file, counts as no package.
            null
        }
    }

    /** Every *.ias package under the device's external storage. */
    fun findIasFiles(context: Context): List<IasFileInfo>? {
        val root = Environment.getExternalStorageDirectory() ?: return null
        // Meta files are extracted to iastemp in the app's external files directory.
        val dir = "${context.getExternalFilesDir("/")?.path}/iastemp/"
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Walks the whole tree, so every .ias file anywhere under the root is read, whatever the
        // case of its extension.
        return root.walkTopDown()
            .filter { it.isFile && it.extension.equals("ias", true) }
            .mapNotNull { buildIasFileInfo(it.path, dir, formatter) }
            .toList()
    }

    /** Asks the server for the package's permission and hands on its JSON. */
    fun requestIasPermission(fileId: String, callback: (JSONObject) -> Unit) {
        ApiClient.postMap("biz/v1/getIasPermission", hashMapOf("fileId" to fileId)) {
            callback(JSONObject(it.string()).getJSONObject("data"))
        }
    }

    /** Checks the package's permission, asks for its password when it has one, and opens it. */
    fun openIasFile(info: IasFileInfo, viewModel: IasFileViewModel, context: Context, view: View) {
        requestIasPermission(info.fileId) {
            viewModel.iasPermission = it
            // usableTimes of -1 means no limit; a missing value reads as 0, so reading counts as
            // used up.
            val usableTimes = it.optInt("usableTimes")
            // A missing expire falls back to the epoch, so the document counts as expired.
            val expire = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(it.optString("expire", "1970-01-01 00:00:00"))
            if (it.optInt("readedTimes", 0) >= usableTimes && usableTimes != -1) {
                MessageHelper.showMessage(context, "阅读次数已用尽")
            } else if (System.currentTimeMillis() > expire!!.time) {
                MessageHelper.showMessage(context, "该文档已过期")
            } else if (it.optInt("authMethod", 0) == 1) {
                val authBinding = AuthDialogBinding.inflate(LayoutInflater.from(context))
                val dialog = AlertDialog.Builder(context)
                    .setTitle("请输入 ${info.fileName} 的密码")
                    .setView(authBinding.root)
                    .setCancelable(false)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("打开", null)
                    .show()
                // The listener is set after show() and replaces the default that dismisses on any
                // tap, so a wrong password keeps the dialog open.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { _ ->
                    if (authBinding.editText.text.toString() == it.optString("password", "")) {
                        dialog.dismiss()
                        open(info, viewModel, view)
                    } else {
                        MessageHelper.showMessage(context, "密码错误")
                    }
                }
            } else {
                open(info, viewModel, view)
            }
            // Runs after every branch, also while the password dialog still waits.
            LoadingDialogHelper.dismissLoadingDialog()
        }
    }

    private fun open(info: IasFileInfo, viewModel: IasFileViewModel, view: View) {
        // The records are emptied before the list screen for this package opens.
        viewModel.fileRecords.value = emptyList()
        Navigation.findNavController(view).navigate(AppContainer.toDocListAction(info.fileId, info.fileName))
    }
}
