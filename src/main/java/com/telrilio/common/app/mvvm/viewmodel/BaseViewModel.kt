/*
 * Gives every screen's model the same five one-shot state streams, each a private MutableLiveData
 * exposed only through a read-only getter. Subclasses push loading changes with showLoading and
 * dismissLoading and messages with showToast; start, retry and onDestroy are empty hooks to
 * override.
 */
package com.telrilio.common.app.mvvm.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.telrilio.common.entries.status.Empty
import com.telrilio.common.entries.status.Error
import com.telrilio.common.entries.status.Loading
import com.telrilio.common.entries.status.Success
import com.telrilio.common.extensions.mainThread
import event.Event

/**
 * Base of the screens' view models. The state events are posted, so they may be sent from any
 * thread; BindActivity and BindFragment observe them.
 */
abstract class BaseViewModel(application: Application) : AndroidViewModel(application), LifecycleObserver {
    private val loading = MutableLiveData<Event<Loading>>()
    private val error = MutableLiveData<Event<Error>>()
    private val success = MutableLiveData<Event<Success>>()
    private val empty = MutableLiveData<Event<Empty>>()
    private val toast = MutableLiveData<Event<String>>()

    /**
     * Always the Application, so holding it does not tie the model to an Activity.
     */
    val context: Context
        get() = getApplication()

    fun loadingEvent(): LiveData<Event<Loading>> = loading

    fun errorEvent(): LiveData<Event<Error>> = error

    fun successEvent(): LiveData<Event<Success>> = success

    fun emptyEvent(): LiveData<Event<Empty>> = empty

    fun toastEvent(): LiveData<Event<String>> = toast

    /**
     * Both hooks do nothing here, so calling them on a model that does not override them has no
     * effect.
     */
    open fun start() {
    }

    open fun retry() {
    }

    fun showLoading() {
        // postValue delivers on the main thread later, and two posts before delivery keep only the
        // second: showLoading followed at once by dismissLoading may reach observers as the
        // dismiss alone.
        loading.postValue(Event(Loading(status = 1)))
    }

    fun dismissLoading() {
        loading.postValue(Event(Loading(status = 0)))
    }

    /**
     * Set on the main thread rather than posted, so toasts sent close together are each shown.
     */
    fun showToast(message: String) {
        mainThread { toast.value = Event(message) }
    }

    /**
     * Runs when a lifecycle this model was added to as an observer is destroyed; the base does
     * nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
    }
}
