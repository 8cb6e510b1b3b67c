package app.file.navigation

import androidx.lifecycle.Observer

/**
 * Same behaviour as the other callback observers: each change is passed to the function.
 */
class ThirdCallbackObserver(private val function: ((Any?) -> Unit)): Observer<Any?> {
    override fun onChanged(t: Any?) { function.invoke(t) }
}
