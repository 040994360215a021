/*
 * Builds the content of a themed dialog window. It fills in a title, a message or a list, and up
 * to two buttons, and routes button clicks through a Handler. Params holds the caller's settings,
 * and its apply() copies them into a BaseController. apply() must run before show(), because
 * show() inflates the window layout and only then reads the stored fields to configure the views.
 * Button callbacks and the dismiss request are queued on the same Handler. The callback is queued
 * first, so it runs before the dismiss.
 */
package com.telrilio.common.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import binding.BindingIds
import com.telrilio.common.R
import com.telrilio.common.widget.recyclerview.RecyclerViewPro
import app.decoration.DividerDecoration
import ui.binding.Adapter
import java.lang.ref.WeakReference
import kotlin.math.max

/**
 * Created with the dialog's context, its DialogInterface and its Window. Fields hold settings
 * until show() binds them to views. View fields stay null until show() has run.
 */
class BaseController(private val mContext: Context, private val mDialogInterface: DialogInterface, private val mWindow: Window) {
    private var title: CharSequence? = null
    private var message: CharSequence? = null
    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var scrollView: ScrollView? = null
    private var listView: RecyclerViewPro? = null
    private var adapter: RecyclerView.Adapter<*>? = null

    private var positiveButton: Button? = null
    private var positiveText: CharSequence? = null
    private var positiveTextColor: ColorStateList? = null
    /**
     * A template message that is never sent itself. Each click sends a fresh copy, so the template
     * can be reused.
     */
    private var positiveMessage: Message? = null
    private var negativeButton: Button? = null
    private var negativeText: CharSequence? = null
    private var negativeTextColor: ColorStateList? = null
    private var negativeMessage: Message? = null
    private var gravity: Int = Gravity.CENTER
    private var lineColor: Int? = null
    private var maxLines: Int = Integer.MAX_VALUE
    private var minHeight: Int = 0
    /**
     * A no-argument Handler binds to the Looper of the thread that builds this controller. Button
     * callbacks and dismissal therefore run on that thread.
     */
    private val handler: Handler = DialogHandler(mDialogInterface)

    /**
     * Layout resource ids come from the theme's dialogStyle attributes, with the library layouts
     * as defaults. They are fixed once construction ends.
     */
    private val mainLayout: Int
    private val listLayout: Int
    private val listItemLayout: Int
    private var fromBottom: Boolean = false
    private var widthProportion: Float = 0.85f

    init {
        // The theme can override the layouts, fromBottom and the width share. Without overrides
        // the values are the bundled layouts, false and 0.85. Params.apply may later replace
        // fromBottom and widthProportion.
        val typeArray = mContext.obtainStyledAttributes(null, R.styleable.BaseDialog, R.attr.dialogStyle, 0)
        mainLayout = typeArray.getResourceId(R.styleable.BaseDialog_dialogMainLayout, R.layout.dialog)
        listLayout = typeArray.getResourceId(R.styleable.BaseDialog_dialogListLayout, R.layout.dialog_select)
        listItemLayout = typeArray.getResourceId(R.styleable.BaseDialog_dialogListItem, R.layout.dialog_select_item)
        fromBottom = typeArray.getBoolean(R.styleable.BaseDialog_fromBottom, false)
        widthProportion = typeArray.getFloat(R.styleable.BaseDialog_widthProportion, 0.85f)
        // The TypedArray must be recycled after reading and not touched afterwards.
        typeArray.recycle()
    }

    fun isFromBottom(): Boolean = fromBottom

    fun getWidthProportion(): Float = widthProportion

    /**
     * Before show(), messageView is null, so the text is only stored and bound later by
     * setupMessage. After show(), the view updates at once, even if it was hidden because the
     * message was null.
     */
    fun setMessage(message: CharSequence?) {
        this.message = message
        messageView?.text = message
    }

    /**
     * After show(), titleView exists only if a title was present at show time. Otherwise the text
     * is only stored and the top panel stays gone.
     */
    fun setTitle(title: CharSequence?) {
        this.title = title
        titleView?.text = title
    }

