package app.file.navigation

import androidx.lifecycle.Observer

/**
 * Same behaviour as AnyValueObserver: each change is passed to the function.
 */
class LastFilesObserver<T>(private val function: ((T) -> Unit)): Observer<T> {
    override fun onChanged(t: T) { function.invoke(t) }
}
