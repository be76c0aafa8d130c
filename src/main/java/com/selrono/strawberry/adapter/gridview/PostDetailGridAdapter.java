/*
 * Shows a post's body as a vertical grid of parts, where type 1 parts are text and type 0 parts
 * are image URLs. The constructor initializes the shared ImageLoader and collects the image URLs,
 * in list order, into imagesUrl. getView recycles cells through MyGridViewHolder and shows either
 * the text or the image. It scales each image to the screen width minus a margin, keeping its
 * aspect ratio. Tapping an image opens ImagesPagerActivity with every image URL and the index of
 * the tapped one among the images only.
 */
package com.selrono.strawberry.adapter.gridview;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrono.strawberry.R;
import com.selrono.strawberry.dao.domain.community.PostDescModel;
import com.selrono.strawberry.ui.activity.ForumsDetailActivity;
import com.selrono.strawberry.ui.activity.ImagesPagerActivity;
import com.selrono.strawberry.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class PostDetailGridAdapter extends BaseAdapter {
	private static class MyGridViewHolder {
		ImageView imageView;
		TextView tv_post_content;
	}

	private ForumsDetailActivity activity;
	/**
	 * Screen width in pixels; images are drawn at width - space, where space is 20dp converted to
	 * pixels.
	 */
	private int width;
	private int space;
	/**
	 * Scratch holder for the layout params of the image being bound; it is reassigned on each
	 * image bind and carries no state between rows.
	 */
	ViewGroup.LayoutParams para;
	List<PostDescModel> postDescModels;
	private LayoutInflater mLayoutInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Filled only in the constructor, in the same order as the type 0 parts, so the click
	 * handler's counted index lines up with it.
	 */
	private ArrayList<String> imagesUrl = new ArrayList<String>();

	public PostDetailGridAdapter(List<PostDescModel> postDescModel,
			ForumsDetailActivity context) {
		this.activity = context;
		this.postDescModels = postDescModel;
		mLayoutInflater = LayoutInflater.from(activity);

		space = ScreenUtil.dip2px(activity, 20);
		width = ScreenUtil.getScreenWidth(context);

		imageLoader = ImageLoader.getInstance();
		// The global ImageLoader must be initialized before displayImage is called in getView.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// The same placeholder drawable is shown while loading, for an empty URI and on failure;
		// results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.photo_default)
				.showImageForEmptyUri(R.drawable.photo_default)
				.showImageOnFail(R.drawable.photo_default).cacheInMemory(true)
				.cacheOnDisk(true).build();

		// Keeps list order, so the nth image part becomes imagesUrl entry n.
		for (int i = 0; i < postDescModels.size(); i++) {
			if (postDescModels.get(i).getType() == 0) {
				imagesUrl.add(postDescModels.get(i).getValue());
			}
		}
	}

	@Override
	public int getCount() {
		return postDescModels == null ? 0 : postDescModels.size();
	}

	@Override
	public PostDescModel getItem(int position) {
		// Returns null for a null or empty list instead of indexing into it.
		return (postDescModels == null || postDescModels.size() == 0) ? null
				: postDescModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		MyGridViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new MyGridViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.images_gridview_item,
					null);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.album_image);
			viewHolder.tv_post_content = (TextView) convertView
					.findViewById(R.id.tv_post_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}

		// Integer math, multiplying before dividing: a 1080 px screen with space 60 and an 800x600
		// image gives width 1020 and height 1020*600/800 = 765. A width of 0 skips resizing, which
		// avoids a division by zero.
		if (postDescModels.get(position).getType() == 0) {
			if (postDescModels.get(position).getWidth() != 0){//如果图片高宽为0，则有可能是错误的数据， 待定
				para = viewHolder.imageView.getLayoutParams();
				para.height = (width - space) * postDescModels.get(position).getHeight()
						/ postDescModels.get(position).getWidth();
				para.width = width - space;
				viewHolder.imageView.setLayoutParams(para);
			}
		}

		// Types other than 0 and 1 change no visibility, so such a row keeps whatever the recycled
		// view last showed.
		if (postDescModels.get(position).getType() == 1) {// 如果为文字
			viewHolder.imageView.setVisibility(View.GONE);
			viewHolder.tv_post_content.setVisibility(View.VISIBLE);
			viewHolder.tv_post_content
					.setText(postDescModels.get(position).getValue());
		} else if (postDescModels.get(position).getType() == 0) {// 如果是图片
			viewHolder.tv_post_content.setVisibility(View.GONE);
			viewHolder.imageView.setVisibility(View.VISIBLE);
			imageLoader.displayImage(postDescModels.get(position).getValue(),
					viewHolder.imageView, options);
		}

		// A new listener replaces the recycled view's old one on every bind, so it always captures
		// this row's position.
		viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// imagesUrl holds only image parts, so the index is the number of image parts
				// before this position.
				int index = 0;
				for (int i = 0; i < position; i++) {
					if (postDescModels.get(i).getType() == 0) {
						index++;
					}
				}
				imageBrowser(index, imagesUrl);
			}

		});

		return convertView;

	}

	/**
	 * Passes the full image URL list as "image_urls" and the image-only index as "image_index".
	 */
	private void imageBrowser(int position, ArrayList<String> urls) {
		Intent intent = new Intent(activity, ImagesPagerActivity.class);
		intent.putStringArrayListExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		activity.startActivity(intent);
	}

}
