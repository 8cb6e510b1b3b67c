/*
 * Shows one local file named in the fragment arguments, either in a TbsReaderView or as a decoded
 * image, with a watermark whose text carries the current time. Files are stored XOR-scrambled on
 * disk, and both display paths toggle the bytes back in place before reading them. The decrypted
 * flag tracks every successful toggle, so onStop toggles the file back only when it is currently
 * readable. onCreate must fill filePath, fileName and markText before onCreateView reads them.
 * Extensions that neither the reader nor the image path accepts get a tip text and a message
 * instead.
 */
package com.dalnedex.iasreader.document.fragment

import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.common.MessageHelper
import app.databinding2.DocViewBinding
import app.databinding2.WatermarkSixGridsBinding
import ias.reader.file.X5Loader
import com.tencent.smtt.sdk.TbsReaderView
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.nio.file.FileSystems
import java.nio.file.StandardOpenOption
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.experimental.xor

class DocViewFragment : Fragment() {

    /**
     * Reader callback that ignores every action the reader view reports.
     */
    private object NoOpReaderCallback : TbsReaderView.ReaderCallback {
        override fun onCallBackAction(actionType: Int?, args: Any?, result: Any?) {}
    }

    private lateinit var binding: DocViewBinding
    private lateinit var frameLayout: FrameLayout
    private var readerView: TbsReaderView? = null
    private lateinit var filePath: String
    private lateinit var fileName: String
    private lateinit var markText: String
    /**
     * Single-byte key that toggleFileEncryption XORs with every byte of the file.
     */
    private val xorKey = 204.toByte()
    // Whether the file on disk is decrypted now; onStop encrypts it again only then.
    private var decrypted = false
    /**
     * Directory under external storage that is passed to the reader as its temp path; openDocument
     * creates it when it is missing.
     */
    private val tempDir = Environment.getExternalStorageDirectory().toString() + "/TbsReaderTemp"

    /**
     * Returns the text after the last dot, or an empty string when the name is empty or has no
     * dot; for example, "report.v2.docx" gives "docx". The result picks the display path in
     * onCreateView.
     */
    fun extractExtension(fileName: String): String {
        if (TextUtils.isEmpty(fileName)) {
            Log.d("iasreader", "fileName---->null")
            return ""
        } else {
            Log.d("iasreader", "fileName:$fileName")
            val i = fileName.lastIndexOf('.')
            if (i <= -1) {
                Log.d("iasreader", "i <= -1")
                return ""
            } else {
                val extension = fileName.substring(i + 1)
                Log.d("iasreader", "fileName.substring(i + 1)------>$extension")
                return extension
            }
        }
    }

    /**
     * The reader is stopped first, and the file is toggled back only if a toggle left it readable.
     */
    override fun onStop() {
        super.onStop()
        readerView?.onStop()
        if (decrypted) toggleFileEncryption(filePath)
    }

