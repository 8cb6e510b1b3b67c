/*
 * Starts work as soon as it is constructed. It runs every task in list order on the IO dispatcher,
 * then calls the callback with true from the Default-dispatcher coroutine. Tasks run one after
 * another, so each one finishes before the next begins.
 */
package app.init

import android.content.Context
import android.util.Log
import app.init.task.DeviceReportTask
import app.init.task.MainScreenInitTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppInitializer(context: Context, callback: (Boolean) -> Unit) {

    private val job = Job() // 创建一个新的Job
    private val scope = CoroutineScope(Dispatchers.Default + job) // 使用这个Job

    private val tasks: List<InitTask> = listOf(
        DeviceReportTask(),
        MainScreenInitTask()
    )

    init {
        // 在launch内部调用suspend函数
        scope.launch {
            runTasks(context)
            // 初始化完成后通知回调
            callback(true)
        }
    }

    suspend fun runTasks(context: Context) {
        withContext(Dispatchers.IO) {
            // An exception from a task ends the loop here, and later tasks do not run.
            tasks.forEach {
                    task -> task.init(context)
            }
            Log.i("iasreader","初始化完成")
        }
    }
}
