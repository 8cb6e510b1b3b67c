package app.file.navigation

import androidx.lifecycle.Observer

/**
 * Same behaviour as the other callback observers: each change is passed to the function.
 */
class LocalFilesObserver<T>(private val function: ((T) -> Unit)): Observer<T> {
    override fun onChanged(t: T) { function.invoke(t) }
}
