/*
 * Tells DiffUtil how LastItemAdapter rows match: identity is equals() on the whole
 * LastIasFileInfo, and contents compare path, name, size, doc count and open stamp, so a changed
 * openStamp alone rebinds the row.
 */
package app.file.list

import androidx.recyclerview.widget.DiffUtil
import app.file.model.LastIasFileInfo

class LastItemDiffCallback : DiffUtil.ItemCallback<LastIasFileInfo>() {
    override fun areItemsTheSame(oldItem: LastIasFileInfo, newItem: LastIasFileInfo): Boolean {
        return oldItem == newItem
    }
    override fun areContentsTheSame(oldItem: LastIasFileInfo, newItem: LastIasFileInfo): Boolean {
        return oldItem.filePath == newItem.filePath && oldItem.fileName == newItem.fileName &&
            oldItem.fileSize == newItem.fileSize && oldItem.docCount == newItem.docCount &&
            oldItem.openStamp == newItem.openStamp
    }
}
