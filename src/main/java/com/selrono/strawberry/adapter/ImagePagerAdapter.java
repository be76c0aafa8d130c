/*
 * Supplies one center-cropped ImageView per banner URL, loaded through GlideImageUtil as a big
 * photo. With the infinite loop on and a non-empty list, the count becomes Integer.MAX_VALUE. Each
 * position then maps back to a URL by modulo, so the pager can keep scrolling in one direction.
 */
package com.selrono.strawberry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selrono.strawberry.util.ImageUtil;
import com.selrono.strawberry.util.glide.GlideImageUtil;

import java.util.List;

/** Banner images; with the infinite loop on, positions wrap around the list. */
public class ImagePagerAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> imageUrls;
    private boolean infiniteLoop;

    public ImagePagerAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    public ImagePagerAdapter setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
        return this;
    }

    @Override
    public int getCount() {
        // An empty list keeps the count at 0 even in loop mode, so getItem's modulo is never
        // reached with a size of 0.
        return infiniteLoop && !imageUrls.isEmpty() ? Integer.MAX_VALUE : imageUrls.size();
    }

    @Override
    public String getItem(int position) {
        // Example: with 3 URLs, position 7 gives 7 % 3 = 1, the second URL.
        return imageUrls.get(position % imageUrls.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; the cast expects convertView to come from this adapter.
        ImageView view = convertView != null ? (ImageView) convertView : new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideImageUtil.setBigPhotoFast(context, null, getItem(position), view, ImageUtil.PhotoType.BIG);
        return view;
    }
}
