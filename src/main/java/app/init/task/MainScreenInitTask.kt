package app.init.task

import android.content.Context
import app.init.InitTask
import com.dalnedex.iasreader.MainActivity

class MainScreenInitTask : InitTask {
    override fun init(context: Context) {
        // Does nothing if no reader controller exists yet at init time.
        val readerController = MainActivity.upgradeViewModel
        if (readerController != null) {
            readerController.start()
        }
    }
}
