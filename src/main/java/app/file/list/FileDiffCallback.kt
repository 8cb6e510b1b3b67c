package app.file.list

import androidx.recyclerview.widget.DiffUtil
import app.file.model.FileRecord

class FileDiffCallback : DiffUtil.ItemCallback<FileRecord>() {
    /**
     * Items match by fileName alone, so two records with the same name count as the same row.
     */
    override fun areItemsTheSame(oldItem: FileRecord, newItem: FileRecord) =
        oldItem.fileName == newItem.fileName

    /**
     * Contents compare every field a row shows or opens, so a change to any of them rebinds it.
     */
    override fun areContentsTheSame(oldItem: FileRecord, newItem: FileRecord) =
        oldItem.fileName == newItem.fileName && oldItem.fileId == newItem.fileId &&
            oldItem.filePath == newItem.filePath && oldItem.lastModified == newItem.lastModified
}
