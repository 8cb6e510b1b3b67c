package app.file.model

/**
 * The id parameter is not stored as a property, so it is only available during construction.
 */
class FileRecord(
    id: String?,
    val fileId: String?,
    val filePath: String?,
    val fileName: String?,
    val lastModified: Long
)
