/*
 * Lists the documents inside an encrypted zip archive picked elsewhere. When the view is created
 * it looks up the archive by its id argument and extracts it with the secret key held by the
 * shared view model. It then posts the resulting records to the view model's LiveData and saves
 * the archive, with the time it was opened, as last-opened in the database. The adapter observes
 * that LiveData, so rows appear once the background work posts them. The toolbar menu opens the
 * permission view for the archive's name.
 */
package com.dalnedex.iasreader.document.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import app.common.MessageHelper
import app.common.ViewModelFactoryHelper
import app.databinding2.DocListBinding
import app.file.list.FileListAdapter
import app.file.model.FileRecord
import app.file.model.LastIasFileInfo
import app.file.navigation.DocListFragmentDirections
import app.file.viewmodel.IasFileViewModel
import com.dalnedex.iasreader.IApplication
import com.dalnedex.iasreader.R
import com.dalnedex.iasreader.base.data.AppDatabase
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.lingala.zip4j.ZipFile
import org.apache.commons.io.FileUtils
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date

/**
 * A simple [Fragment] subclass.
 */
class DocListFragment : Fragment(), CoroutineScope {

    /**
     * Every coroutine launched here runs on the IO dispatcher unless given another and belongs to
     * job, so cancelling job would stop them all.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job
    /**
     * Created in onCreate, and coroutineContext reads it, so launching a coroutine before onCreate
     * would throw.
     */
    private lateinit var job: Job

    private lateinit var fragmentDocList: DocListBinding

    private lateinit var iasFileName: String

    /**
     * The owner is the activity, so every fragment of that activity gets the same view model and
     * the same fileRecords.
     */
    private val viewModel: IasFileViewModel by viewModels(
        ownerProducer = { requireActivity() },
        factoryProducer = { ViewModelFactoryHelper.provideIasFileViewModelFactory(requireActivity()) }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        job = Job()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentDocList = DocListBinding.inflate(inflater, container, false)
        fragmentDocList.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // Returns true for every item id, so each menu click is treated as handled, even for ids
        // other than viewPerInfoBtn.
        fragmentDocList.toolbar.setOnMenuItemClickListener { menuItem: MenuItem ->
            when (menuItem.itemId) {
                R.id.viewPerInfoBtn -> {
                    navigateToViewer()
                }
            }
            true
        }

        return fragmentDocList.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Calling toString on a null argument gives the text "null", so a missing name does not
        // fail here but is passed on later as that text.
        iasFileName = arguments?.getString("iasFileName").toString()

        // 获取 iasFileId
        val iasFileId: String? = arguments?.getString("ias_file_id")
        // Without an id nothing is loaded, and the list shows whatever records the shared view
        // model already holds.
        if (iasFileId != null) {
            launch (Dispatchers.IO) {
                val iasFileInfo = viewModel.getFileInfo(iasFileId)
                val iasPermission = viewModel.iasPermission
                val secretKey = iasPermission.getString("secretKey")
                // Only IOException is caught here, so any other exception thrown during extraction
                // is not handled by this block.
                val docList = try {
                    loadDocumentsFromZip(iasFileId, iasFileInfo.filePath, secretKey)
                } catch (e: IOException) {
                    // A wrong key, a damaged archive or a missing file
                    launch(Dispatchers.Main) { MessageHelper.showMessage(IApplication.getContext(), "打开文件出错") }
                    // Ends the coroutine early, so on failure no records are posted and nothing is
                    // saved as last-opened.
                    return@launch
                }
                // postValue is used because this runs off the main thread, and observers get the
                // list on the main thread.
                viewModel.fileRecords.postValue(docList)

                // Gives local time as text, year-month-day then 24-hour time with seconds.
                val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

                val lastFileInfos =  mutableListOf(
                    LastIasFileInfo(iasFileId, iasFileInfo.filePath, iasFileInfo.fileName, iasFileInfo.fileSize, iasFileInfo.docCount,
                        formatter.format(Date())))
                val appDatabase = AppDatabase.getDatabase(IApplication.getContext())
                appDatabase.documentDao().insertLastFileInfos(lastFileInfos)
            }
        }

        val adapter = FileListAdapter(viewModel)
        fragmentDocList.recyclerView.adapter = adapter

        // Observing starts after the adapter is attached, so the first value delivered already has
        // somewhere to go.
        observeDocuments(adapter)
    }

    private fun observeDocuments(adapter: FileListAdapter) {
        val docListLiveData = viewModel.fileRecords
        // Tied to the view's lifecycle, so updates stop when the view is destroyed and start again
        // on a new view.
        docListLiveData.observe(viewLifecycleOwner, Observer(adapter::submitList))
    }

    private fun navigateToViewer() {
        val action = DocListFragmentDirections.actionToPermissionViewFragment(iasFileName)
        // view is null once the view is destroyed, and then the navigation is skipped.
        view?.let { Navigation.findNavController(it).navigate(action) }
    }

    /**
     * Extracts into iastemp/<id>/temp, then copies every file into iastemp/<id> under its path in
     * the archive, so same-named files from different folders stay apart.
     */
    private fun loadDocumentsFromZip(iasFileId: String, iasFilePath: String, password: String): List<FileRecord> {
        val filePath =  IApplication.getContext().getExternalFilesDir("/")?.path.toString()
        val tempDirString = "$filePath/iastemp/$iasFileId/temp/"
        val outputDir = "$filePath/iastemp/$iasFileId"
        val outputDirFile = File(outputDir)
        // Cleaning removes files from an earlier opening, including the old temp folder inside it,
        // so no stale files end up in the list.
        if (!outputDirFile.exists()) {
            outputDirFile.mkdirs()
        } else {
            FileUtils.cleanDirectory(outputDirFile)
        }

        val docList = ArrayList<FileRecord>()

        val zipFile = ZipFile(iasFilePath, password.toCharArray())
        // Entry names are decoded as UTF-8, so non-ASCII file names in the archive come out as
        // written.
        zipFile.charset = Charset.forName("UTF-8")
        val fileHeaders = zipFile.fileHeaders

        for (fileHeader in fileHeaders) {
            val entryName = fileHeader.fileName
            // Only the entry named exactly ".fsmeta.xml" at the archive root is skipped; a file
            // with that name inside a folder is still extracted.
            if (".fsmeta.xml" != entryName) {
                zipFile.extractFile(fileHeader, tempDirString)
            }
        }

        // A null extension filter means files of every type are listed, and true walks subfolders
        // too.
        FileUtils.listFiles(File(tempDirString), null, true).forEach {
            val fileType = it.extension
            // For example, temp/a/b.pdf maps to iastemp/<id>/a/b.pdf.
            val path = "$outputDir/${it.relativeTo(File(tempDirString)).path}"
            docList.add(FileRecord(iasFileId, it.name, fileType, path, it.length()))
            // The true flag keeps the file's modification date, and copyFile creates the missing
            // parent folders such as a above.
            FileUtils.copyFile(it, File(path), true)
        }

        // The documents are listed by file name.
        return docList.sortedBy { it.fileName }
    }

    /**
     * Only calls the parent implementation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
