/*
 * Shows IasFileInfo records as RecyclerView rows, each bound through a data-binding layout. A tap
 * shows a loading dialog and hands the row's record to IasFileManager.openIasFile along with the
 * view model, context and root view. A long press asks for confirmation. On confirm, a background
 * coroutine deletes the file from disk and then calls the document DAO. Rows are diffed with
 * IasFileDiffCallback, and submitList copies the incoming list before handing it on.
 */
package app.file.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dalnedex.iasreader.IApplication
import com.dalnedex.iasreader.base.data.AppDatabase
import app.databinding2.IasFileItemBinding
import ias.reader.file.IasFileManager
import ias.reader.file.LoadingDialogHelper
import app.file.model.IasFileInfo
import app.file.viewmodel.IasFileViewModel
import java.io.File
import org.apache.commons.io.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class IasFileAdapter(private val viewModel: IasFileViewModel) :
    ListAdapter<IasFileInfo, RecyclerView.ViewHolder>(IasFileDiffCallback()) {

    override fun submitList(list: List<IasFileInfo>?) {
        // ListAdapter ignores a submit of the very same list instance, so copying into a new
        // ArrayList makes a list that was changed in place and resubmitted still get diffed; a
        // null list passes through and clears the rows.
        val newList = list?.let { ArrayList(it) } // 创建新的副本
        super.submitList(newList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = IasFileItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // There is only one view type, so every holder is a LocalFileViewHolder and the cast in
        // onBindViewHolder always holds.
        return LocalFileViewHolder(binding, viewModel)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem reads from the list most recently applied by the diff, so position must be
        // within that list's bounds.
        val item = getItem(position)
        (holder as LocalFileViewHolder).bind(item)
    }

    class LocalFileViewHolder(
        val binding: IasFileItemBinding,
        val viewModel: IasFileViewModel
    ) : RecyclerView.ViewHolder(binding.root) {


        /*鼠标点击打开***********************************************************************************/
        init {
            // 设置点击事件监听器
            binding.clickListener = View.OnClickListener {
                // fileInfo is read when the click happens, not when the holder is created, so a
                // recycled holder acts on whatever item bind() set last; if nothing is bound yet,
                // the tap does nothing.
                binding.fileInfo?.let { item ->
                    LoadingDialogHelper.showLoadingDialog(binding.root.context)
                    IasFileManager.openIasFile(item, viewModel, binding.root.context, binding.root)
                }

            }

            /*长按删除***********************************************************************************/
            binding.card.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View): Boolean {
                    val context = binding.root.context
                    val builder = AlertDialog.Builder(context)
                    builder.setTitle("您是否想删除 " + binding.fileInfo?.fileName + " ?")
                    builder.setNegativeButton("取消", null)
                    // The positive button is given a null listener here and its real listener is
                    // attached after show(), because getButton returns null before the dialog is
                    // shown and a listener set this way does not auto-dismiss the dialog.
                    builder.setPositiveButton("删除", null)
                    val dialog = builder.create()
                    dialog.show()
                    val positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    positive.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Deleting the file and the DAO calls run on the IO dispatcher so they
                            // stay off the main thread.
                            GlobalScope.launch (Dispatchers.IO) {
                                // 删除本地文件
                                FileUtils.deleteQuietly(File(binding.fileInfo?.filePath))
                                // The record is passed to insertFileInfo and then removed by its
                                // fileId; both use a non-null assertion, so a null fileInfo throws
                                // inside the coroutine before dismiss is reached.
                                val dao = AppDatabase.getDatabase(IApplication.getContext()).documentDao()
                                dao.insertFileInfo(binding.fileInfo!!)
                                dao.deleteFileInfo(binding.fileInfo!!.fileId)
                                dialog.dismiss()
                            }
                        }
                    })
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true
                }
            })
        }

        fun bind(item: IasFileInfo) {
            // executePendingBindings applies the new item at once, so the row's views match the
            // item before the frame is drawn instead of one frame later.
            binding.fileInfo = item
            binding.executePendingBindings()
        }

    }

}
