/*
 * Starts Glide loads of a URL into an ImageView with full disk caching and an optional transform;
 * request builds the shared part, and each public method adds its own sizing or placeholder.
 */
package com.selrono.strawberry.util.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.selrono.strawberry.util.ImageUtil;

/** Glide loads; a null transform leaves the image as it is. */
public class GlideImageUtil {

    /** SMALL loads at half resolution. */
    public static void setBigPhotoFast(Context context, BitmapTransformation transform, String url, ImageView view, ImageUtil.PhotoType type) {
        DrawableRequestBuilder<String> builder = request(context, transform, url);
        // sizeMultiplier(0.5f) loads at half the target size; BIG keeps the full size.
        if (type == ImageUtil.PhotoType.SMALL) builder = builder.sizeMultiplier(0.5f);
        builder.into(view);
    }

    public static void setPhotoFast(Context context, BitmapTransformation transform, String url, ImageView view, int placeholder) {
        // The same resource shows while loading and takes the image's place when the load fails.
        request(context, transform, url).placeholder(placeholder).error(placeholder).into(view);
    }

    private static DrawableRequestBuilder<String> request(Context context, BitmapTransformation transform, String url) {
        // ALL caches both the downloaded source and the transformed result on disk.
        DrawableRequestBuilder<String> builder = Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL);
        return transform == null ? builder : builder.bitmapTransform(transform);
    }
}
