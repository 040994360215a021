/*
 * Holds the picker state shared by the activity and its fragments as LiveData. init loads folders
 * and photos through ImageModel. toggleImage adds or removes images from one mutable selection
 * list, capped at maxCount, and updateButtons recomputes the labels each time. The preview marks
 * images with cancelSelected, and removeCancelledImages drops them. The selection list is changed
 * in place and then assigned back to its LiveData to notify observers.
 */
package com.telrilio.common.modules.image.select

import android.app.Application
import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.telrilio.common.R
import com.telrilio.common.app.mvvm.viewmodel.BaseViewModel
import event.Event
import com.telrilio.common.entries.Folder
import com.telrilio.common.entries.Image
import com.telrilio.common.utils.ToastUtils
import kotlinx.coroutines.launch

class ImageSelectorViewModel(application: Application) : BaseViewModel(application) {
    private var selectMode = 0 //0单选  1多选
    private val folderList = MutableLiveData<List<Folder>>()
    private val currentFolder = MutableLiveData<Folder>()
    private val allPhotos = MutableLiveData<List<Image>>()
    private val closeEvent = MutableLiveData<Event<Any>>()
    private val _selectedImages = MutableLiveData<MutableList<Image>>()
    private val currentImage = MutableLiveData<Image>()
    /**
     * When this is true, selectedCount shows the size of the photo list, and updateButtons stops
     * overwriting it.
     */
    private val isAllPhotosMode = MutableLiveData<Boolean>()
    private val completeEnabled = MutableLiveData<Boolean>()
    private val currentPosition = MutableLiveData<Int>()
    private val selectedCount = MutableLiveData<Int>()
    private val previewText = MutableLiveData<String>()
    private val completeText = MutableLiveData<String>()
    private var maxCount = 1
    fun getCurrentFolderLiveData(): LiveData<Folder> {
        return currentFolder
    }

    fun getFolderListLiveData(): LiveData<List<Folder>> {
        return folderList
    }

    fun getAllPhotosLiveData(): LiveData<List<Image>> {
        return allPhotos
    }

    fun getCloseEventLiveData(): LiveData<Event<Any>> {
        return closeEvent
    }

    fun getSelectMode(): Int {
        return selectMode
    }

    fun getCurrentImageLiveData(): LiveData<Image> {
        return currentImage
    }

    fun getAllSelectedLiveData(): LiveData<Boolean> {
        return isAllPhotosMode
    }

    fun getCompleteEnabledLiveData(): LiveData<Boolean> {
        return completeEnabled
    }

    fun getCurrentPositionLiveData(): LiveData<Int> {
        return currentPosition
    }

    fun getPreviewTextLiveData(): LiveData<String> {
        return previewText
    }

    fun getSelectedCountLiveData(): LiveData<Int> {
        return selectedCount
    }

    fun getSelectedImagesLiveData(): LiveData<MutableList<Image>> {
        return _selectedImages
    }

    fun getCompleteTextLiveData(): LiveData<String> {
        return completeText
    }

    /**
     * Must run before toggleImage or removeCancelledImages, which use !! on the selection list
     * created here. The empty lists are set at once so observers never see null. The load callback
     * runs on the main thread, so setting .value there is allowed, and the first folder is the
     * "all" folder.
     */
    fun init(selectMode: Int, maxSelectCount: Int) {
        this.selectMode = selectMode
        this.maxCount = maxSelectCount
        folderList.value = ArrayList()
        allPhotos.value = ArrayList()
        _selectedImages.value = ArrayList()
        completeText.value = context.getString(R.string.complete)
        previewText.value = context.getString(R.string.preview_image)
        viewModelScope.launch {
            ImageModel(context).getPhotos { folders, photos ->
                currentFolder.value = if (folders.isNotEmpty()) folders[0] else null
                folderList.value = folders
                allPhotos.value = photos
            }
        }
    }

    /**
     * With 3 selected, max 9 and mode 1, the labels are formatted from (3, 9) and (3). With 0
     * selected, or in mode 0, the plain labels are used.
     */
    private fun updateButtons(selectedSize: Int) {
        val labels = if (selectedSize <= 0 || selectMode == 0) {
            context.getString(R.string.complete) to context.getString(
                R.string.preview_image
            )
        } else {
            context.getString(
                R.string.link_complete,
                selectedSize,
                maxCount
            ) to context.getString(
                R.string.link_preview_image,
                selectedSize
            )
        }
        completeText.value = labels.first
        previewText.value = labels.second
        if (isAllPhotosMode.value != true) {
            selectedCount.value = selectedSize
        }
    }

    /**
     * Walks backwards so that removeAt does not shift entries not yet visited. Both flags are
     * reset so the image can be selected again later.
     */
    fun removeCancelledImages() {
        val selected = _selectedImages.value!!
        var index = selected.size - 1
        while (index >= 0) {
            val image = selected[index]
            if (image.cancelSelected) {
                selected.removeAt(index)
                image.selected = false
                image.cancelSelected = false
            }
            index--
        }
        updateButtons(selected.size)
        _selectedImages.value = selected
        closeEvent.value = Event(true)
    }

    /**
     * Complete is enabled only for an image that is selected and not marked for cancellation.
     */
    fun toggleCancel(entry: Image, checkBox: CheckBox?) {
        entry.cancelSelected = !entry.cancelSelected
        if (checkBox != null) {
            checkBox.isChecked = entry.cancelSelected
        }
        completeEnabled.value = entry.selected && !entry.cancelSelected
    }

    /**
     * The cap only blocks adding an image. For example, with maxCount 1 and one image selected,
     * tapping another image shows the toast, while tapping the selected image deselects it.
     */
    fun toggleImage(entry: Image, checkBox: CheckBox? = null, indicator: View? = null) {
        val selected = _selectedImages.value!!
        val selectedSize = selected.size
        if (selectedSize >= maxCount && !entry.selected) {
            ToastUtils.showToast(
                context,
                context.getString(R.string.already_select_max, maxCount)
            )
            return
        }
        // The flag is flipped first and the list follows it, so an image's selected flag always
        // matches whether it is in the list.
        entry.selected = !entry.selected
        if (entry.selected) {
            selected.add(entry)
        } else {
            selected.remove(entry)
        }
        checkBox?.isChecked = entry.selected
        indicator?.visibility = if (entry.selected) View.VISIBLE else View.INVISIBLE
        updateButtons(selected.size)
        this._selectedImages.value = selected
    }

    /**
     * Shows the photo count in all-photos mode and the selection size otherwise, falling back to 0
     * when a list is null.
     */
    fun switchPhotoSource(useAllPhotos: Boolean) {
        isAllPhotosMode.value = useAllPhotos
        selectedCount.value =
            (if (useAllPhotos) allPhotos.value?.size else _selectedImages.value?.size) ?: 0
    }

    /**
     * Also sets whether Complete is enabled, using the same rule as toggleCancel.
     */
    fun previewImage(image: Image, position: Int) {
        currentPosition.value = position
        currentImage.value = image
        completeEnabled.value = image.selected && !image.cancelSelected
    }

    /**
     * Renumbers each photo's position to its index in this folder's list, replacing the index set
     * at load time. This keeps positions in step with the list now shown.
     */
    fun selectFolder(folder: Folder) {
        currentFolder.value = folder
        folder.photoList.forEachIndexed { index, photo ->
            photo.position = index
        }
        allPhotos.value = folder.photoList
    }
}
