/*
 * Lists the forum plates a new post can be sent to and lets the user pick one with a radio button.
 * Each row shows the plate's name, the first 15 characters of its abstract, and a circular image.
 * Selection is held in the instance field selectID and the static flag isFirstClick; a row is
 * drawn checked only when the flag is set and its position equals selectID. A click on a radio
 * button updates both values and reports the position through an optional
 * OnMyCheckChangedListener.
 */
package com.selrono.strawberry.adapter.listview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selrono.strawberry.R;
import com.selrono.strawberry.dao.domain.community.PlateModel;
import com.selrono.strawberry.ui.fragment.SendForumsFragment;
import com.selrono.strawberry.util.ImageUtil;
import com.selrono.strawberry.util.glide.GlideCircleTransform;
import com.selrono.strawberry.util.glide.GlideImageUtil;

import java.util.List;

public class SendForumsAdapter extends BaseAdapter{
	LayoutInflater inflater = null;
	/**
	 * Supplied by the constructor; a null list is treated as empty.
	 */
	List<PlateModel> moduleLists;
	private com.selrono.strawberry.ui.fragment.SendForumsFragment fragment;

	public SendForumsAdapter(SendForumsFragment fragment,List<PlateModel> moduleLists){
		this.fragment=fragment;
		this.moduleLists=moduleLists;
	}
	@Override
	public int getCount() {
		return moduleLists == null ? 0 : moduleLists.size();
	}

	@Override
	public PlateModel getItem(int position) {
		return moduleLists == null || moduleLists.size() == 0 ? null
				:moduleLists.get(position) ;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}



	/**
	 * Optional; a click is still recorded in selectID and isFirstClick when no listener is set.
	 */
	private OnMyCheckChangedListener mCheckChange;

	/**
	 * Position of the chosen plate; starts at 0 but only counts once isFirstClick is true.
	 */
	private int selectID ;
	/**
	 * Static, so it is shared by every instance of this adapter. SendForums1Activity clears it
	 * when step 1 starts, and SendForumsFragment whenever a plate tab is hidden.
	 */
	public static boolean isFirstClick = false;

	/**
	 * Sets the selected position without redrawing, so the change shows on the next bind.
	 */
	public void setSelectID(int position){
		selectID = position;
	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mHolder;
		if (convertView == null) {
			inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.send_forums_list_item,
					null);
			mHolder = new ViewHolder();
			mHolder.iv_module=(ImageView) convertView.findViewById(R.id.iv_module);
			mHolder.tv_module_title=(TextView) convertView.findViewById(R.id.tv_module_title);
			mHolder.tv_module_content=(TextView) convertView.findViewById(R.id.tv_module_content);
			mHolder.cb_forums_check=(CheckBox) convertView.findViewById(R.id.cb_forums_check);
			mHolder.radioBtn=(RadioButton) convertView.findViewById(R.id.radioBtn);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		PlateModel plate=getItem(position);
		mHolder.tv_module_title.setText(plate.getPName());
		// Abstracts longer than 15 characters are cut to the first 15; a 20-character abstract
		// shows characters 0 to 14.
		if(plate.getPAbstract().length()>15){
			mHolder.tv_module_content.setText(plate.getPAbstract().substring(0,15));
		}else{
			mHolder.tv_module_content.setText(plate.getPAbstract());
		}
		GlideImageUtil.setBigPhotoFast(fragment.getActivity(),new GlideCircleTransform(fragment.getActivity()),plate.getImgUrl(),	mHolder.iv_module, ImageUtil.PhotoType.BIG);
		// Until a plate is chosen, every radio button is drawn unchecked, including position 0,
		// which matches the default selectID.
		if (isFirstClick) {
			if (selectID == position)
				mHolder.radioBtn.setChecked(true);
			else
				mHolder.radioBtn.setChecked(false);

		} else {
			mHolder.radioBtn.setChecked(false);
		}
		// The listener is replaced on every bind so that it captures this row's position.
		mHolder.radioBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectID = position;
				isFirstClick = true;
				if (mCheckChange!= null) {
					mCheckChange.setSelectID(selectID);
				}

			}});

		return convertView;
	}
	static class ViewHolder {
		ImageView iv_module ;
		TextView tv_module_title, tv_module_content;
		CheckBox cb_forums_check;
		RadioButton radioBtn;
	}


	/**
	 * Registers the callback that receives the clicked position; it replaces any earlier one.
	 */
	public void setOnCheckChanged(OnMyCheckChangedListener listener) {
		this.mCheckChange = listener;
	}



	/**
	 * Receives the position of the radio button the user clicked.
	 */
	public interface OnMyCheckChangedListener {
		void setSelectID(int position);

	}



}
