/*
 * Provides one Room database for the whole process and, the first time its file is created on the
 * device, enqueues a one-time background search for local files. getDatabase builds the instance
 * at most once, using double-checked locking, and buildDatabase attaches the creation callback
 * that schedules the search.
 */
package com.dalnedex.iasreader.base.data

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.data.dao.FileInfoDao
import com.dalnedex.iasreader.document.worker.LocalFileSearchWorker

abstract class AppDatabase : RoomDatabase() {
    abstract fun documentDao(): FileInfoDao

    companion object {
        /**
         * Volatile makes a write from one thread visible to others, so the first check outside the
         * lock sees an instance another thread has already built.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        // On first creation of the database, schedule a one-time search for local files
        private fun buildDatabase(context: Context): AppDatabase {
            return Room.databaseBuilder(context, AppDatabase::class.java, "iasreader-db")
                .addCallback(object : Callback() {
                    // Room calls this only when the database file is first created, not on later
                    // opens, so the file search is enqueued once per fresh install or after the
                    // data is cleared.
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                        val workRequest = OneTimeWorkRequestBuilder<LocalFileSearchWorker>().build()
                        WorkManager.getInstance(context).enqueue(workRequest)
                    }
                })
                .build()
        }

        // Singleton instance of AppDatabase
        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // The second check inside the lock stops two threads that both saw null in the
                // first check from building two databases.
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }
    }
}
