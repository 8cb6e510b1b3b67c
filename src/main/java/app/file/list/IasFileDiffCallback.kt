/*
 * Tells DiffUtil how IasFileAdapter rows match: identity is equals() on the whole IasFileInfo, and
 * contents compare path, name, size, doc count and created stamp.
 */
package app.file.list

import androidx.recyclerview.widget.DiffUtil
import app.file.model.IasFileInfo

class IasFileDiffCallback : DiffUtil.ItemCallback<IasFileInfo>() {
    override fun areItemsTheSame(oldItem: IasFileInfo, newItem: IasFileInfo): Boolean {
        return oldItem == newItem
    }
    override fun areContentsTheSame(oldItem: IasFileInfo, newItem: IasFileInfo): Boolean {
        return oldItem.filePath == newItem.filePath && oldItem.fileName == newItem.fileName &&
            oldItem.fileSize == newItem.fileSize && oldItem.docCount == newItem.docCount &&
            oldItem.createdStamp == newItem.createdStamp
    }
}
