/*
 * Shows the grid of images in a picker hosted by ImageSelectorActivity, using the activity's
 * ImageSelectorViewModel, which it binds into the layout and into each item. From the grid, an
 * item opens a preview of the full photo source and the preview button previews the other source.
 * The folder view opens a bottom dialog that switches folder, and the top bar's right action
 * returns the selected URIs to the caller as the activity result. A scroll listener fades a date
 * label in while the list moves and out when it settles.
 */
package com.telrilio.common.modules.image.select

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binding.BindingIds
import com.telrilio.common.R
import com.telrilio.common.app.mvvm.view.BindFragment
import com.telrilio.common.app.mvvm.viewmodel.BaseViewModel
import com.telrilio.common.databinding.FragmentImageListCommonBinding
import com.telrilio.common.entries.Folder
import com.telrilio.common.entries.Image
import com.telrilio.common.extensions.toast
import com.telrilio.common.widget.ImageTextView
import com.telrilio.common.widget.TopBar
import app.decoration.SpacingItemDecoration
import app.ui.dialog.CustomDialog
import ui.binding.Adapter
import util.AnimationUtils
import util.DateUtils

class ImageListFragment : BindFragment<FragmentImageListCommonBinding, BaseViewModel>() {

    /**
     * Assigned in onViewCreated; the scroll listener reads items from it, so it must exist before
     * the list can scroll.
     */
    private lateinit var adapter: Adapter<Image>

