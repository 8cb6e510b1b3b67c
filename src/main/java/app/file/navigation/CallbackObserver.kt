package app.file.navigation

import androidx.lifecycle.Observer

/**
 * Passes each change to the function; the recent and the local list both observe through it.
 */
class CallbackObserver<T>(private val function: ((T) -> Unit)): Observer<T> {
    /**
     * Every change is passed on as it is, null included when T allows it.
     */
    override fun onChanged(t: T) { function.invoke(t) }
}
