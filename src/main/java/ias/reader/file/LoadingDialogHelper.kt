/*
 * Keeps one loading dialog at a time. A show while it is showing does nothing, and dismiss drops
 * the reference so the next show builds a fresh dialog with the given context.
 */
package ias.reader.file

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog

/** The one loading dialog shown while a request runs. */
object LoadingDialogHelper {
    private var dialog: Dialog? = null

    fun showLoadingDialog(context: Context) {
        if (dialog?.isShowing == true) return
        dialog = AlertDialog.Builder(context)
            .setMessage("加载中，请稍候...")
            .setView(ProgressBar(context))
            .setCancelable(false)
            .show()
    }

    fun dismissLoadingDialog() {
        dialog?.dismiss()
        dialog = null
    }
}
