/*
 * Stand-in for com.github.chrisbanes.photoview.PhotoView (the PhotoView library is not served):
 * a plain image view without pinch zoom, enough for the gallery pages to show an image.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    /**
     * The only constructor takes attributes, so the view can only be inflated from layout;
     * PhotoView also has others.
     */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
