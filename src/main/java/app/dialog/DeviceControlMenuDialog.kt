/*
 * Shows a bottom-styled menu dialog where Add and Disconnect each pass a code to one optional
 * listener and then close, while Cancel closes without reporting anything.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import app.ui.dialog.CustomDialog

import com.telrilio.iwarm4.R
import com.telrilio.noah.R as NoahR

class DeviceControlMenuDialog(context: Context) : CustomDialog(context, R.style.Theme_Dialog_Bottom) {

    /**
     * Receives 0 for Add or 1 for Disconnect; when null, the buttons only dismiss.
     */
    private var selectListener: ((Int) -> Unit)? = null

    fun setOnSelectListener(listener: ((Int) -> Unit)?) {
        selectListener = listener
    }

    private fun onAddClick(view: View?) {
        selectListener?.invoke(0)
        dismiss()
    }

    private fun onDisconnectClick(view: View?) {
        selectListener?.invoke(1)
        dismiss()
    }

    private fun onCancelClick(view: View?) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.d_device_control_menu)

        // The layout must contain all three ids, otherwise the !! throws during creation.
        findViewById<TextView>(NoahR.id.add)!!.setOnClickListener(this::onAddClick)
        findViewById<TextView>(NoahR.id.disconnect)!!.setOnClickListener(this::onDisconnectClick)
        findViewById<TextView>(NoahR.id.cancel)!!.setOnClickListener(this::onCancelClick)
    }
}
