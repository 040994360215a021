/*
 * Shows an image list fragment and a preview fragment in one container. It switches between them
 * by hiding and showing, not replacing, so each fragment keeps its state. The limit and mode read
 * in readIntent reach the view model through bindViewModel, which starts loading photos and shows
 * the list. Pressing back from the preview applies pending cancellations and returns to the list.
 */
package com.telrilio.common.modules.image.select

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.extensions.showFragment
import com.telrilio.common.R
import com.telrilio.common.app.mvvm.view.BindActivity
import com.telrilio.common.databinding.ActivityPhotoSelectorBinding
import com.telrilio.common.extensions.toast
import preview.ImagePreviewFragment

class ImageSelectorActivity : BindActivity<ActivityPhotoSelectorBinding, ImageSelectorViewModel>() {
    /**
     * These defaults, nine images in mode 1, apply when the intent carries no extras.
     */
    private var maxSelectCount = 9
    private var selectMode = 1//0单选  1多选
    private val imageListFragment = ImageListFragment()
    private var previewFragment: ImagePreviewFragment? = null

    /**
     * Hides the current fragment and then shows the target, or adds the target on first use.
     * Everything happens in one committed transaction. With a null target, only the hide is
     * committed.
     */
    private fun switchFragment(toFragment: Fragment?, fromFragment: Fragment?) {
        supportFragmentManager.beginTransaction().run {
            if (fromFragment != null) {
                hide(fromFragment)
            }
            if (toFragment != null) {
                if (toFragment.isAdded) {
                    show(toFragment)
                } else {
                    add(R.id.fragmentContainer, toFragment)
                }
                commit()
            } else {
                commit()
            }
        }
    }

    override fun readIntent() {
        super.readIntent()
        maxSelectCount = intent.getIntExtra("max_select_count", 9)
        selectMode = intent.getIntExtra("select_count_mode", 1)
        // Mode 0 always caps the limit at 1; for example, max_select_count 9 with mode 0 gives 1.
        if (selectMode == 0) {
            maxSelectCount = 1
        }
    }

    override fun onBackPressed() {
        // removeCancelledImages also emits the view model's close event before the list is shown
        // again.
        if (previewFragment?.isVisible == true) {
            viewModel?.removeCancelledImages()
            switchFragment(imageListFragment, previewFragment)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_PhotoSelector)
        inflateBinding(R.layout.activity_photo_selector)
    }

    override fun bindViewModel(vm: ImageSelectorViewModel) {
        super.bindViewModel(vm)
        vm.init(selectMode, maxSelectCount)
        showFragment(imageListFragment)
    }

    /**
     * The preview fragment is created once with its starting position, and later calls move it
     * with setCurrentPosition. Passing -1 keeps the position the view model already set.
     */
    fun showPreview(position: Int) {
        if (previewFragment == null) {
            previewFragment = ImagePreviewFragment.newInstance(position)
        }
        if (position != -1) {
            previewFragment?.setCurrentPosition(position)
        }
        switchFragment(previewFragment, imageListFragment)
    }

    fun showSelectionPreview() {
        val selectedPhoto = viewModel?.getSelectedImagesLiveData()?.value
        if (selectedPhoto.isNullOrEmpty()) {
            toast(R.string.please_select_image)
            return
        }
        // Opens the preview on the first selected image. The view model sets it, hence
        // -1 below.
        viewModel?.previewImage(selectedPhoto[0], 0)
        showPreview(-1)
    }
}
