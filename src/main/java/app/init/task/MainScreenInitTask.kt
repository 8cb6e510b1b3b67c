package app.init.task

import android.content.Context
import app.init.InitTask
import com.dalnedex.iasreader.MainActivity

class MainScreenInitTask : InitTask {
    override fun init(context: Context) {
        // Does nothing if no update view model exists yet at init time.
        val updateViewModel = MainActivity.upgradeViewModel
        if (updateViewModel != null) {
            updateViewModel.start()
        }
    }
}
