/*
 * Background WorkManager task that scans the device for files through IasFileManager and upserts
 * whatever it finds into the app database's document table.
 */
package com.dalnedex.iasreader.document.worker

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.dalnedex.iasreader.base.data.AppDatabase
import ias.reader.file.IasFileManager
import kotlinx.coroutines.coroutineScope

class LocalFileSearchWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result = coroutineScope {
        try {
            val database = AppDatabase.getDatabase(applicationContext)

            val files = IasFileManager.findIasFiles(applicationContext)
            // A null scan result means there is nothing to store, and the work still reports
            // success.
            if (files != null) {
                database.documentDao().upsertFileInfos(files)
            }

            Result.success()
        } catch (ex: Exception) {
            // Any exception from the scan or the database write ends in Result.failure, so
            // WorkManager does not retry this run.
            Log.e(TAG, "Error seeding database", ex)
            Result.failure()
        }
    }

    companion object {
        private val TAG = LocalFileSearchWorker::class.java.simpleName
    }
}
