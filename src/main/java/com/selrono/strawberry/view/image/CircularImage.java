package com.selrono.strawberry.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A plain ImageView; the picture is not clipped. */
public class CircularImage extends ImageView {
    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
