/*
 * Fills a grid of shop navigation categories, each cell showing a category name and its picture
 * loaded through GlideImageUtil. The fragment supplies the Activity used for both inflating and
 * image loading. clear() drops that fragment, so no cell can be bound after it is called.
 */
package com.selrono.strawberry.adapter.gridview;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrono.strawberry.R;
import com.selrono.strawberry.dao.domain.shop.ItemNavModel;
import com.selrono.strawberry.util.ImageUtil;
import com.selrono.strawberry.util.glide.GlideImageUtil;

import java.util.List;

public class ShopHeadAdapter extends BaseAdapter {

	private Fragment fragment;

	/**
	 * Sets fragment to null; getView calls fragment.getActivity(), so this must run only after the
	 * grid will bind no more cells.
	 */
	public void clear() {
		fragment = null;
	}

	private static final String TAG = "FaceGVAdapter";
	List<ItemNavModel> mItemNavModel;

	public ShopHeadAdapter(List<ItemNavModel> mItemNavModel, Fragment fragment) {
		this.mItemNavModel = mItemNavModel;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// No null check, so the list passed to the constructor must be non-null.
		return mItemNavModel.size();
	}

	@Override
	public Object getItem(int position) {
		return mItemNavModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		if (convertView == null) {
			hodler = new ViewHodler();
			// Inflated with a null parent, so the root layout's own layout params are not applied.
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.shop_head_item, null);
			hodler.shop_head_picture = (ImageView) convertView
					.findViewById(R.id.shop_head_picture);
			hodler.prop_name = (TextView) convertView
					.findViewById(R.id.shop_head_name);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		// The name and picture are set on every bind, so a recycled cell never keeps the previous
		// category's content.
		ItemNavModel model = mItemNavModel.get(position);
		hodler.prop_name.setText(model.getCatName());

		// A null transform is passed, so the picture is loaded without reshaping.
		GlideImageUtil.setBigPhotoFast(fragment.getActivity(), null,
				model.getUrl(), hodler.shop_head_picture, ImageUtil.PhotoType.BIG);

		return convertView;
	}

	class ViewHodler {
		ImageView shop_head_picture;
		TextView prop_name;

	}

}
