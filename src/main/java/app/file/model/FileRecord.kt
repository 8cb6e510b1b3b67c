/*
 * Holds a file's name, type, path and size as read-only values that have no database mapping.
 */
package app.file.model

class FileRecord(
    id: String?,
    val fileName: String?,
    val fileType: String?,
    val filePath: String?,
    val fileSize: Long
)
