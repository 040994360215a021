/*
 * Wraps an Android Dialog whose content and key handling are driven by a BaseController. The
 * Builder collects settings into BaseController.Params, and create builds the dialog, copies the
 * cancel, dismiss and key listeners onto it, and applies the params to its controller. On the
 * first show, Dialog calls onCreate, where controller.show runs. After super.show returns, show
 * sizes the window from the screen size and the controller's width proportion, and key events
 * reach the controller before the Dialog's own handling.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import androidx.annotation.StringRes
import com.telrilio.common.R
import com.telrilio.common.manager.DialogManager
import com.telrilio.common.widget.dialog.BaseController
import ui.binding.Adapter
import util.DeviceUtils

open class CustomDialog : Dialog {

    companion object

    /**
     * Set in the two-argument constructor after super, so this.context and window already exist;
     * the one-argument constructor reaches it through that constructor.
     */
    private val controller: BaseController
    private var dismissListener: DialogManager.OnDismissListener? = null

    constructor(context: Context) : this(context, R.style.Theme_Dialog) {
        bindOwnerActivity(context)
    }

    constructor(context: Context, theme: Int) : super(context, theme) {
        bindOwnerActivity(context)
        controller = BaseController(this.context, this, window!!)
    }

    private fun bindOwnerActivity(context: Context?) {
        if (context == null) {
            return
        }
        if (context !is Activity) {
            return
        }
        setOwnerActivity(context)
    }

    override fun dismiss() {
        super.dismiss()
        // This DialogManager listener runs after Dialog's own dismiss, apart from the listener
        // that create sets through setOnDismissListener.
        dismissListener?.onDismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controller.show()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The controller gets each key first; returning true skips Dialog's default handling, such
        // as the back key.
        val handled = controller.dispatchKeyDown(event)
        if (handled) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        val handled = controller.dispatchKeyUp(event)
        if (handled) {
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun show() {
        // When the Activity is finishing, show does nothing and returns silently. The dialog's
        // context wraps the Activity in themes, so the wrappers are unwrapped to find it.
        val activity = generateSequence(context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity }
        if (activity is Activity) {
            if (activity.isFinishing) {
                return
            }
        }

        // Without a window the dialog is not shown at all.
        val dialogWindow: Window = window ?: return
        super.show()

        // Sizing happens after super.show, which on the first call has already run onCreate and
        // controller.show; the changes take effect only when assigned back at the end.
        val params: WindowManager.LayoutParams = dialogWindow.attributes
        val screenWidth: Int = DeviceUtils.screenSize[0]
        val screenHeight: Int = DeviceUtils.screenSize[1]

        if (controller.isFromBottom()) {
            // Bottom dialogs always use the proportion: a width of 1080 with proportion 0.8 gives
            // 864, and toInt truncates any fraction.
            params.width = (screenWidth * controller.getWidthProportion()).toInt()
            params.gravity = Gravity.BOTTOM

            dialogWindow.setWindowAnimations(R.style.Animation_Windows_Bottom)
        } else {// in landscape the width is capped at the screen height
            // For example, 2340 wide by 1080 high gives width 1080 and ignores the proportion,
            // while 1080 by 2340 with proportion 0.8 gives 864; gravity and animation stay as the
            // theme sets them.
            params.width = if (screenWidth > screenHeight) {
                screenHeight
            } else {
                (screenWidth * controller.getWidthProportion()).toInt()
            }
        }

        dialogWindow.attributes = params
    }

    class Builder(context: Context, private val mTheme: Int = R.style.Theme_Dialog) {

        /**
         * The themed context is passed to the dialog by create and is used to look up the message
         * and button string resources.
         */
        private val params = BaseController.Params(ContextThemeWrapper(context, mTheme))

        fun setBottom(bottom: Boolean): Builder {
            params.setFromBottom(bottom)
            return this
        }

        @Suppress("Unused")
        fun setAdapter(
            adapter: Adapter<*>,
            listener: Function2<in DialogInterface, in Int, Unit>?
        ): Builder {
            params.setAdapter(adapter)
            params.setItemClickListener(listener)
            return this
        }

        @Suppress("Unused")
        fun setCancelable(cancelable: Boolean): Builder {
            params.setCancelable(cancelable)
            return this
        }

        @Suppress("Unused")
        fun setMessageRes(messageId: Int): Builder {
            // The text is looked up at once through the themed params context and stored as a
            // CharSequence.
            params.setMessage(params.mContext.getText(messageId))
            return this
        }

        fun setMessage(message: CharSequence): Builder {
            params.setMessage(message)
            return this
        }

        @Suppress("Unused")
        fun setGravity(gravity: Int): Builder {
            params.setGravity(gravity)
            return this
        }

        @Suppress("Unused")
        fun setPositiveButton(
            @StringRes textId: Int,
            listener: Function2<in DialogInterface, in Int, Unit>? = null
        ): Builder {
            params.setPositiveText(params.mContext.getText(textId))
            params.setPositiveListener(listener)
            return this
        }

        @Suppress("Unused")
        fun setNegativeButton(
            @StringRes textId: Int,
            listener: Function2<in DialogInterface, in Int, Unit>? = null
        ): Builder {
            params.setNegativeText(params.mContext.getText(textId))
            params.setNegativeListener(listener)
            return this
        }

        @Suppress("Unused")
        fun setWidthProportion(proportion: Float): Builder {
            params.setWidthProportion(proportion)
            return this
        }

        fun create(): CustomDialog {
            val dialog = CustomDialog(params.mContext, mTheme)
            // One cancelable flag controls both back-key and outside-touch cancelling, so a
            // non-cancelable dialog ignores both.
            dialog.setCancelable(params.cancelable)
            dialog.setCanceledOnTouchOutside(params.cancelable)
            dialog.setOnCancelListener(params.cancelListener)
            dialog.setOnDismissListener(params.dismissListener)
            dialog.setOnKeyListener(params.keyListener)
            // Params are applied before any show, and controller.show then runs in onCreate on the
            // first show.
            params.apply(dialog.controller)
            return dialog
        }

        @Suppress("Unused")
        fun show(): CustomDialog {
            // Each call builds and shows a new dialog from the same params.
            val dialog = create()
            dialog.show()
            return dialog
        }
    }
}
