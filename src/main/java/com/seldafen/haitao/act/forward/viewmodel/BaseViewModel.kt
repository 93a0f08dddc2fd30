/*
 * Base for ViewModels that hold the Application. Its onCleared only calls the parent, as a hook
 * that subclasses can extend.
 */
package com.seldafen.haitao.act.forward.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

/**
 * ViewModel基类
 */
open class BaseViewModel(application: Application): AndroidViewModel(application){

    override fun onCleared() {
        super.onCleared()
    }
}
