/*
 * Fragment base that inflates layoutId with data binding and attaches a ViewModel whose class
 * comes from the second type argument of the subclass's generic superclass. onCreateView sets
 * dataBinding and calls onViewBound. onViewCreated then runs BaseFragment's TopBar and StatusView
 * setup, calls setFragment on the binding and finally initViewModel. No ViewModel is attached when
 * that type argument is BaseViewModel itself; otherwise its loading, error, success, empty and
 * toast events go to BaseFragment's show and hide methods through observers tied to the view
 * lifecycle.
 */
package com.telrilio.common.app.mvvm.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.telrilio.common.app.fragment.BaseFragment
import com.telrilio.common.app.mvvm.viewmodel.BaseViewModel
import com.telrilio.common.entries.status.Empty
import com.telrilio.common.entries.status.Error
import com.telrilio.common.entries.status.Loading
import com.telrilio.common.entries.status.Success
import com.telrilio.common.extensions.toast
import com.telrilio.common.widget.StatusView
import event.Event
import util.ReflectUtils
import java.lang.reflect.ParameterizedType
import java.util.HashMap

/**
 * 基类Fragment, 方便实现databinding的Fragment
 */
abstract class BindFragment<T : ViewDataBinding, VM : BaseViewModel> : BaseFragment() {

    /**
     * Works only when the concrete class extends BindFragment directly with real type arguments;
     * for class F : BindFragment<FBinding, FViewModel>() the result is FViewModel.
     */
    protected val viewModelClass: Class<VM> by lazy {
        val type = javaClass.genericSuperclass
        (type as ParameterizedType).actualTypeArguments[1] as Class<VM>
    }

    protected lateinit var dataBinding: T
    private var viewModel: VM? = null
    /**
     * Has to run after onCreateView, since bindViewModel writes the ViewModel into dataBinding.
     */
    private fun initViewModel() {
        if (!needsViewModel()) {
            return
        }
        // The provider is scoped to the fragment, not its view, so one ViewModel can serve several
        // views, and start is called again for each new view.
        val model = ViewModelProvider(this).get(viewModelClass)
        viewModel = model
        bindViewModel(model)
        model.start()
    }

    private fun showToast(event: Event<String>) {
        event.getContent()?.let {
            toast(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both steps use dataBinding, which onCreateView has already set.
        bindFragment()
        initViewModel()
    }

    protected open fun inflateBinding(container: ViewGroup?, @LayoutRes layoutId: Int): View {
        // attachToRoot is false because the fragment manager adds the returned root to container
        // itself.
        dataBinding = DataBindingUtil.inflate(layoutInflater, layoutId, container, false)
        // The view lifecycle owner stops binding observers when the view is destroyed, even while
        // the fragment lives on.
        dataBinding.setLifecycleOwner(viewLifecycleOwner)
        return dataBinding.root
    }

    protected fun bindFragment() {
        // Passes this fragment and its runtime class to setFragment on the binding through
        // ReflectUtils.
        ReflectUtils.invokeMethod(dataBinding, "setFragment", this, this@BindFragment.javaClass)
    }

    protected open fun needsViewModel(): Boolean {
        // With BaseViewModel as the type argument, viewModel stays null and a status click
        // triggers no retry.
        return viewModelClass != BaseViewModel::class.java
    }

    protected fun handleEmpty(event: Event<Empty>) {
        event.getContent()?.let {
            showEmpty(it)
        }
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

    @get:LayoutRes
    abstract val layoutId: Int

    protected open fun bindViewModel(vm: VM) {
        // Observers are tied to the current view, so they are dropped with it and added again when
        // bindViewModel runs for the next view.
        val lifecycleOwner = viewLifecycleOwner

        ReflectUtils.invokeMethod(dataBinding, "setVm", vm, viewModelClass)

        // The ViewModel observes the fragment's lifecycle rather than the view's, and onDestroy
        // removes it.
        lifecycle.addObserver(vm)

        vm.loadingEvent().observe(lifecycleOwner, Observer {
            handleLoading(it)
        })

        vm.errorEvent().observe(lifecycleOwner, Observer {
            handleError(it)
        })

        vm.successEvent().observe(lifecycleOwner, Observer {
            handleSuccess(it)
        })

        vm.emptyEvent().observe(lifecycleOwner, Observer {
            handleEmpty(it)
        })

        vm.toastEvent().observe(lifecycleOwner, Observer {
            showToast(it)
        })
    }

    protected open fun onViewBound(view: View) {

    }

    override fun onStatusClick(v: View, which: StatusView.Which) {
        super.onStatusClick(v, which)
        // Any tap on the status view asks the ViewModel to retry, whatever which is.
        viewModel?.retry()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // layoutId is read here, so a subclass must be able to return it by the time onCreateView
        // runs.
        val view = inflateBinding(container, layoutId)
        onViewBound(view)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel?.let {
            lifecycle.removeObserver(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // BaseFragment.onDestroyView has already removed the StatusView and called this same
        // clearCache override.
        clearCache()
    }

    private var cache: HashMap<*, *>? = null

    override fun clearCache() {
        cache?.clear()
    }
}
