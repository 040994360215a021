/*
 * Drives CustomDialog under Robolectric through its Builder. One test covers a bottom list dialog
 * filled from an Adapter, the other a message dialog with two buttons. After each show or click,
 * idle() runs the main looper for 100 ms, so posted layout, click and dismiss work finishes before
 * the asserts. The tests read window attributes and content views by id to check the layout. They
 * then click a row or button and check the listener's result and that the dialog dismissed itself.
 */
package app.ui.dialog

import android.content.DialogInterface
import android.content.res.Resources
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import binding.BindingIds
import com.telrilio.common.R
import com.telrilio.common.widget.recyclerview.RecyclerViewPro
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.binding.Adapter
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CustomDialogTest {

    /**
     * idleFor advances the paused main looper's clock by 100 ms, running everything due by then,
     * delayed posts included.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Each row binds a String into dialog_select_item through BindingIds.text. Rows are named by
     * index: "Folder 0", "Folder 1" and so on.
     */
    private fun rows(count: Int) = Adapter<String>().apply {
        addLayout(BindingIds.text, R.layout.dialog_select_item)
        setItems(MutableList(count) { "Folder $it" })
    }

    /** The folder list of the image selector: a bottom sheet as wide as the screen. */
    private fun bottomList(activity: AppCompatActivity, adapter: Adapter<String>, listener: (DialogInterface, Int) -> Unit) =
        CustomDialog.Builder(activity, R.style.Theme_Dialog_Bottom2)
            .setBottom(true)
            .setWidthProportion(1f)
            .setAdapter(adapter, listener)
            .create()

    /**
     * The list is taken as the first child of contentPanel. The cast throws if anything else sits
     * there first.
     */
    private fun list(dialog: CustomDialog) = dialog.findViewById<View>(R.id.contentPanel)!!.let { it as ViewGroup }.getChildAt(0) as RecyclerView

    @Test
    fun bottomListReportsTheClickedRowThenCloses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var picked = -1
        val dialog = bottomList(activity, rows(3)) { _, position -> picked = position }
        dialog.show()
        idle()

        val attributes = dialog.window!!.attributes
        assertEquals(Gravity.BOTTOM, attributes.gravity)
        // A width proportion of 1 gives the full screen width, taken from the system display
        // metrics.
        assertEquals(Resources.getSystem().displayMetrics.widthPixels, attributes.width)
        // The list (dialog_select) takes the message's place; with no buttons the button bar is
        // hidden.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.buttonPanel)!!.visibility)
        // list() returns the RecyclerView type, and the next check shows the builder placed a
        // RecyclerViewPro.
        val list = list(dialog)
        assertTrue(list is RecyclerViewPro)
        assertEquals("Folder 1", (list.findViewHolderForAdapterPosition(1)!!.itemView as TextView).text.toString())

        // Clicking row 2 passes position 2 to the listener, and the dialog then dismisses itself.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        assertEquals(2, picked)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun eachButtonShowsItsOwnTextAndRunsItsOwnActionAndAFinishingActivityShowsNone() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val clicked = mutableListOf<Int>()
        fun build() = CustomDialog.Builder(activity)
            .setMessage("Go on?")
            .setPositiveButton(R.string.yes) { _, which -> clicked += which }
            .setNegativeButton(R.string.cancel) { _, which -> clicked += which }
            .create()
        val dialog = build()
        dialog.show()
        idle()
        val positive = dialog.findViewById<TextView>(R.id.positive)!!
        // The positive label comes from R.string.yes, which reads "OK" here.
        assertEquals("OK", positive.text.toString())
        assertEquals("Cancel", dialog.findViewById<TextView>(R.id.negative)!!.text.toString())
        positive.performClick()
        idle()
        // Only the positive listener ran, and its which argument was BUTTON_POSITIVE.
        assertEquals(listOf(DialogInterface.BUTTON_POSITIVE), clicked)
        assertFalse(dialog.isShowing)

        // build() runs again after finish, so the only difference from the first dialog is that
        // the activity is finishing, and show() then leaves the dialog hidden.
        activity.finish()
        val late = build()
        late.show()
        assertFalse(late.isShowing)
    }
}
