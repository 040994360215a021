package com.telrilio.common.widget.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.telrilio.common.R;

/**
 * A special {@link View} which allows you to set a tab's title, icon, or both. Using this class
 * allows you to use the standard attributes to set the icon, text and layout.
 */
public final class TabItemPro extends View {
    final CharSequence text;
    final Drawable icon;
    final int layoutRes;

    public TabItemPro(Context context) {
        this(context, null);
    }

    public TabItemPro(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes left out of the XML give null text, a null icon or a layout id of 0.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TabItemPro);
        text = array.getText(R.styleable.TabItemPro_android_text);
        icon = array.getDrawable(R.styleable.TabItemPro_android_icon);
        // 0 means no custom layout was supplied.
        layoutRes = array.getResourceId(R.styleable.TabItemPro_android_layout, 0);
        array.recycle();
    }
}
