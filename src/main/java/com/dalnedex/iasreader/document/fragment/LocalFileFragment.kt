/*
 * Shows the shared view model's list of file infos in a recycler view and lets the user pull to
 * refresh it. The fragment is its own coroutine scope: a Job created in onCreate, combined with
 * the main dispatcher, backs every coroutine launched here, and onDestroyView cancels that job's
 * children. The refresh listener launches viewModel.refresh() in that scope and stops the refresh
 * animation once the call returns. The view model is shared at activity scope, and every change to
 * its list is passed to the adapter's submitList.
 */
package com.dalnedex.iasreader.document.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import app.common.ViewModelFactoryHelper
import app.databinding2.LocalFileBinding
import app.file.list.IasFileAdapter
import app.file.model.IasFileInfo
import app.file.navigation.CallbackObserver
import app.file.viewmodel.IasFileViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class LocalFileFragment : Fragment(), CoroutineScope {

    /**
     * 在 onCreate 中创建的父任务。任何子协程抛异常, 该任务和其他子任务都会被取消
     */
    private lateinit var job: Job

    /**
     * 主线程调度器加上 fragment 的父任务
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private val viewModel: IasFileViewModel by activityViewModels {
        ViewModelFactoryHelper.provideIasFileViewModelFactory(requireActivity())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before any launch, because coroutineContext reads the lateinit job;
        // onCreate always runs before onCreateView.
        job = Job()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = LocalFileBinding.inflate(inflater, container, false)
        // Without a host context, the bare inflated view is returned with no adapter, observer or
        // refresh listener attached.
        context?: return binding.root

        // Apply adapter to recyclerView
        val adapter = IasFileAdapter(viewModel)
        binding.recyclerView.apply {
            setHasFixedSize(true)
            this.adapter = adapter
        }

        // Force Live data evaluation
        observeList(adapter)

        Log.i("iasreader", viewModel.toString())

        binding.refreshLayout.setOnRefreshListener { refreshLayout ->
            launch {
                viewModel.refresh()
                refreshLayout.finishRefresh()
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A refresh still running would finish on the destroyed view; the job stays for the next view.
        job.cancelChildren()
    }

    private fun observeList(adapter: IasFileAdapter) {
        val data: LiveData<List<IasFileInfo>> = viewModel.allFileInfos
        // Because the observer is tied to viewLifecycleOwner, it is removed when the view is
        // destroyed, so a recreated view adds a fresh one instead of stacking duplicates.
        data.observe(viewLifecycleOwner, CallbackObserver(adapter::submitList))
    }

}