    /**
     * getString(...).toString() turns a missing key into the text "null". With no arguments at
     * all, the three lateinit fields stay unset and throw on first use in onCreateView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            filePath = it.getString("filePath").toString()
            fileName = it.getString("fileName").toString()
            markText = it.getString("markText").toString()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DocViewBinding.inflate(inflater, container, false)
        frameLayout = binding.root as FrameLayout

        // initX5 runs only when refreshCoreState reports a state other than CORE_READY, and always
        // before the reader view is built.
        if(X5Loader.refreshCoreState(requireContext()) != X5Loader.CORE_READY){
            X5Loader.initX5(requireContext())
        }

        readerView = TbsReaderView(requireContext(), NoOpReaderCallback)
        val extension = extractExtension(fileName)
        // The result of preOpen picks one of three paths: the reader view, image decoding for the
        // listed image extensions, or a tip for anything else.
        val res = readerView!!.preOpen(extension, false)

        if (res) {
            binding.docReader.addView(readerView)
            // The watermark is added after the reader view, so it comes later in docReader's child
            // order.
            openDocument(filePath, fileName)

            val watermarkBinding = WatermarkSixGridsBinding.inflate(LayoutInflater.from(requireActivity()))
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val currentDate = dateFormat.format(Date())

            // Every "[[DATE]]" in markText is replaced with the time this view was created, in
            // year-month-day hour:minute:second form. The time stays fixed until the view is
            // recreated.
            watermarkBinding.setText(
                markText.replace("[[DATE]]", currentDate))
            binding.docReader.addView(watermarkBinding.root)
        } else if (
            extension.endsWith("jpg", true) ||
            extension.endsWith("bmp", true) ||
            extension.endsWith("jpeg", true) ||
            extension.endsWith("png", true) ||
            extension.endsWith("gif", true)
        ) {
            // The toggle restores the real bytes before decodeFile reads them and sets decrypted,
            // so onStop scrambles the file again.
            toggleFileEncryption(filePath)
            val bitmap = BitmapFactory.decodeFile(filePath)
            binding.docImage.setImageBitmap(bitmap)
            binding.docTipsText.visibility = View.GONE

            val watermarkBinding = WatermarkSixGridsBinding.inflate(LayoutInflater.from(requireActivity()))
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val currentDate = dateFormat.format(Date())

            watermarkBinding.setText(
                markText.replace("[[DATE]]", currentDate))
            binding.docReader.addView(watermarkBinding.root)
        } else {
            binding.docImage.visibility = View.GONE
            binding.docTipsText.visibility = View.VISIBLE
            MessageHelper.showMessage(requireContext(), "无法打开${extension}类型的文件")
        }

        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        // Titles longer than 20 characters are cut to their first 20, with no ellipsis.
        val name: String = if (fileName.length > 20) fileName.substring(0, 20) else fileName
        binding.toolbarTitle.text = name
        return frameLayout
    }

    // XORs the file contents in place with xorKey; applying it twice restores the original bytes
    fun toggleFileEncryption(filePath: String): File {
        try {
            FileChannel.open(
                FileSystems.getDefault().getPath(filePath),
                StandardOpenOption.READ,
                StandardOpenOption.WRITE,
            ).use { channel ->
                val buffer: ByteBuffer = ByteBuffer.allocate(64 * 1024)
                // Each read fills up to 64 KiB and leaves the channel position just past the chunk
                // it read.
                while (channel.read(buffer) != -1) {
                    buffer.flip()
                    val bytes = buffer.array()
                    for (i in 0 until buffer.limit()) {
                        bytes[i] = bytes[i] xor xorKey
                        buffer.put(i, bytes[i])
                    }
                    // Moves the position back by the chunk length, so the write overwrites the
                    // bytes just read instead of writing after them.
                    channel.position(channel.position() - buffer.limit())
                    channel.write(buffer)
                    buffer.compact()
                }
            }
            // Reached only when the whole pass finishes without an IOException, so a failed toggle
            // leaves the flag unchanged.
            decrypted = !decrypted
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Returns a File for the same path whether or not the toggle succeeded.
        return File(filePath)
    }

    /**
     * A failed mkdir is only logged, and opening goes on. The file is toggled before openFile, so
     * the reader gets the restored bytes and decrypted is set for onStop.
     */
    fun openDocument(filePath: String, fileName: String) {
        val tbsReaderTemp = File(tempDir)
        if (!tbsReaderTemp.exists()) {
            Log.d("print", "准备创建/TbsReaderTemp！！")
            val mkdir = tbsReaderTemp.mkdir()
            if (!mkdir) {
                Log.d("print", "创建/TbsReaderTemp失败！！！！！")
            }
        }
        toggleFileEncryption(filePath)

        val bundle = Bundle()
        bundle.putString("filePath", filePath)
        bundle.putString("tempPath", tempDir)
        bundle.putString("style", "1")
        bundle.putString("local", "false")

        readerView?.openFile(bundle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