    private fun setGravity(gravity: Int) {
        this.gravity = gravity
        messageView?.run {
            this.gravity = gravity
        }
    }

    private fun setNegativeTextColor(colorStateList: ColorStateList?) {
        this.negativeTextColor = colorStateList
        if (negativeButton != null && colorStateList != null) {
            negativeButton?.setTextColor(colorStateList)
        }
    }

    private fun setPositiveTextColor(colorStateList: ColorStateList?) {
        this.positiveTextColor = colorStateList
        if (positiveButton != null && colorStateList != null) {
            positiveButton?.setTextColor(colorStateList)
        }
    }

    /**
     * A null argument means Params had no value, so the theme value read in init is kept.
     */
    private fun setWidthProportion(widthProportion: Float?) {
        if (widthProportion != null) {
            this.widthProportion = widthProportion
        }
    }

    fun show() {
        // requestFeature must run before setContentView. Android rejects feature requests once
        // content has been added.
        mWindow.requestFeature(Window.FEATURE_NO_TITLE)
        mWindow.setContentView(mainLayout)
        setupViews()
    }

    /**
     * Order matters. The title step reports hasTitle, which the message step needs for its
     * padding. The adapter is attached before the list may be added to the content panel. Buttons
     * come last.
     */
    private fun setupViews() {
        //修改padding
        if (fromBottom) {
            // Bottom-anchored dialogs drop the outer panel's padding so the content reaches the
            // window edges.
            mWindow.findViewById<View>(R.id.parentPanel)!!.setPadding(0, 0, 0, 0)
        }
        val hasTitle = setupTitle(mWindow.findViewById(R.id.topPanel)!!)
        val contentPanel = mWindow.findViewById<View>(R.id.contentPanel) as ViewGroup
        // Attaching here is a no-op when no list was created by Params.createListView.
        setupAdapter()
        setupMessage(contentPanel, hasTitle)
        setupButtons(mWindow.findViewById(R.id.buttonPanel)!!)
    }

    private fun setupAdapter() {
        if (adapter != null) {
            listView?.adapter = adapter
        }
    }

    private fun setupMessage(contentPanel: ViewGroup, hasTitle: Boolean) {
        scrollView = mWindow.findViewById(R.id.scrollView)
        scrollView?.isFocusable = false

        messageView = mWindow.findViewById(R.id.message)
        if (message != null) {
            messageView?.text = message
            messageView?.gravity = gravity
            messageView?.maxLines = maxLines
            messageView?.minHeight = minHeight
            messageView?.setHighlightColor(Color.TRANSPARENT)
            messageView?.movementMethod = LinkMovementMethod.getInstance()
            if (!hasTitle) {
                // Without a title, the message gets top padding of 0.8 times its larger side
                // padding. For example, start 20 and end 24 gives 24 × 0.8 = 19.2, which becomes
                // 19 px.
                val paddingTop = (max(messageView!!.paddingStart, messageView!!.paddingEnd) * 0.8f).toInt()
                messageView?.run {
                    setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)
                }
            }
        } else {
            // A list is only shown when there is no message. It then replaces the scroll view and
            // fills the content panel. With neither a message nor a
            // list, the whole content panel is hidden.
            messageView?.visibility = View.GONE
            // The message view is detached as well as hidden, so the scroll view is left empty
            // before it is swapped out or hidden with the panel.
            scrollView?.removeView(messageView)
            if (listView != null) {
                contentPanel.removeView(scrollView)
                contentPanel.addView(listView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            } else {
                contentPanel.visibility = View.GONE
            }
        }
    }

