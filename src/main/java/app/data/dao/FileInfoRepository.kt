/*
 * Keeps one process-wide FileInfoRepository that passes reads and deletes straight to FileInfoDao
 * without changing them.
 */
package app.data.dao

import androidx.lifecycle.LiveData
import app.file.model.IasFileInfo
import app.file.model.LastIasFileInfo

class FileInfoRepository private constructor(private val dao: FileInfoDao) {
    fun deleteFileInfo(fileId: String) = dao.deleteFileInfo(fileId)
    fun deleteFileInfos(fileIds: List<String>) = dao.deleteFileInfos(fileIds)
    fun getAllFileInfos(): LiveData<List<IasFileInfo>> = dao.getAllFileInfos()
    fun getFileInfo(fileId: String): IasFileInfo = dao.getFileInfo(fileId)
    fun getLastFileInfos(): LiveData<List<LastIasFileInfo>> =  dao.getLastFileInfos()

    companion object {
        @Volatile private var instance: FileInfoRepository? = null

        // The second null check inside synchronized stops two threads from both creating an
        // instance. Once an instance is set, later calls ignore their dao argument.
        fun getOrCreate(iasFileInfoDao: FileInfoDao)
                = instance ?: synchronized(this) {
                    instance ?: FileInfoRepository(iasFileInfoDao).also { instance = it }
        }
    }
}
