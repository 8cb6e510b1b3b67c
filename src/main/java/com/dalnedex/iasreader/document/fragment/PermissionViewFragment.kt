/*
 * Shows the access rules of the current file, read from the iasPermission JSON object in the
 * shared view model, under a title taken from the "iasFileName" argument. onCreate reads that
 * argument, and onCreateView turns each permission value into a display string. Each string goes
 * into a field of a PendingFileInfo that the layout binding shows; for example, the auth method
 * goes into openStamp and the auto-destroy flag into fileName.
 */
package com.dalnedex.iasreader.document.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import app.common.ViewModelFactoryHelper
import app.databinding2.PermissionViewBinding
import app.file.model.PendingFileInfo
import app.file.viewmodel.IasFileViewModel

class PermissionViewFragment() : Fragment() {
    private lateinit var permissionViewBinding: PermissionViewBinding
    private val viewModel: IasFileViewModel by activityViewModels {
        ViewModelFactoryHelper.provideIasFileViewModelFactory(requireActivity())
    }
    private var fileName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var args = arguments
        if (args != null) {
            fileName = args.getString("iasFileName")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        permissionViewBinding = PermissionViewBinding.inflate(inflater, container, false)

        permissionViewBinding.title = fileName
        permissionViewBinding.toolbar.setNavigationOnClickListener {
            // The toolbar's navigation button pops this screen off the navigation back stack.
            Navigation.findNavController(it).popBackStack()
        }

        val permission = PendingFileInfo()

        // A missing authMethod counts as 0, which gives the no-authentication label; any other
        // value gives the password label.
        if (viewModel.iasPermission.optInt("authMethod", 0) == 0) {
            permission.openStamp = "无需认证"
        } else {
            permission.openStamp = "密码认证"
        }

        if (viewModel.iasPermission.optInt("autoDestroy", 0) == 0) {
            permission.fileName = "否"
        } else {
            permission.fileName = "是"
        }

        // -1 is both the default for a missing key and the marker for unlimited reads. For
        // example, usableTimes 5 with readedTimes 2 shows a text saying 5 reads are allowed and 2
        // have been used.
        val readTimes = viewModel.iasPermission.optInt("usableTimes", -1)
        if (readTimes == -1)
            permission.filePath = "无限制"
        else
            permission.filePath = "可读${readTimes}次，已读${viewModel.iasPermission.optInt("readedTimes", 0)}次"

        permission.fileId = viewModel.iasPermission.optString("expire")

        // If screenWatermark is missing, the default no-watermark label is shown.
        permission.createdStamp =
            viewModel.iasPermission.optString("screenWatermark","无水印")

        permissionViewBinding.permission = permission

        return permissionViewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
