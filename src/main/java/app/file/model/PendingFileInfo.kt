/*
 * Holds a document's id, path, name and stamps in mutable fields that all start as null and can be
 * set one at a time.
 */
package app.file.model

class PendingFileInfo {
    var fileId: String? = null
    var filePath: String? = null
    var fileName: String? = null
    var createdStamp: String? = null
    var openStamp: String? = null
}
