/*
 * Activity base that inflates a layout, binds it with data binding and attaches a ViewModel whose
 * class is read from the second type argument of the subclass's generic superclass. A subclass
 * calls inflateBinding, which sets the content view, makes this activity the binding's lifecycle
 * owner, runs setupViews and then initViewModel, so setupViews runs before any ViewModel exists.
 * bindViewModel hands the ViewModel to the binding, registers it as a lifecycle observer and
 * forwards its loading, error, success, empty and toast events to the matching show and hide
 * methods.
 */
package com.telrilio.common.app.mvvm.view

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.telrilio.common.app.activity.BaseActivity
import com.telrilio.common.app.mvvm.viewmodel.BaseViewModel
import com.telrilio.common.entries.status.Empty
import com.telrilio.common.entries.status.Error
import com.telrilio.common.entries.status.Loading
import com.telrilio.common.entries.status.Success
import com.telrilio.common.extensions.toast
import com.telrilio.common.widget.StatusView
import app.extensions.inflate
import event.Event
import util.ReflectUtils
import java.lang.reflect.ParameterizedType

/**
 * 基类Activity, 方便实现databinding的Activity
 */
abstract class BindActivity<T : ViewDataBinding, VM : BaseViewModel> : BaseActivity() {
    protected var viewModel: VM? = null
    protected lateinit var dataBinding: T
    /**
     * Works only when the concrete class extends BindActivity directly with real type arguments;
     * for class A : BindActivity<ABinding, AViewModel>() the result is AViewModel.
     */
    private val viewModelClass: Class<VM> by lazy {
        val type = javaClass.genericSuperclass
        (type as ParameterizedType).actualTypeArguments[1] as Class<VM>
    }

    protected open fun inflateBinding(layoutId: Int): T {
        val contentView = inflate(layoutId)
        setContentView(contentView)
        // bind returns null for a view that is not a data binding layout, and the !! then throws.
        dataBinding = DataBindingUtil.bind<T>(contentView)!!
        dataBinding.setLifecycleOwner(this)
        setupViews()
        initViewModel()
        return dataBinding
    }

    protected open fun setupViews() {

    }

    private fun initViewModel() {
        // The provider is scoped to this activity, and start is called on the model each time
        // inflateBinding runs.
        val model = ViewModelProvider(this).get(viewModelClass)
        viewModel = model
        bindViewModel(model)
        model.start()
    }

    protected fun handleEmpty(event: Event<Empty>) {
        event.getContent()?.let {
            showEmpty(it)
        }
    }

    override fun onStatusClick(v: View, which: StatusView.Which) {
        super.onStatusClick(v, which)
        // Any tap on the status view asks the ViewModel to retry, whatever which is.
        viewModel?.retry()
    }

    protected fun handleError(event: Event<Error>) {
        event.getContent()?.let {
            showError(it)
        }
    }

    protected fun handleLoading(event: Event<Loading>) {
        event.getContent()?.let {
            // Status 1 shows loading; every other status hides it with the same Loading.
            if (it.status == 1) {
                showLoading(it)
            } else {
                hideLoading(it)
            }
        }
    }

    protected fun handleSuccess(event: Event<Success>) {
        event.getContent()?.let {
            showSuccess(it)
        }
    }

    protected open fun bindViewModel(vm: VM) {
        // Hands the ViewModel to the binding by invoking setVm through ReflectUtils, passing
        // viewModelClass along with it.
        ReflectUtils.invokeMethod(dataBinding, "setVm", vm, viewModelClass)

        lifecycle.addObserver(vm)

        // Observers use this activity as owner, so they stop when it is destroyed.
        vm.loadingEvent().observe(this, Observer {
            handleLoading(it)
        })

        vm.errorEvent().observe(this, Observer {
            handleError(it)
        })

        vm.successEvent().observe(this, Observer {
            handleSuccess(it)
        })

        vm.emptyEvent().observe(this, Observer {
            handleEmpty(it)
        })

        vm.toastEvent().observe(this, Observer {
            handleToast(it)
        })

    }

    protected fun handleToast(event: Event<String>) {
        event.getContent()?.let {
            toast(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel?.let {
            // Pairs with addObserver in bindViewModel.
            lifecycle.removeObserver(it)
        }
    }
}