    private fun setupButtons(buttonPanel: View) {
        val topLine: View? = mWindow.findViewById(R.id.button_top_line)
        val middleLine: View? = mWindow.findViewById(R.id.button_middle_line)
        // A bit mask of shown buttons: 1 is positive, 2 is negative, 3 is both. It selects
        // backgrounds and divider visibility below.
        var visibleButtons = 0

        positiveButton = mWindow.findViewById(R.id.positive)
        // The click listener is attached even when the button stays hidden. A null or empty text
        // hides the button.
        positiveButton?.setOnClickListener(buttonClickListener)
        if (positiveText.isNullOrEmpty()) {
            positiveButton?.visibility = View.GONE
        } else {
            positiveButton?.visibility = View.VISIBLE
            positiveButton?.text = positiveText
            visibleButtons = visibleButtons or BUTTON_POSITIVE
            positiveTextColor?.run {
                positiveButton?.setTextColor(this)
            }
        }

        negativeButton = mWindow.findViewById(R.id.negative)
        negativeButton?.setOnClickListener(buttonClickListener)
        if (negativeText.isNullOrEmpty()) {
            negativeButton?.visibility = View.GONE
        } else {
            negativeButton?.visibility = View.VISIBLE
            negativeButton?.text = negativeText
            visibleButtons = visibleButtons or BUTTON_NEGATIVE
            negativeTextColor?.run {
                negativeButton?.setTextColor(this)
            }
        }
        // Button backgrounds and the divider colour come from the theme's dialogButtonStyle
        // attributes.
        val typeArray = mContext.obtainStyledAttributes(null, R.styleable.BaseDialogButtons, R.attr.dialogButtonStyle, 0)
        val leftBackground = typeArray.getResourceId(R.styleable.BaseDialogButtons_leftBackground, 0)
        val rightBackground = typeArray.getResourceId(R.styleable.BaseDialogButtons_rightBackground, 0)
        val wholeBackground = typeArray.getResourceId(R.styleable.BaseDialogButtons_wholeBackground, 0)
        // getColor with a default always yields a value. The !! uses below rely on this. Any
        // colour stored earlier through setLineColor is replaced here.
        lineColor = typeArray.getColor(R.styleable.BaseDialogButtons_lineColor, getLineColor())
        typeArray.recycle()
        // A single visible button gets the full-width background. With both, positive takes the
        // right background and negative the left. With none, no background is set.
        when (visibleButtons) {
            BUTTON_POSITIVE -> {
                positiveButton?.setBackgroundResource(wholeBackground)
            }
            BUTTON_NEGATIVE -> {
                negativeButton?.setBackgroundResource(wholeBackground)
            }
            BUTTON_POSITIVE or BUTTON_NEGATIVE -> {
                positiveButton?.setBackgroundResource(rightBackground)
                negativeButton?.setBackgroundResource(leftBackground)
            }
        }
        topLine?.run {
            setBackgroundColor(lineColor!!)
            visibility = if (visibleButtons == 0) View.GONE else View.VISIBLE
        }
        middleLine?.run {
            setBackgroundColor(lineColor!!)
            // The middle divider shows only when both bits are set, that is, when the mask is 3.
            visibility = if (visibleButtons == BUTTON_POSITIVE or BUTTON_NEGATIVE) View.VISIBLE else View.GONE
        }
        // With no visible buttons, the panel and its top divider are both gone.
        buttonPanel.visibility = if (visibleButtons == 0) View.GONE else View.VISIBLE
    }

    private fun getLineColor(): Int = ContextCompat.getColor(mContext, R.color.line)

    /**
     * @return True if there is a title, false otherwise.
     */
    private fun setupTitle(topPanel: View): Boolean {
        var hasTitle = false
        // Both null and empty titles hide the whole top panel.
        if (title.isNullOrEmpty()) {
            topPanel.visibility = View.GONE
        } else {
            // titleView is looked up only on this branch, which is what makes later setTitle calls
            // reach the view.
            titleView = mWindow.findViewById(R.id.alertTitle)
            hasTitle = true
            titleView?.apply {
                text = title
            }
        }
        return hasTitle
    }

    companion object {
        /**
         * Bit values for the visibleButtons mask. They are separate from DialogInterface's button
         * constants.
         */
        private const val BUTTON_POSITIVE = 0x01
        private const val BUTTON_NEGATIVE = 0x02

        // Handler message that dismisses the dialog after a button click
        private const val MSG_DISMISS = 1
    }

