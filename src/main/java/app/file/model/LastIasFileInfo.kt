/*
 * Maps one row of last_open, a recently opened document with its opening stamp. The DAO lists rows
 * by openStamp, newest first, and since openStamp is a String this order is lexical.
 */
package app.file.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "last_open")
class LastIasFileInfo(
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
    @field:ColumnInfo(name = "doc_opened")
    val openStamp: String,
) {
    /**
     * Equality and hashCode both use only fileId, so a set or map keeps at most one entry per id
     * even when the stamps differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (javaClass != other?.javaClass) {
            return false
        }

        other as LastIasFileInfo
        if (fileId != other.fileId) {
            return false
        }

        return fileId.intern() == other.fileId.intern()
    }

    override fun hashCode(): Int {
        return fileId.hashCode()
    }

    override fun toString(): String {
        return fileName
    }
}
