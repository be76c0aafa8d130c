/*
 * Shows the image URLs from the launching intent as swipeable full-screen pages, each an ImageView
 * that Glide fills, with a text indicator of the current position. The adapter builds and drops
 * page views on demand. A page-change listener keeps the indicator in step after the pager has
 * been moved to the requested starting page.
 */
package com.selrono.strawberry.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selrono.strawberry.R;

import java.util.ArrayList;

/**
 * Full-screen pager over a post's images, opened at "image_index" with an "n/total" indicator.
 */
public class ImagesPagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_pager);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("image_urls");
        final TextView indicator = (TextView) findViewById(R.id.tv_images_indicator);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_images);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a page matches
                // its key by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagesPagerActivity.this);
                Glide.with(ImagesPagerActivity.this).load(urls.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view added in instantiateItem, so the container holds only live
                // pages.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + urls.size());
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
        // Set here as well because moving to the starting page need not fire onPageSelected, for
        // example when it is already page 0. Reading getCurrentItem gives the page the pager
        // actually took, so index 2 of five URLs shows "3/5".
        indicator.setText((pager.getCurrentItem() + 1) + "/" + urls.size());
    }
}
