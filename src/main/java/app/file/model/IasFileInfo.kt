/*
 * Maps one row of app_document, filled by IasFileViewModel.refresh from a file scan. Identity
 * depends on fileId alone, so equality, hashing and the primary key all agree.
 */
package app.file.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "app_document")
class IasFileInfo(
    @PrimaryKey
    @field:ColumnInfo(name = "doc_fileid", collate = ColumnInfo.NOCASE)
    val fileId: String,
    @field:ColumnInfo(name = "doc_filepath")
    val filePath: String,
    @field:ColumnInfo(name = "doc_filename")
    val fileName: String,
    @field:ColumnInfo(name = "doc_filesize")
    val fileSize: Long,
    @field:ColumnInfo(name = "doc_filetype")
    val docCount: Int,
    @field:ColumnInfo(name = "doc_pagecount")
    var pageCount: Int?,
    @field:ColumnInfo(name = "doc_timestamp")
    val createdStamp: String,
) {
    /**
     * Two objects are equal only when they are the same class and their fileId strings match
     * exactly. Other fields, such as pageCount or createdStamp, may differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (javaClass != other?.javaClass) {
            return false
        }

        other as IasFileInfo
        if (fileId != other.fileId) {
            return false
        }

        return fileId.intern() == other.fileId.intern()
    }

    override fun hashCode(): Int {
        return fileId.hashCode()
    }

    /**
     * Returns fileName, so anything that prints an entry shows only the file's name.
     */
    override fun toString(): String {
        return fileName
    }
}
