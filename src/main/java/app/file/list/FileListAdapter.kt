/*
 * Shows file records as rows in a RecyclerView and diffs updates through FileDiffCallback. Each
 * row holder gets the shared view model when it is created. Binding a row sets the record, an icon
 * chosen by extension and a size string. A click reads the bound record and the screenWatermark
 * permission, then navigates to the document view with them. submitList copies the incoming list
 * before passing it to the base adapter.
 */
package app.file.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.DocItemBinding
import app.file.model.FileRecord
import app.file.navigation.DocListFragmentDirections
import app.file.viewmodel.IasFileViewModel
import com.dalnedex.iasreader.R
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

class FileListAdapter(private val viewModel: IasFileViewModel) :
    ListAdapter<FileRecord, RecyclerView.ViewHolder>(FileDiffCallback()) {

    /**
     * ListAdapter skips a resubmitted list that is the same instance, so the copy still gets a
     * diff when a caller edits its own list and submits it again. A null list stays null and
     * clears the rows.
     */
    override fun submitList(list: List<FileRecord>?) {
        // Submit a copy of the given list
        val newList = list?.let { ArrayList(it) }
        super.submitList(newList)
    }

    // ViewHolder：处理视图的绑定
    class FileViewHolder(private val binding: DocItemBinding,
                         private val viewModel: IasFileViewModel
    ) : RecyclerView.ViewHolder(binding.root) {

        // 注册文件选择监听器
        init {
            // The listener is set once per holder and reads binding.document only at click time,
            // so it always opens whichever record was bound last.
            binding.clickListener = View.OnClickListener { view ->
                val item = binding.document
                // Throws if the bound record, its path or its name is null.
                val filePath = item!!.filePath!!
                val fileName = binding.document!!.fileName!!
                // optString returns its default instead of throwing when the permission object
                // lacks this key.
                val screenWatermark = viewModel.iasPermission.optString("screenWatermark")
                val action = DocListFragmentDirections.actionToDocViewFragment(filePath, fileName, screenWatermark)
                Navigation.findNavController(view).navigate(action)
            }
        }

        fun bind(item: FileRecord) {
            binding.document = item
            // 根据文件扩展名设置图标
            item.fileType?.let {
                binding.docImageView.setImageResource(iconForExtension(it))
            }

            // 设置文件大小显示
            binding.docFileSizeTextView.text = "文件大小：${formatFileSize(item.fileSize)}"

            // 执行绑定立即更新
            binding.executePendingBindings()
        }

        // 根据文件扩展名选择图标
        private fun iconForExtension(fileType: String): Int {
            // The whole value is lowercased and compared, so a value like "report.pdf" falls
            // through to the unknown icon. Only a bare extension matches.
            val extension = fileType.lowercase(Locale.getDefault())

            // Because the value is lowercased first, "PDF" and "pdf" both give the pdf icon.
            if (fileType == "") return R.mipmap.unknown_icon
            if (extension == "doc" || extension == "docx") return R.mipmap.doc
            if (extension == "ppt" || extension == "pptx") return R.mipmap.ppt
            if (extension == "xls" || extension == "xlsx") return R.mipmap.xls
            if (extension == "pdf") return R.mipmap.pdf
            if (extension == "txt") return R.mipmap.txt
            if (extension == "png" || extension == "jpg"
                || extension == "gif" || extension == "bmp"
                || extension == "jpeg") return R.mipmap.jpeg_icon

            return R.mipmap.unknown_icon
        }

        // 格式化文件大小
        private fun formatFileSize(fileSize: Long): String {
            // Sizes under 1024 print as a double, so 500 gives "500.0B". Each larger unit is cut
            // to two decimals with RoundingMode.DOWN, never rounded up. For example, 1500 bytes
            // gives 1.4648…, which prints as "1.46KB". For 1572864 bytes, 1536.0 KB is not below
            // 1024, so the value moves on to 1.5 and prints as "1.5MB".
            val bytes = fileSize.toDouble()
            val unit = 1024.toDouble()

            if (bytes < unit) return "${bytes}B"
            // 每一级都在上一级截断后的值上继续换算
            val kb = BigDecimal(bytes / unit).setScale(2, RoundingMode.DOWN).toDouble()
            if (kb < unit) return "${kb}KB"
            val mb = BigDecimal(kb / unit).setScale(2, RoundingMode.DOWN).toDouble()
            return if (mb < unit) {
                "${mb}MB"
            } else {
                "${BigDecimal(mb / unit).setScale(2, RoundingMode.DOWN).toDouble()}GB"
            }
        }

    }

    // 在 onBindViewHolder 中调用 bind 方法
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val file = getItem(position)
        (holder as FileViewHolder).bind(file)
    }

    // 在 onCreateViewHolder 中创建 ViewHolder 并传入 ViewModel
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val binding = DocItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FileViewHolder(binding, viewModel)
    }

}
