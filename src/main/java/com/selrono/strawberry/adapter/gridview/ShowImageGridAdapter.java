/*
 * Shows the photos picked for a new forum post as square thumbnails, followed by a trailing "add
 * picture" cell. getCount sizes the grid from the photo list, and getView tells the add cell apart
 * from photo cells by comparing position with the list size. setData swaps in a new photo list and
 * refreshes the grid.
 */
package com.selrono.strawberry.adapter.gridview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.selrono.strawberry.R;
import com.selrono.strawberry.ui.activity.SendForums2Activity;
import com.selrono.strawberry.util.PhotoUtils;
import com.selrono.strawberry.util.ScreenUtil;
import com.selrono.strawberry.view.image.RoundedCornerImageView;

import java.util.List;

public class ShowImageGridAdapter extends BaseAdapter {

	public class ViewHolder {
		public RoundedCornerImageView image;
	}

	private SendForums2Activity activity;
	private LayoutInflater inflater;
	List<PhotoInfo> resultList;
	/**
	 * 22dp in pixels, subtracted from the screen width before it is split into five columns.
	 */
	private int space;

	public ShowImageGridAdapter(SendForums2Activity activity,
			List<PhotoInfo> resultList) {
		this.activity = activity;
		this.resultList = resultList;
		inflater = LayoutInflater.from(activity);

		space = ScreenUtil.dip2px(activity, 22);
	}

	/**
	 * A null list gives 1, the add cell alone; exactly 9 photos gives 9, with no add cell;
	 * otherwise size + 1. For example, 4 photos give 5 cells: positions 0-3 are photos and 4 is
	 * the add cell.
	 */
	public int getCount() {

		return resultList == null ? 1 : resultList.size() == 9 ? 9
				: resultList.size() + 1;
	}

	/**
	 * Always null, so callers must use the position with their own photo list.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Replaces the list reference and redraws; getCount and getView read it on the next pass.
	 */
	public void setData(List<PhotoInfo> resultList) {
		this.resultList = resultList;
		this.notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_published_grida, parent,
					false);
			holder = new ViewHolder();
			holder.image = (RoundedCornerImageView) convertView
					.findViewById(R.id.item_grida_image);
			// Sized only when a cell is first inflated: a 1080 px screen with space 66 gives (1080
			// - 66) / 5 = 202 px square.
			ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
			layoutParams.width = (ScreenUtil.getScreenWidth(activity) - space)/5;
			layoutParams.height = (ScreenUtil.getScreenWidth(activity) - space)/5;
			holder.image.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With no list, the only cell is the add icon.
		if (resultList == null) {
			holder.image.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.icon_addpic_unfocused));
		}else {
			// The cell right after the last photo is the add cell.
			if (position == resultList.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						activity.getResources(), R.drawable.icon_addpic_unfocused));
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				if(resultList!=null){
					// Decodes the photo file at its path on every bind of this cell.
					Bitmap bitmap  = PhotoUtils.getBitmapFromFile(resultList.get(position).getPhotoPath());
					holder.image.setImageBitmap(bitmap);
				}
				
			}
		}

		return convertView;
	}
}
