/*
 * Binds a ViewPager2 of full-size images and a thumbnail strip to the activity's
 * ImageSelectorViewModel. Turning a page reports the image and position through previewImage. Each
 * change of the all-photos flag reloads the pages. A start position waits in startPosition until
 * the first load and is applied once, and a position pushed from the view model moves the pager.
 */
package preview

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import binding.BindingIds
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.telrilio.common.R
import com.telrilio.common.app.mvvm.view.BindFragment
import com.telrilio.common.app.mvvm.viewmodel.BaseViewModel
import com.telrilio.common.databinding.FragmentImagePreviewCommonBinding
import com.telrilio.common.entries.Image
import com.telrilio.common.modules.image.select.ImageSelectorViewModel
import ui.binding.Adapter

/**
 * Pages through the images of the host's view model: the folder's photos after
 * switchPhotoSource(true), the selected ones after switchPhotoSource(false). The strip below shows
 * the selected images; the check box picks (all photos) or unchecks (selected) the current one.
 */
class ImagePreviewFragment : BindFragment<FragmentImagePreviewCommonBinding, BaseViewModel>() {

    /**
     * Holds the pages; its item count bounds every position that showImage and onPageSelected
     * accept.
     */
    private val pageAdapter = Adapter<Image>()
    private val previewAdapter = Adapter<Image>()

    /**
     * The page to open once the pages are set; -1 keeps the view model's current position.
     */
    private var startPosition = -1

    override val layoutId: Int
        get() = R.layout.fragment_image_preview_common

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment not made by newInstance has no arguments, and that, like a missing key, gives
        // -1.
        startPosition = arguments?.getInt(KEY_POSITION, -1) ?: -1
        // The thumbnails are SimpleDraweeViews, which inflate only once Fresco is set up. Glide
        // loads the images, so Fresco runs without its native code and memory.
        if (!Fresco.hasBeenInitialized()) {
            val config = ImagePipelineConfig.newBuilder(requireContext())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .build()
            Fresco.initialize(requireContext(), config, null, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity's view model, shared with the image list.
        val vm = ViewModelProvider(requireActivity()).get(ImageSelectorViewModel::class.java)
        dataBinding.vm = vm
        pageAdapter.addLayout(BindingIds.item, R.layout.item_image_preview_big)
        dataBinding.list.adapter = pageAdapter
        dataBinding.list.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Positions outside the current items are not previewed.
                if (position < pageAdapter.itemCount) {
                    vm.previewImage(pageAdapter.getItem(position), position)
                }
            }
        })
        previewAdapter.addLayout(BindingIds.item, R.layout.item_image_preview_small)
        previewAdapter.addVariable(BindingIds.vm, vm)
        previewAdapter.addVariable(BindingIds.fragment, this)
        dataBinding.previewList.adapter = previewAdapter
        // Runs on every change of the all-photos flag: true fills the pager with all photos, false
        // or null with the selected images, and a null list gives no pages.
        vm.getAllSelectedLiveData().observe(viewLifecycleOwner, Observer { all ->
            val images = if (all == true) vm.getAllPhotosLiveData().value else vm.getSelectedImagesLiveData().value
            pageAdapter.setItems(images.orEmpty().toMutableList())
            // Applied only once the first load has filled the adapter, then reset to -1 so later
            // reloads keep the pager's place; a start outside the items is dropped, since
            // showImage ignores it.
            if (startPosition >= 0) {
                showImage(startPosition, false)
                startPosition = -1
            }
        })
        // Follows a position set from outside, e.g. the first selected image on confirm.
        vm.getCurrentPositionLiveData().observe(viewLifecycleOwner, Observer { position ->
            if (position != null && position != dataBinding.list.currentItem) {
                dataBinding.list.setCurrentItem(position, false)
            }
        })
    }

    fun setCurrentPosition(position: Int) {
        // No view means no binding yet, so the position waits for the first page load in
        // onViewCreated; once a view exists, the pager moves at once.
        if (view == null) {
            startPosition = position
        } else {
            showImage(position, false)
        }
    }

    fun showImage(position: Int, smoothScroll: Boolean) {
        // Positions outside the items are ignored: with 2 items, both 2 and -1 return here, and an
        // empty adapter accepts none.
        if (position !in 0 until pageAdapter.itemCount) {
            return
        }
        // Read before the move, because afterwards currentItem equals position in every case.
        val shown = dataBinding.list.currentItem == position
        dataBinding.list.setCurrentItem(position, smoothScroll)
        // A new page is previewed through onPageSelected; setCurrentItem reports none for the page shown.
        if (shown) dataBinding.vm?.previewImage(pageAdapter.getItem(position), position)
    }

    fun onBackClick() {
        activity?.onBackPressed()
    }

    fun onStatusClick(image: Image?, checkBox: CheckBox) {
        // Before onViewCreated binds vm, and for a null image, the click does nothing.
        val vm = dataBinding.vm ?: return
        if (image == null) {
            return
        }
        // All photos: picks or drops the image at once. Selected ones: only marks it, and the
        // preview drops it when it closes.
        if (vm.getAllSelectedLiveData().value == true) {
            vm.toggleImage(image, checkBox)
        } else {
            vm.toggleCancel(image, checkBox)
        }
        // Recomputes the check box state of the current image.
        vm.previewImage(image, dataBinding.list.currentItem)
    }

    companion object {
        private const val KEY_POSITION = "position"

        /**
         * A negative position opens like no argument and keeps the view model's position.
         */
        fun newInstance(position: Int): ImagePreviewFragment {
            return ImagePreviewFragment().apply {
                arguments = Bundle().apply { putInt(KEY_POSITION, position) }
            }
        }
    }
}