    /**
     * Hides the time label when scrolling stops, shows it while scrolling
     * and keeps it on the date of the first visible image.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Each fade starts from the label's current alpha after stopping the running
                // animation, so a fade cut short by a state change resumes without a jump.
                requireView().findViewById<TextView>(R.id.timeLine)!!.clearAnimation()
                AnimationUtils.animateAlpha(requireView().findViewById(R.id.timeLine)!!, requireView().findViewById<TextView>(R.id.timeLine)!!.alpha, 0f, 800L)
            } else {
                requireView().findViewById<TextView>(R.id.timeLine)!!.clearAnimation()
                AnimationUtils.animateAlpha(requireView().findViewById(R.id.timeLine)!!, requireView().findViewById<TextView>(R.id.timeLine)!!.alpha, 1f, 800L)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The cast throws if the list's layout manager is not a GridLayoutManager.
            val manager = recyclerView.layoutManager as GridLayoutManager
            val alpha = requireView().findViewById<TextView>(R.id.timeLine)!!.alpha
            val position = manager.findFirstVisibleItemPosition()
            // The label text is only updated while it is at least 15% visible, so a faded-out
            // label does no date formatting; an empty list has no first item to date it by.
            if (alpha >= 0.15f && position != RecyclerView.NO_POSITION) {
                val time = adapter.getItem(position).modifyDate
                // modifyDate is treated as seconds and scaled to milliseconds, so a value of 60 is
                // passed as 60000.
                requireView().findViewById<TextView>(R.id.timeLine)!!.text = DateUtils.formatRelative(time * 1000)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parent = activity as ImageSelectorActivity
        // The activity's view model, shared with the preview.
        val vm = ViewModelProvider(parent).get(ImageSelectorViewModel::class.java)
        dataBinding.vm = vm
        dataBinding.fragment = this
        // The fragment itself receives the top bar's left and right clicks through onLeftClick and
        // onRightClick.
        requireView().findViewById<TopBar>(R.id.topBar)!!.setOnTopBarListener(this)
        adapter = Adapter()
        // Each item is bound to its Image under the photo id, and also gets the view model and
        // this fragment so item layouts can reach both.
        adapter.addLayout(BindingIds.photo, R.layout.item_image_selector_list)
        adapter.addVariable(BindingIds.vm, vm)
        adapter.addVariable(BindingIds.fragment, this)
        requireView().findViewById<RecyclerView>(R.id.list)!!.addItemDecoration(SpacingItemDecoration(parent, R.dimen.photo_selector_item_gap))
        requireView().findViewById<RecyclerView>(R.id.list)!!.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.list)!!.addOnScrollListener(onScrollListener)
    }

    override val layoutId: Int
        get() = R.layout.fragment_image_list_common

    fun enterPreview(position: Int) {
        // Sets the photo source flag to true before asking the activity to show the preview at
        // position; enterSelectionPreview does the same with false.
        dataBinding.vm?.switchPhotoSource(true)
        (activity as ImageSelectorActivity).showPreview(position)
    }

    private fun enterSelectionPreview() {
        dataBinding.vm?.switchPhotoSource(false)
        (activity as ImageSelectorActivity).showSelectionPreview()
    }

    override fun onLeftClick(v: View) {
        super.onLeftClick(v)
        // The left action behaves like the system back button.
        activity?.onBackPressed()
    }

    override fun onRightClick(v: View) {
        super.onRightClick(v)
        onConfirm()
    }

    private fun onConfirm() {
        val list = dataBinding.vm?.getSelectedImagesLiveData()?.value
        // A null or empty selection only shows a toast. A select mode other than 0 or 1 does
        // nothing and leaves the activity open.
        if (!list.isNullOrEmpty()) {
            // 0: single image, 1: list of images
            when (dataBinding.vm?.getSelectMode()) {
                0 -> {
                    finishWithImage(list)
                }
                1 -> {
                    finishWithImages(list)
                }
            }
        } else {
            toast(R.string.please_select_image)
        }
    }

    private fun finishWithImage(list: List<Image>) {
        // Only the first selected image is returned, as a single URI string under select_result;
        // with three selected, the other two are dropped.
        val image = list[0]
        val intent = Intent()
        intent.putExtra("select_result", image.uri.toString())
        activity?.run {
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun finishWithImages(list: List<Image>) {
        // All URIs are returned in list order as a string ArrayList under the same select_result
        // key, so the caller must read the extra by the mode it requested.
        val urls = ArrayList<String>(list.size).apply {
            list.forEach {
                add(it.uri.toString())
            }
        }
        val intent = Intent()
        intent.putStringArrayListExtra("select_result", urls)
        activity?.run {
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    fun onViewClick(v: View) {
        when (v.id) {
            R.id.folderView -> {
                showFolderDialog()
            }
            R.id.preview -> {
                enterSelectionPreview()
            }
        }
    }

    private fun showFolderDialog() {
        val adapter = Adapter<Folder>()
        adapter.addLayout(BindingIds.folder, R.layout.item_image_selector_folder)
        // A new mutable list is built from the current folder list, empty if none is loaded yet,
        // so the dialog adapter never holds the LiveData's own list.
        adapter.setItems(dataBinding.vm?.getFolderListLiveData()?.value.orEmpty().toMutableList())
        CustomDialog.Builder(requireActivity(), R.style.Theme_Dialog_Bottom2)
            .setBottom(true)
            .setWidthProportion(1f)
            .setAdapter(adapter) { _, position ->
                selectFolder(adapter.getItem(position))
            }.create().show()
    }

    private fun selectFolder(folder: Folder) {
        val old = dataBinding.vm?.getCurrentFolderLiveData()?.value
        // Equality comes from Folder's equals; picking the current folder again changes nothing.
        if (folder == old) {
            return
        }
        // The selected flags move from the old folder to the new one before the view model
        // switches, and the grid then jumps back to the top.
        folder.isSelected = true
        old?.isSelected = false
        dataBinding.vm?.selectFolder(folder)
        requireView().findViewById<ImageTextView>(R.id.folderView)!!.text = folder.name
        requireView().findViewById<RecyclerView>(R.id.list)!!.scrollToPosition(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the listener so it stops touching this fragment's views once they are gone.
        requireView().findViewById<RecyclerView>(R.id.list)!!.removeOnScrollListener(onScrollListener)
    }
}
