package app.file.list

import androidx.recyclerview.widget.DiffUtil
import app.file.model.FileRecord

class FileDiffCallback : DiffUtil.ItemCallback<FileRecord>() {
    /**
     * Items match by filePath alone, so two records with the same path count as the same row.
     */
    override fun areItemsTheSame(oldItem: FileRecord, newItem: FileRecord) =
        oldItem.filePath == newItem.filePath

    /**
     * Contents compare every field a row shows or opens, so a change to any of them rebinds it.
     */
    override fun areContentsTheSame(oldItem: FileRecord, newItem: FileRecord) =
        oldItem.filePath == newItem.filePath && oldItem.fileName == newItem.fileName &&
            oldItem.fileType == newItem.fileType && oldItem.fileSize == newItem.fileSize
}
