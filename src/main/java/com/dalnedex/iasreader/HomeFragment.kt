/*
 * Builds the home screen: a toolbar menu, a two-tab pager, and handling of files opened from other
 * apps through VIEW or SEND intents. onCreateView wires the menu and tabs, then checks the
 * activity's intent. A path ending in .ias is turned into a file record, saved to the database and
 * opened, while any other file type gets a message. onStart runs after onCreateView and rewrites a
 * handled intent's action to MAIN, so the same file is not opened again when the view is rebuilt.
 */
package com.dalnedex.iasreader

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import app.common.MessageHelper
import app.common.ViewModelFactoryHelper
import app.databinding.AppContainer
import app.databinding2.HomeBinding
import app.file.list.FileTabAdapter
import ias.reader.file.IasFileManager
import ias.reader.file.IntentPathResolver
import app.file.viewmodel.IasFileViewModel
import com.google.android.material.tabs.TabLayoutMediator
import com.dalnedex.iasreader.base.data.AppDatabase
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HomeFragment : Fragment() {
    lateinit var fragmentHomeBinding: HomeBinding
    /**
     * Scoped to the activity, so this instance is shared with other fragments of the same
     * activity.
     */
    private val viewModel: IasFileViewModel by activityViewModels {
        ViewModelFactoryHelper.provideIasFileViewModelFactory(requireActivity())
    }

    override fun onStart() {
        super.onStart()

        val requireActivity = requireActivity()
        val action = requireActivity.intent.action
        val type = requireActivity.intent.type
        if (
            (Intent.ACTION_VIEW == action || Intent.ACTION_SEND == action) &&
            type != null
        ) {
            // Any later onCreateView, such as one on return from the back stack, now fails the
            // VIEW/SEND test and leaves the file alone.
            requireActivity.intent.action = Intent.ACTION_MAIN
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentHomeBinding = HomeBinding.inflate(inflater, container, false)

        // 主菜单，检查更新
        fragmentHomeBinding.toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.aboutUsItem -> {
                    // 导航到关于我们的Fragment
                    val action = AppContainer.aboutUsAction()
                    NavHostFragment.findNavController(this).navigate(action)
                }

                R.id.checkUpdateItem -> {
                    // 检查升级
                    MainActivity.upgradeViewModel?.checkUpdate()
                }

                R.id.cleanLastFile -> {
                    // The delete runs on the IO dispatcher, off the main thread. It is not tied to
                    // this fragment's lifecycle, so it finishes even if the view is destroyed.
                    GlobalScope.launch(Dispatchers.IO) {
                        AppDatabase.getDatabase(IApplication.getContext()).documentDao()
                            .deleteAllLastFileInfos()
                    }
                }
            }
            // Returning true marks every click as handled, including items none of the branches
            // match.
            true
        }

        fragmentHomeBinding.viewPager.adapter = FileTabAdapter(this)
        // The mediator takes each tab's label from getTabTitle; attach() links the tabs to the
        // pager once its adapter is set.
        TabLayoutMediator(
            fragmentHomeBinding.fileTab,
            fragmentHomeBinding.viewPager
        ) { tab, position -> tab.text = getTabTitle(position) }.attach()

        // 处理外部通过IAS文件进来的
        val requireActivity = requireActivity()
        val action = requireActivity.intent.action
        val type = requireActivity.intent.type

        if (
            (Intent.ACTION_VIEW == action || Intent.ACTION_SEND == action) &&
            type != null
        ) {
            // 有数据传进来了，处理一下
            val path = IntentPathResolver.getPathOrDataString(requireContext(), requireActivity.intent)
            // A null result from the resolver means nothing happens and no message is shown.
            if (path != null) {
                // The match ignores case, so both a.ias and A.IAS are accepted.
                if (path.endsWith(".ias", true)) {
                    val dir = "${requireContext().getExternalFilesDir("/")?.path}/iastemp/"
                    val fileInfo = IasFileManager.buildIasFileInfo(path, dir, SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
                    // If no record can be built, the intent is dropped without a message.
                    if (fileInfo != null) {
                        GlobalScope.launch(Dispatchers.Main) {
                            AppDatabase.getDatabase(IApplication.getContext()).documentDao()
                                .upsertFileInfos(arrayListOf(fileInfo))
                            // The view is read after the upsert; if it is already gone, the record
                            // stays saved but the file is not opened.
                            val view = this@HomeFragment.view
                            if (view != null) {
                                // 直接打开
                                IasFileManager.openIasFile(fileInfo, viewModel, requireContext(), view)
                            }
                        }
                    }
                } else {
                    MessageHelper.showMessage(requireContext(), "不支持打开此类型的文件")
                }
            }
        }

        return fragmentHomeBinding.root
    }

    /**
     * Position 0 is recently opened files and 1 is the local list; any other position gets no
     * title.
     */
    private fun getTabTitle(position: Int): String? {
        return if (position == 0) {
            getString(R.string.recentlyOpened)
        } else if (position == 1) {
            getString(R.string.localList)
        } else {
            null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
