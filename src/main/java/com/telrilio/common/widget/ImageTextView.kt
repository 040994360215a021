package com.telrilio.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text with an image beside it (the layout's compound drawable), e.g. the folder name and its
 * arrow.
 */
class ImageTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
