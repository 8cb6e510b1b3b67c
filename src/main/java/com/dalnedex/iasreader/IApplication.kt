/*
 * Stores the Application instance and an AndroidViewModelFactory in companion fields during
 * onCreate, so code without a Context can reach them. getContext and requireViewModelFactory throw
 * if called before onCreate runs.
 */
package com.dalnedex.iasreader

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModelProvider

class IApplication: Application() {

    override fun onCreate() {
        super.onCreate()

        context = this
        viewModelProviderFactory = ViewModelProvider.AndroidViewModelFactory(this)
    }

    companion object {

        private var context: Application? = null
        private var viewModelProviderFactory: ViewModelProvider.Factory? = null
        val application: Application?
            get() = context

        fun getContext(): Context {
            return application!!
        }

        val viewModelFactoryOrNull: ViewModelProvider.Factory?
            get() = viewModelProviderFactory
        fun requireViewModelFactory(): ViewModelProvider.Factory {
            return viewModelFactoryOrNull!!
        }
    }
}
