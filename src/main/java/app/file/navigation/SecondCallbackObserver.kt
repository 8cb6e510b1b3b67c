package app.file.navigation

import androidx.lifecycle.Observer

/**
 * Same behaviour as FirstCallbackObserver: each change is passed to the function.
 */
class SecondCallbackObserver(private val function: ((Any?) -> Unit)): Observer<Any?> {
    override fun onChanged(t: Any?) { function.invoke(t) }
}
