/*
 * Declares the Room queries over two tables: app_document holds scanned documents and last_open
 * holds recently opened ones. Reads that return LiveData run again whenever their table changes.
 * The plain functions run synchronously on the calling thread, and the upsert suspends.
 */
package app.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Upsert
import app.file.model.IasFileInfo
import app.file.model.LastIasFileInfo

@Dao
interface FileInfoDao {
    @Query("select * from app_document order by doc_filename asc")
    fun getAllFileInfos(): LiveData<List<IasFileInfo>>

    @Query("delete from app_document")
    fun deleteAllFileInfos()

    /**
     * REPLACE removes any row with the same doc_fileid, compared case-insensitively through the
     * NOCASE collation, and then inserts the new row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFileInfo(fileInfo: IasFileInfo)

    @Query("select * from last_open order by doc_opened desc")
    fun getLastFileInfos(): LiveData<List<LastIasFileInfo>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLastFileInfos(lastFileInfos: List<LastIasFileInfo>)

    @Query("delete from app_document where doc_fileid in (:fileIds)")
    fun deleteFileInfos(fileIds: List<String>)

    @Query("delete from last_open")
    fun deleteAllLastFileInfos()

    @Query("delete from app_document where doc_fileid = :fileId")
    fun deleteFileInfo(fileId: String)

    @Query("select * from app_document where doc_fileid = :fileId")
    fun getFileInfo(fileId: String): IasFileInfo

    @Upsert
    suspend fun upsertFileInfos(fileInfos: List<IasFileInfo>)
}
