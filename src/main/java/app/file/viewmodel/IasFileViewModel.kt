/*
 * Exposes the stored document list and the recent list as LiveData from the repository, and
 * rebuilds the document table from a storage scan. Both suspend functions switch to the IO
 * dispatcher, so their database and file calls stay off the caller's thread. removeMissingFiles
 * checks each last-open path and deletes the app_document row with that id when the file is gone.
 */
package app.file.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.data.dao.FileInfoRepository
import ias.reader.file.IasFileManager
import app.file.model.FileRecord
import app.file.model.IasFileInfo
import app.file.model.LastIasFileInfo
import com.dalnedex.iasreader.IApplication
import com.dalnedex.iasreader.base.data.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

class IasFileViewModel(
    private val repository: FileInfoRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    lateinit var iasPermission: JSONObject

    val allFileInfos: LiveData<List<IasFileInfo>> = repository.getAllFileInfos()
    val lastFileInfos: LiveData<List<LastIasFileInfo>> = repository.getLastFileInfos()
    var fileRecords = MutableLiveData<List<FileRecord>>()

    fun getFileInfo(fileId: String): IasFileInfo = repository.getFileInfo(fileId)

    suspend fun refresh() = withContext(Dispatchers.IO) {
        val appDatabase = AppDatabase.getDatabase(IApplication.getContext())
        // 1. store result to local database
        val result = IasFileManager.findIasFiles(IApplication.getContext()) ?: return@withContext
        appDatabase.documentDao().deleteAllFileInfos()
        appDatabase.documentDao().upsertFileInfos(result)

        // 2. delete the entries of the observed list that the scan no longer found
        allFileInfos.value?.map { it.fileId }?.minus(result.map { it.fileId }.toSet())?.let {
            repository.deleteFileInfos(it)
        }
    }

    suspend fun removeMissingFiles() = withContext(Dispatchers.IO) {
        lastFileInfos.value?.forEach {
            if (!File(it.filePath).exists()) repository.deleteFileInfo(it.fileId)
        }
    }
}
