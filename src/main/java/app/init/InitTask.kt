/*
 * A single startup step that gets a Context; AppInitializer runs each one in turn.
 */
package app.init

import android.content.Context

interface InitTask {
    fun init(context: Context)
}
