/*
 * Lets the framework create IasFileViewModel with the shared repository and a SavedStateHandle
 * tied to the owner. create ignores modelClass and always builds IasFileViewModel, so asking this
 * factory for any other ViewModel class throws ClassCastException where the result is used.
 */
package app.file.viewmodel

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.data.dao.FileInfoRepository

class IasFileViewModelFactory(
    private val repository: FileInfoRepository,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    @Suppress("UNCHECKED_CAST")
    override fun <T: ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        return IasFileViewModel(repository, handle) as T
    }
}
