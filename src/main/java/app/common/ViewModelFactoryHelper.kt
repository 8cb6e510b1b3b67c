package app.common

import androidx.fragment.app.FragmentActivity
import app.data.dao.FileInfoRepository
import app.file.viewmodel.IasFileViewModelFactory
import com.dalnedex.iasreader.base.data.AppDatabase

object ViewModelFactoryHelper {
    fun provideIasFileViewModelFactory(activity: FragmentActivity): IasFileViewModelFactory {
        val dao = AppDatabase.getDatabase(activity.applicationContext).documentDao()
        return IasFileViewModelFactory(FileInfoRepository.getOrCreate(dao), activity)
    }
}
