/*
 * Decodes image files at a power-of-two sample size to limit memory.
 */
package com.selrono.strawberry.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PhotoUtils {
    private static final int MAX_SIDE = 480;

    /** Decodes a local image scaled down so its longer side is near MAX_SIDE. */
    public static Bitmap getBitmapFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
