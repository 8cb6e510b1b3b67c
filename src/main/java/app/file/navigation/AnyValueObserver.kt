/*
 * Turns a lambda into a LiveData Observer that passes every changed value, including null,
 * straight to that lambda.
 */
package app.file.navigation

import androidx.lifecycle.Observer

class AnyValueObserver(private val function: ((Any?) -> Unit)): Observer<Any?> {
    override fun onChanged(t: Any?) { function.invoke(t) }
}
