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
     * Contents compare only fileName, so changes to size, path or id do not trigger a rebind.
     */
    override fun areContentsTheSame(oldItem: FileRecord, newItem: FileRecord) =
        oldItem.fileName == newItem.fileName
}
