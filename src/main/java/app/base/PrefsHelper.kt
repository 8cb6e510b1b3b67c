/*
 * Declares a class whose only constructor takes an Android Context and that has no body.
 */
package app.base

import android.content.Context

class PrefsHelper(context: Context)
