/*
 * Hosts the app's main screen and owns the update flow. onCreate stores an UpdateViewModel in a
 * companion field, which lets HomeFragment's menu start update checks. It then observes that
 * model's status and requests a permission. Last, it starts app and X5 initialization. When a new
 * version is reported, a dialog offers downloadApp. That method streams the APK into a temporary
 * file while updating a progress dialog, renames the file, then installs it. If the file for that
 * version already exists, it installs it directly.
 */
package com.dalnedex.iasreader

import android.os.Bundle
import android.util.Log
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.databinding.onRequestPermissionsResult
import app.databinding.requestPermissionStateWithPermissionCheck
import app.common.ApkDownloader
import app.common.ApkInstaller
import app.common.MessageHelper
import ias.reader.file.X5Loader
import app.init.AppInitializer
import app.update.model.UpdateInfo
import app.update.viewmodel.UpdateViewModel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class MainActivity : AppCompatActivity() {

    companion object {
        /**
         * Null until onCreate runs and replaced each time the activity is recreated; callers use a
         * safe call, so a check made before that time is skipped.
         */
        var upgradeViewModel: UpdateViewModel? = null
            private set
    }

    fun requestPermissionState() {
        Log.i("iasreader", "申请到了读取电话状态的权限")
    }

    fun onPermissionDenied() {

    }

    // 处理升级的
    fun downloadApp(updateModel: UpdateInfo?) {
        // The name holds the version, so an APK already fetched for that version is found by the
        // exists check below and not downloaded again.
        val updateName = "/examplevendor_cloud_bozx_${updateModel?.version}.apk"
        val dir = getExternalFilesDir(null)?.path
        val updateFile = "$dir$updateName"
        val downloadUrl = updateModel?.downloadUrl ?: ""
        File(updateFile).let {
            if (!it.exists()) {
                val progressBarBuilder = AlertDialog.Builder(this)
                progressBarBuilder.setMessage("下载中,请稍后...")
                progressBarBuilder.setView(R.layout.progress_bar)
                // The dialog cannot be dismissed while a download is in progress.
                progressBarBuilder.setCancelable(false)
                val progressDialog = progressBarBuilder.create()
                progressDialog.show()
                // 错误提示：请求失败或读到一半中断都走这里。
                val showDownloadError = {
                    runOnUiThread {
                        progressDialog.hide()
                        MessageHelper.showMessage(this, "下载安装包出错")
                    }
                }
                // 下载
                ApkDownloader.download(downloadUrl) { error, responseBody ->
                    if (!error) {
                        responseBody?.let {
                            val ins = responseBody.byteStream()
                            val allLength = responseBody.contentLength()
                            // Written under another name until complete, so an interrupted download is never installed.
                            val partFile = File("$updateFile.part")
                            val fos = FileOutputStream(partFile)
                            var readLen = 0L
                            val readBuf = ByteArray(2048)
                            var len: Int
                            try {
                                // Reads in 2048-byte chunks until read returns -1 at the end of
                                // the stream.
                                while (ins.read(readBuf).also { len = it } != -1) {
                                    fos.write(readBuf, 0, len)
                                    readLen += len
                                    // Example: 512000 bytes read of 1024000 gives 0.5 × 100 = 50.
                                    val progress = ((readLen * 1.0F / allLength) * 100).toInt()
                                    // One UI update is posted for each chunk read.
                                    runOnUiThread {
                                        progressDialog.findViewById<ProgressBar?>(R.id.downloadProgressBar)
                                            ?.let {
                                                it.progress = progress
                                            }
                                    }
                                }
                            } catch (e: IOException) {
                                showDownloadError()
                                // Leaves the let block, so the rename and the install are skipped;
                                // finally still closes both streams.
                                return@let
                            } finally {
                                fos.close()
                                responseBody.close()
                            }
                            // The rename happens only after finally has closed the output stream,
                            // so the installed file is complete.
                            partFile.renameTo(File(updateFile))
                            // 安装。
                            runOnUiThread {
                                progressDialog.dismiss()
                                val installer = ApkInstaller(this, this)
                                installer.install(File(updateFile).path)
                            }
                        }
                    } else {
                        // 错误提示。
                        showDownloadError()
                    }
                }
            } else {
                // 文件已经在存在了，直接安装
                val installer = ApkInstaller(this, this)
                installer.install(File(updateFile).path)
            }
        }
    }

    // 监听升级
    fun observeUpgrade() {
        // The observer is tied to this activity's lifecycle. "pack" shows a prompt with the new
        // version, "none" shows a short message, and any other status is ignored.
        upgradeViewModel!!.updateStatus().observe(this) {
            when (it) {
                "pack" -> {
                    val updateDialogBuilder = AlertDialog.Builder(this)
                    val updateModel = MainActivity.upgradeViewModel?.upgradeInfo()
                    updateDialogBuilder.setMessage("发现新版本${updateModel?.version}")
                    updateDialogBuilder.setTitle("")
                    updateDialogBuilder.setCancelable(false)
                    // Update info is read again from the view model at click time and passed to
                    // downloadApp.
                    updateDialogBuilder.setPositiveButton("更新") { _, _ ->
                        downloadApp(MainActivity.upgradeViewModel?.upgradeInfo())
                    }
                    updateDialogBuilder.setNegativeButton("取消", null)
                    updateDialogBuilder.create().show()
                }

                "none" -> {
                    MessageHelper.showMessage(this, "已是最新版本")
                }

                else -> {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // 初始化视图模型
        val factory = IApplication.requireViewModelFactory()
        // With the activity as owner, the same view model comes back after a configuration change.
        // requireViewModelFactory throws if IApplication has not yet set the factory.
        upgradeViewModel = ViewModelProvider(this, factory)[UpdateViewModel::class.java]
        // Must come after the assignment above, because observeUpgrade dereferences
        // upgradeViewModel with !!.
        observeUpgrade()

        // 打印入口
        Log.i("iasreader", "应用开始初始化。。。")

        // 申请权限
        requestPermissionStateWithPermissionCheck()

        // 应用初始化
        AppInitializer(applicationContext, object: (Boolean) -> Unit {
            // The initializer's result is only logged; nothing else depends on it.
            override fun invoke(result: Boolean) {
                Log.i("iasreader", "初始化结果" + result)
            }
        })

        // X5初始化
        X5Loader.initX5(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the request code and grant results to the imported permission handler.
        onRequestPermissionsResult(requestCode, grantResults)
    }

}
