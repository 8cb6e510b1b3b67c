/*
 * Lists recently opened files from an IasFileViewModel shared across the activity, and lets
 * pull-to-refresh drop entries. The fragment is its own coroutine scope on the main dispatcher,
 * bound to a Job made in onCreate, so any launch depends on onCreate having run. Data flows from
 * lastFileInfos through an observer into LastItemAdapter.submitList, and the adapter also holds
 * the view model.
 */
package com.dalnedex.iasreader.document.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.common.ViewModelFactoryHelper
import app.databinding2.LastFileBinding
import app.file.list.LastItemAdapter
import app.file.navigation.CallbackObserver
import app.file.viewmodel.IasFileViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class LastFileFragment : Fragment(), CoroutineScope {

    private lateinit var job: Job

    /**
     * Launched blocks run on the main thread and are children of job, so cancelling job reaches
     * them.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Scoped to the activity, so fragments of the same activity share one instance built by the
     * helper's factory.
     */
    private val viewModel by activityViewModels<IasFileViewModel> {
        ViewModelFactoryHelper.provideIasFileViewModelFactory(requireActivity())
    }

    private lateinit var binding: LastFileBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        job = Job()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LastFileBinding.inflate(inflater, container, false)
        // When the fragment is detached, the bare layout is returned with no adapter, observer or
        // refresh listener.
        activity ?: return binding.root

        val adapter = LastItemAdapter(viewModel)
        binding.recyclerView.apply {
            setHasFixedSize(true)
            this.adapter = adapter
        }

        observeFileList(adapter)
        Log.i("iasreader", viewModel.toString())

        // Each pull launches a coroutine, and finishRefresh is called only after
        // removeMissingFiles returns.
        binding.refreshLayout.setOnRefreshListener { refreshlayout ->
            launch {
                viewModel.removeMissingFiles()
                refreshlayout.finishRefresh()
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A refresh still running would finish on the destroyed view; the job stays for the next view.
        job.cancelChildren()
    }

    fun observeFileList(adapter: LastItemAdapter) {
        // Observing with viewLifecycleOwner ties updates to this view, and each new view registers
        // its own observer.
        viewModel.lastFileInfos.observe(viewLifecycleOwner, CallbackObserver {
            adapter.submitList(it)
        })
    }
}