    /**
     * Each click first queues the button's own callback, if one was registered, and then always
     * queues a dismiss. A button with no listener still closes the dialog.
     */
    private val buttonClickListener = View.OnClickListener { v ->
        val clickMessage = when (v) {
            // Message.obtain(this) copies what, obj and target. A sent Message is recycled after
            // handling, so the stored template itself must never be sent.
            positiveButton -> this.positiveMessage?.run { Message.obtain(this) }
            negativeButton -> this.negativeMessage?.run { Message.obtain(this) }
            else -> null
        }

        clickMessage?.sendToTarget()
        // Both messages go to the same Handler in order. The button callback therefore runs before
        // dismiss().
        handler.obtainMessage(MSG_DISMISS, mDialogInterface).sendToTarget()
    }

    fun dispatchKeyDown(event: KeyEvent): Boolean {
        // Forwards key events so the scroll view can scroll the message. It returns false before
        // show(), while no scroll view has been found.
        return scrollView?.executeKeyEvent(event) ?: false
    }

    fun dispatchKeyUp(event: KeyEvent): Boolean {
        return scrollView?.executeKeyEvent(event) ?: false
    }

    /**
     * Dispatches on msg.what. DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE are negative
     * values, so they cannot clash with MSG_DISMISS's value of 1.
     */
    private class DialogHandler(dialogInterface: DialogInterface) : Handler() {
        /**
         * A weak reference keeps queued button messages from holding the dialog alive. The
         * callback may therefore receive null.
         */
        private val dialogRef = WeakReference(dialogInterface)

        override fun handleMessage(msg: Message) {
            // Button messages carry the listener lambda in obj and pass it the button constant as
            // its int argument. Dismiss messages carry the DialogInterface itself.
            when (msg.what) {
                DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE -> {
                    (msg.obj as (DialogInterface?, Int) -> Unit).invoke(dialogRef.get(), msg.what)
                }
                MSG_DISMISS -> {
                    (msg.obj as DialogInterface).dismiss()
                }
            }
        }
    }

    /**
     * Stores the button text and, only when a listener exists, a template message with what set to
     * the button constant and obj set to the listener. Other button ids are ignored.
     */
    private fun setupButton(whichButton: Int, text: CharSequence?, listener: ((DialogInterface, Int) -> Unit)?) {
        val msg = listener?.run {
            handler.obtainMessage(whichButton, listener)
        }
        when (whichButton) {
            DialogInterface.BUTTON_POSITIVE -> {
                positiveText = text
                positiveMessage = msg
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                negativeText = text
                negativeMessage = msg
            }
        }
    }

    private fun setLineColor(lineColor: Int?) {
        // The value set here is later overwritten in setupButtons by the theme colour or its
        // default.
        this.lineColor = lineColor
    }

    /**
     * Null keeps the theme value from init.
     */
    private fun setFromBottom(fromBottom: Boolean?) {
        if (fromBottom != null) {
            this.fromBottom = fromBottom
        }
    }

    /**
     * Collects the caller's settings without touching any view. apply() hands them to a controller
     * that has not been shown yet.
     */
    internal class Params(val mContext: Context) {
        /**
         * Null here means unset, so the controller keeps its themed value. Other nullable fields
         * are passed through as null.
         */
        private var fromBottom: Boolean? = null

        private val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        private var widthProportion: Float? = null

        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private var positiveText: CharSequence? = null
        private var positiveTextColor: ColorStateList? = null
        private var positiveListener: ((DialogInterface, Int) -> Unit)? = null
        private var negativeText: CharSequence? = null
        private var negativeTextColor: ColorStateList? = null
        private var negativeListener: ((DialogInterface, Int) -> Unit)? = null
        private var lineColor: Int? = null
        private var adapter: RecyclerView.Adapter<*>? = null
        /**
         * It is read when an item is clicked, not when it is set, so the listener current at click
         * time is the one called.
         */
        var itemClickListener: ((DialogInterface, Int) -> Unit)? = null
            private set
        private var items: Array<out CharSequence>? = null
        private var gravity: Int = Gravity.CENTER

