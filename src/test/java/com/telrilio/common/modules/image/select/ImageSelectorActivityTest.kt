/*
 * Runs ImageSelectorActivity under Robolectric against FakeMediaStore, a content provider
 * registered under the MediaStore authority that serves five images from two folders. open()
 * starts the activity with a select mode and a maximum. Mode 0 allows a single pick and mode 1
 * several. open() then waits for the view model's folder list, since MediaStore is read off the
 * main thread. The tests click through the grid, the folder dialog, the preview fragment and the
 * confirm button. They read rows back through data binding and check the view model's selection,
 * the toasts and the result intent. Shown order is newest first: image 3, 2, 1.
 */
package com.telrilio.common.modules.image.select

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.CustomDialog
import com.telrilio.common.R
import com.telrilio.common.app.provider.InitProvider
import com.telrilio.common.databinding.FragmentImagePreviewCommonBinding
import com.telrilio.common.databinding.ItemImageSelectorFolderBinding
import com.telrilio.common.databinding.ItemImageSelectorListBinding
import com.telrilio.common.entries.Image
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import preview.ImagePreviewFragment
import ui.binding.Adapter
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ImageSelectorActivityTest {

    /** The device's images as MediaStore serves them, newest first when asked so. */
    class FakeMediaStore : ContentProvider() {
        override fun onCreate() = true

        /**
         * query builds a MatrixCursor with exactly the requested projection columns, in the order
         * given, filling each row from an image's column map.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
            val cursor = MatrixCursor(projection)
            // Any other URI gets an empty cursor that still has the projection's columns.
            if (uri != MediaStore.Images.Media.EXTERNAL_CONTENT_URI) return cursor
            // Only the exact order DATE_MODIFIED DESC sorts. Dates 700, 600, 500, 400, 300 then
            // put image 5 first, then 4, 3, 2, 1. Any other order keeps list order.
            val sorted = if (sortOrder == "${MediaStore.Images.Media.DATE_MODIFIED} DESC") images.sortedByDescending { it[MediaStore.Images.Media.DATE_MODIFIED] as Long } else images
            // projection!! throws on a null projection, so a caller must name its columns.
            sorted.forEach { image -> cursor.addRow(projection!!.map { image[it] }) }
            return cursor
        }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

        /**
         * name may be null, to model an image with no display name.
         */
        private fun image(id: Long, name: String?, size: Long, date: Long, bucketId: String, bucket: String) = mapOf(
            MediaStore.Images.Media._ID to id,
            MediaStore.Images.Media.DISPLAY_NAME to name,
            MediaStore.Images.Media.SIZE to size,
            MediaStore.Images.Media.DATE_MODIFIED to date,
            MediaStore.Images.Media.BUCKET_ID to bucketId,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME to bucket,
        )

        /**
         * Images 1, 3, 4 and 5 share bucket 1, "Camera", and image 2 is alone in "Screenshots".
         * Once 4 and 5 are left out, the shown images are 3 (date 500), 2 (400) and 1 (300).
         */
        private val images = listOf(
            image(1, "beach.jpg", 40_000, 300, "1", "Camera"),
            image(2, "chat.png", 30_000, 400, "2", "Screenshots"),
            image(3, "hill.jpg", 20_000, 500, "1", "Camera"),
            // Too small (under 15 KB) and nameless images are left out.
            image(4, "icon.png", 15_359, 600, "1", "Camera"),
            image(5, null, 50_000, 700, "1", "Camera"),
        )
    }

    @Before
    fun setUp() {
        // InitProvider is set up before anything else. FakeMediaStore is then registered under
        // MediaStore.AUTHORITY, so the activity's image queries reach it.
        Robolectric.setupContentProvider(InitProvider::class.java)
        Robolectric.buildContentProvider(FakeMediaStore::class.java)
            .create(ProviderInfo().apply { authority = MediaStore.AUTHORITY })
    }

    /**
     * Builds the content URI the tests compare against. Id 3, for example, gives
     * EXTERNAL_CONTENT_URI with /3 appended.
     */
    private fun uri(id: Long) = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString()

    private fun open(mode: Int, max: Int): ActivityController<ImageSelectorActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), ImageSelectorActivity::class.java)
            .putExtra("select_count_mode", mode)
            .putExtra("max_select_count", max)
        val controller = Robolectric.buildActivity(ImageSelectorActivity::class.java, intent).setup()
        val vm = viewModel(controller.get())
        // MediaStore is read on a background thread; the result comes back on the main thread.
        for (i in 0 until 200) {
            idle()
            if (!vm.getFolderListLiveData().value.isNullOrEmpty()) break
            Thread.sleep(10)
        }
        // The loop above allows up to 200 rounds of idle plus a 10 ms sleep, stopping once the
        // folder list is non-empty. This last idle lets the grid bind its rows before the tests
        // read them.
        idle()
        return controller
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun viewModel(activity: ImageSelectorActivity) =
        ViewModelProvider(activity).get(ImageSelectorViewModel::class.java)

    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.list)!!

    /**
     * Reads each laid-out child's bound photo uri, so only attached rows count, in screen order.
     */
    private fun shownUris(list: RecyclerView): List<String> = (0 until list.childCount).map {
        DataBindingUtil.bind<ItemImageSelectorListBinding>(list.getChildAt(it))!!.photo!!.uri.toString()
    }

    private fun toggle(list: RecyclerView, position: Int) {
        // A click on statusContainer toggles that row's selection.
        binding(list, position).statusContainer.performClick()
        idle()
    }

    private fun confirm(activity: Activity) {
        // rightText acts as the confirm button. Its text shows selected/max, as in "Done (2/2)".
        activity.findViewById<View>(R.id.rightText)!!.performClick()
        idle()
    }

    @Test
    fun listsTheImagesByFolderAndTheFolderDialogSwitchesFolders() {
        val activity = open(1, 9).get()
        // Newest first, all photos shows images 3, 2, 1.
        assertEquals(listOf(uri(3), uri(2), uri(1)), shownUris(list(activity)))

        activity.findViewById<View>(R.id.folderView)!!.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as CustomDialog
        val folders = findList(dialog.window!!.decorView)!!
        val rows = (0 until folders.adapter!!.itemCount).map {
            val row = DataBindingUtil.bind<ItemImageSelectorFolderBinding>(folders.findViewHolderForAdapterPosition(it)!!.itemView)!!
            "${row.name.text}: ${row.size.text}"
        }
        // All photos counts 3 (images 1–3), Camera 2 (images 1 and 3) and Screenshots 1 (image 2).
        assertEquals(listOf("All photos: 3 photos", "Camera: 2 photos", "Screenshots: 1 photos"), rows)
        // Row 1 is Camera. Picking it closes the dialog, puts the folder's name on folderView and
        // narrows the grid.
        folders.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()

        assertFalse(dialog.isShowing)
        assertEquals("Camera", activity.findViewById<TextView>(R.id.folderView)!!.text.toString())
        assertEquals(listOf(uri(3), uri(1)), shownUris(list(activity)))

        // Emptied while the date label shows (as a scroll leaves it), the list dates nothing.
        activity.findViewById<TextView>(R.id.timeLine)!!.alpha = 1f
        (list(activity).adapter as Adapter<Image>).setItems(mutableListOf())
        idle()
        // The list lays out with zero children, even though the date label was visible when it
        // emptied.
        assertEquals(0, list(activity).childCount)
    }

    @Test
    fun itemsToggleUpToTheMaximum() {
        val activity = open(1, 2).get()
        val list = list(activity)
        // Positions 0 and 1 are images 3 and 2. Selecting both reaches the maximum of 2, shown as
        // "Done (2/2)".
        toggle(list, 0)
        toggle(list, 1)
        assertEquals("Done (2/2)", activity.findViewById<TextView>(R.id.rightText)!!.text.toString())

        // A third pick at the maximum is refused with a toast, and position 2 stays unchecked.
        toggle(list, 2)
        assertEquals("You can select up to 2 images", ShadowToast.getTextOfLatestToast())
        assertFalse(binding(list, 2).status.isChecked)

        // At the maximum an image can still be dropped, which makes room for another.
        toggle(list, 0)
        // Dropping image 3 frees a slot, so image 1 at position 2 can now be picked.
        toggle(list, 2)
        assertTrue(binding(list, 2).status.isChecked)
        assertEquals(View.VISIBLE, binding(list, 2).mask.visibility)
        // Selection order is kept. Image 2 stayed, and image 1 joined after 3 was dropped, giving
        // 2 then 1.
        assertEquals(listOf(uri(2), uri(1)), viewModel(activity).getSelectedImagesLiveData().value!!.map { it.uri.toString() })
    }

    @Test
    fun previewShowsTheSelectedImagesAndBackDropsTheOnesUncheckedThere() {
        val activity = open(1, 9).get()
        // Selects image 3 (position 0) and then image 1 (position 2). The preview shows them in
        // that order on both its pager and its strip.
        toggle(list(activity), 0)
        toggle(list(activity), 2)
        activity.findViewById<View>(R.id.preview)!!.performClick()
        idle()
        assertEquals(listOf(uri(3), uri(1)), previewPages(activity))
        assertEquals(listOf(uri(3), uri(1)), previewStrip(activity))

        // Unchecks the page shown (the first selected image), then goes back to the list.
        (previewBinding(activity).statusCheck.parent as View).performClick()
        idle()
        // The click goes to the check's parent view. Back then hides the preview fragment without
        // removing it.
        activity.onBackPressed()
        idle()
        assertFalse(preview(activity).isVisible)
        // Only image 1 is still selected, and the grid's position 0 (image 3) is unchecked to
        // match.
        assertEquals(listOf(uri(1)), viewModel(activity).getSelectedImagesLiveData().value!!.map { it.uri.toString() })
        assertFalse(binding(list(activity), 0).status.isChecked)

        activity.findViewById<View>(R.id.preview)!!.performClick()
        idle()
        // Reopening the preview rebuilds both lists from the current selection.
        assertEquals(listOf(uri(1)), previewPages(activity))
        assertEquals(listOf(uri(1)), previewStrip(activity))
    }

    @Test
    fun anImageOpensThePreviewOfItsFolderWhereItsCheckSelectsIt() {
        val activity = open(1, 9).get()
        // A click on the first child of row 1's root opens the preview instead of toggling. All
        // three images become pages, and page 1 (image 2) is current.
        binding(list(activity), 1).root.getChildAt(0).performClick()
        idle()
        assertEquals(listOf(uri(3), uri(2), uri(1)), previewPages(activity))
        assertEquals(1, previewBinding(activity).list.currentItem)

        (previewBinding(activity).statusCheck.parent as View).performClick()
        // Checking in the preview selects the page shown, image 2, and the grid reflects this
        // after back.
        idle()
        assertTrue(previewBinding(activity).statusCheck.isChecked)
        activity.onBackPressed()
        idle()
        assertTrue(binding(list(activity), 1).status.isChecked)
        assertEquals(listOf(uri(2)), viewModel(activity).getSelectedImagesLiveData().value!!.map { it.uri.toString() })
    }

    @Test
    fun confirmReturnsOneUriInSingleModeAndAListInMultiMode() {
        // Mode 0 allows one pick even with a maximum of 5, so the second toggle gets the limit
        // toast for 1.
        val single = open(0, 5)
        toggle(list(single.get()), 1)
        toggle(list(single.get()), 2)
        assertEquals("You can select up to 1 images", ShadowToast.getTextOfLatestToast())
        confirm(single.get())
        assertTrue(single.get().isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(single.get()).resultCode)
        // Single mode returns one string extra: image 2's uri, from position 1.
        assertEquals(uri(2), shadowOf(single.get()).resultIntent.getStringExtra("select_result"))

        val multi = open(1, 9)
        toggle(list(multi.get()), 2)
        toggle(list(multi.get()), 0)
        confirm(multi.get())
        assertEquals(Activity.RESULT_OK, shadowOf(multi.get()).resultCode)
        // Multi mode returns an ArrayList in selection order: position 2 (image 1), then position
        // 0 (image 3).
        assertEquals(arrayListOf(uri(1), uri(3)), shadowOf(multi.get()).resultIntent.getStringArrayListExtra("select_result"))
    }

    @Test
    fun confirmWithNothingSelectedKeepsTheScreenOpen() {
        val activity = open(1, 9).get()
        confirm(activity)
        // With nothing selected, confirm only shows a toast, and the activity does not finish.
        assertEquals("Please select an image", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    /**
     * single() throws unless exactly one preview fragment is attached. It stays attached after
     * back, only hidden, which isVisible checks.
     */
    private fun preview(activity: ImageSelectorActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<ImagePreviewFragment>().single()

    private fun previewBinding(activity: ImageSelectorActivity) =
        DataBindingUtil.bind<FragmentImagePreviewCommonBinding>(preview(activity).requireView())!!

    /**
     * The cast assumes both preview lists use Adapter<Image>. items is the adapter's current list.
     */
    @Suppress("UNCHECKED_CAST")
    private fun uris(adapter: RecyclerView.Adapter<*>?) = (adapter as Adapter<Image>).items.map { it.uri.toString() }

    private fun previewPages(activity: ImageSelectorActivity) = uris(previewBinding(activity).list.adapter)

    private fun previewStrip(activity: ImageSelectorActivity) = uris(previewBinding(activity).previewList.adapter)

    private fun binding(list: RecyclerView, position: Int) =
        DataBindingUtil.bind<ItemImageSelectorListBinding>(list.findViewHolderForAdapterPosition(position)!!.itemView)!!

    /**
     * Searches depth-first, children in order, and returns the first RecyclerView found, or null.
     */
    private fun findList(view: View): RecyclerView? {
        if (view is RecyclerView) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findList(view.getChildAt(i))?.let { return it }
        return null
    }
}
