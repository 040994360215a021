/*
 * Sets a CompoundButton's checked state only when it differs, so its change listener does not fire
 * on an identical rebind.
 */
package adapters

import android.widget.CompoundButton

object CheckedBindingAdapter {

    @JvmStatic
    fun setChecked(view: CompoundButton, checked: Boolean) {
        if (view.isChecked != checked) {
            view.isChecked = checked
        }
    }
}
