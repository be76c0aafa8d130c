package com.selrono.strawberry.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A plain ImageView; the picture is not clipped. */
public class RoundedCornerImageView extends ImageView {
    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
