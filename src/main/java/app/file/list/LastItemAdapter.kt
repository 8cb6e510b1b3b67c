/*
 * Shows recently opened files (LastIasFileInfo) as RecyclerView rows and controls whether each one
 * may be opened. A tap first checks that the file still exists on disk. It then asks
 * IasFileManager.requestIasPermission for a permission object, stores that object on the view
 * model, and checks the read count, the expiry time and the auth method. Depending on the result,
 * the tap shows a message, prompts for a password, or clears viewModel.fileRecords and navigates
 * to the document list. The loading dialog is dismissed after the permission callback picks a
 * branch, or at once when the file is missing.
 */
package app.file.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.navigation.Navigation
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AppContainer
import com.dalnedex.iasreader.IApplication
import app.common.MessageHelper
import app.databinding2.AuthDialogBinding
import app.databinding2.LastItemIasFileBinding
import ias.reader.file.IasFileManager
import ias.reader.file.LoadingDialogHelper
import app.file.model.LastIasFileInfo
import app.file.viewmodel.IasFileViewModel
import java.io.File
import java.text.SimpleDateFormat

class LastItemAdapter(
    private val viewModel: IasFileViewModel
) :
    ListAdapter<LastIasFileInfo, RecyclerView.ViewHolder>(
        LastItemDiffCallback()
    ) {

    override fun submitList(list: List<LastIasFileInfo>?) {
        // A new ArrayList is needed because ListAdapter skips a resubmitted identical instance;
        // null passes through and clears the rows.
        val newList = list?.let { ArrayList(it) } // 创建新的副本
        super.submitList(newList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LastItemIasFileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Every holder is a LastItemViewHolder, so the cast in onBindViewHolder always holds.
        return LastItemViewHolder(binding, viewModel)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as LastItemViewHolder).bind(item)
    }

    class LastItemViewHolder(
        val binding: LastItemIasFileBinding,
        val viewModel: IasFileViewModel
    ) : RecyclerView.ViewHolder(binding.root) {

        /*鼠标点击打开***********************************************************************************/
        init {
            // 设置点击事件监听器
            binding.clickListener = View.OnClickListener { view ->

                LoadingDialogHelper.showLoadingDialog(binding.root.context)

                // docItem is read at click time, so a recycled holder uses the item bind() set
                // last.
                val docItem = binding.docItem

                // Only a path that still exists goes on to the permission request; the non-null
                // assertion throws if filePath is null. A missing file gets a message asking the
                // user to clear the recent record.
                docItem?.let { item ->

                    if(File(item.filePath!!).exists()) {

                        LoadingDialogHelper.showLoadingDialog(binding.root.context)
                        // Everything below runs inside the permission callback, and the permission
                        // object is kept on the view model for later screens to read.
                        IasFileManager.requestIasPermission(item.fileId) {

                            viewModel.iasPermission = it

                            val authMethod = it.optInt("authMethod", 0)
                            val password = it.optString("password", "")
                            // A missing expire falls back to a 1970 timestamp, which is always in
                            // the past, so such a document is reported as expired unless the read
                            // count check fires first.
                            val expire = it.optString("expire", "1970-01-01 00:00:00")
                            // The expire text must match this pattern exactly, or parse throws a
                            // ParseException.
                            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            val expireDate = sdf.parse(expire)
                            val expireMillis = expireDate.time
                            // With no default, a missing usableTimes reads as 0, so with
                            // readedTimes 0 the check 0 >= 0 blocks reading; -1 means no limit.
                            val usableTimes = it.optInt("usableTimes")
                            val readedTimes = it.optInt("readedTimes", 0)

                            // Checks run in order: read count, then expiry, then auth method. For
                            // example, usableTimes 3 with readedTimes 3 shows the exhausted
                            // message even if the document has not expired, while usableTimes -1
                            // always skips to the expiry check.
                            if (readedTimes >= usableTimes && usableTimes != -1) {
                                MessageHelper.showMessage(IApplication.getContext(), "阅读次数已用尽")
                            } else if (System.currentTimeMillis() > expireMillis) {
                                MessageHelper.showMessage(IApplication.getContext(), "该文档已过期")
                            } else if (authMethod == 1) {
                                val authBinding = AuthDialogBinding.inflate(LayoutInflater.from(binding.root.context))
                                val context = binding.root.context
                                val builder = AlertDialog.Builder(context)
                                builder.setTitle("请输入 ${item.fileName} 的密码")
                                builder.setView(authBinding.root)
                                builder.setCancelable(false)
                                builder.setNegativeButton("取消", null)
                                builder.setPositiveButton("打开", null)
                                val dialog = builder.create()
                                dialog.show()
                                // The listener is attached after show() so that a wrong password
                                // leaves the dialog open; with setCancelable(false), only Cancel
                                // or a correct password closes it.
                                val positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                positive.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        val input = authBinding.editText.text.toString()
                                        // On a match, fileRecords is emptied before navigating so
                                        // the document list starts from an empty list, and the
                                        // dialog closes only after navigation is requested.
                                        if (input.intern() == password.intern()) {
                                            viewModel.fileRecords.value = emptyList()
                                            val action = AppContainer.toDocListAction(item.fileId, item.fileName)
                                            Navigation.findNavController(binding.root).navigate(action)
                                            dialog.dismiss()
                                        } else {
                                            MessageHelper.showMessage(
                                                binding.root.context,
                                                "密码错误"
                                            )
                                        }
                                    }
                                })

                            } else {
                                // authMethod other than 1 (including the default 0) opens the
                                // document list with no prompt.
                                viewModel.fileRecords.value = emptyList()
                                val action = AppContainer.toDocListAction(item.fileId, item.fileName)
                                Navigation.findNavController(view).navigate(action)
                            }

                            // This runs after whichever branch was chosen, so the loading dialog
                            // is gone before the user types into a password dialog.
                            LoadingDialogHelper.dismissLoadingDialog()
                        }
                    }else{
                        LoadingDialogHelper.dismissLoadingDialog()
                        MessageHelper.showMessage(
                            IApplication.getContext(),
                            "文件已不存在，请清除最近记录"
                        )
                    }
                }
            }
        }

        fun bind(item: LastIasFileInfo) {
            // The new item is applied at once so the row shows it before the next frame.
            binding.docItem = item
            binding.executePendingBindings()
        }
    }
}
