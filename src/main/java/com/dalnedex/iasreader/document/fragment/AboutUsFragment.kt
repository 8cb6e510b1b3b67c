/*
 * Shows the about screen, whose heading is a fixed app name followed by the version read from the
 * key-value store. The toolbar's navigation icon returns to the previous destination.
 */
package com.dalnedex.iasreader.document.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.common.KeyValueStore
import app.databinding2.AboutUsBinding

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 */
class AboutUsFragment : Fragment() {

    private lateinit var aboutUsBinding: AboutUsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The two argument strings are read here but their values are not kept.
        arguments?.let {
            it.getString(ARG_PARAM1)
            it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        aboutUsBinding = AboutUsBinding.inflate(inflater, container, false)
        // navigateUp pops this screen and shows whichever destination opened it.
        aboutUsBinding.aboutUsToolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // The version text comes from the entry stored under the key "appVersion", so the heading
        // shows whatever that entry holds when the view is created.
        val appVersion = KeyValueStore.getString("appVersion")
        val versionText = "示例阅读器 $appVersion"
        aboutUsBinding.appName.text = versionText

        return aboutUsBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
