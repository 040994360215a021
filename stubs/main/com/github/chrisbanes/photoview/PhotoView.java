// Stand-in for com.github.chrisbanes:photoview (not served): the image view of the big preview,
// inflated from XML and filled by Glide; pinch zoom is not stood in.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    /**
     * The library also has one- and three-argument constructors; this stub has only this one.
     */
    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }
}