        /**
         * These four values are exposed for reading. apply() does not pass them to the controller.
         */
        var cancelListener: DialogInterface.OnCancelListener? = null
            private set
        var dismissListener: DialogInterface.OnDismissListener? = null
            private set
        var cancelable: Boolean = true
            private set
        var keyListener: DialogInterface.OnKeyListener? = null
            private set

        fun setFromBottom(fromBottom: Boolean?) {
            this.fromBottom = fromBottom
        }

        fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
            this.adapter = adapter
        }

        fun setCancelable(cancelable: Boolean) {
            this.cancelable = cancelable
        }

        fun setMessage(message: CharSequence?) {
            this.message = message
        }

        fun setGravity(gravity: Int) {
            this.gravity = gravity
        }

        fun setNegativeListener(listener: ((DialogInterface, Int) -> Unit)?) {
            this.negativeListener = listener
        }

        fun setNegativeText(text: CharSequence?) {
            this.negativeText = text
        }

        fun setItemClickListener(listener: ((DialogInterface, Int) -> Unit)?) {
            this.itemClickListener = listener
        }

        fun setPositiveListener(listener: ((DialogInterface, Int) -> Unit)?) {
            this.positiveListener = listener
        }

        fun setPositiveText(text: CharSequence?) {
            this.positiveText = text
        }

        fun setWidthProportion(widthProportion: Float?) {
            this.widthProportion = widthProportion
        }

        /**
         * Colours are set before setupButton, but every setting is only stored until the
         * controller's show() binds it to views.
         */
        fun apply(controller: BaseController) {
            controller.setFromBottom(fromBottom)
            controller.setWidthProportion(widthProportion)
            controller.setTitle(title)
            controller.setMessage(message)
            controller.setGravity(gravity)

            controller.setPositiveTextColor(positiveTextColor)
            controller.setupButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener)

            controller.setNegativeTextColor(negativeTextColor)
            controller.setupButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener)

            controller.setLineColor(lineColor)

            // A list view is built only from an adapter or items. A dialog with neither has no
            // list.
            if (items != null || adapter != null) {
                createListView(controller)
            }
        }

        /**
         * Inflates the list from the controller's themed list layout and hands both the list and
         * its adapter to the controller. setupMessage later places the list if there is no
         * message.
         */
        private fun createListView(controller: BaseController) {
            val itemLayout: Int = controller.listItemLayout
            // It is inflated with no parent. Layout params are supplied when setupMessage adds it
            // to the content panel.
            val listView: RecyclerViewPro = inflater.inflate(controller.listLayout, null) as RecyclerViewPro
            listView.addItemDecoration(DividerDecoration())

            // Without a caller adapter, a binding Adapter is built over items. A row click reports its
            // position to itemClickListener and then dismisses.
            val adapter = adapter ?: Adapter<String>().also {
                // A row click reports the row position, then dismisses the dialog directly rather
                // than through the Handler.
                it.setOnItemClickListener { position ->
                    itemClickListener?.invoke(controller.mDialogInterface, position)
                    controller.mDialogInterface.dismiss()
                }
                it.addLayout(BindingIds.item, itemLayout)
                // This branch runs only when adapter is null. apply() calls this method only if
                // items or adapter is non-null, so items is non-null here.
                it.setItems(items?.toMutableList() as MutableList<String>)
            }

            // A caller-supplied binding Adapter gets the same click-then-dismiss listener, replacing
            // any listener it already had.
            if (this.adapter != null && adapter is Adapter<*>) {

                // The check on this.adapter skips the adapter built just above, which already has
                // this listener.
                adapter.setOnItemClickListener { position ->
                    itemClickListener?.invoke(controller.mDialogInterface, position)
                    controller.mDialogInterface.dismiss()
                }
            }
            // setupAdapter attaches this during show(). The controller's listView being non-null
            // is what makes setupMessage show the list.
            controller.adapter = adapter
            controller.listView = listView
        }
    }
}
