/*
 * Lists VIP purchase plans, each showing its description, discounted price with a "元" suffix and a
 * "hot" badge when flagged. Row 0 is drawn with the selected pay icon, and its ImageView is handed
 * to the activity's before_ic so the activity has the currently marked icon. setModels swaps the
 * plan list and redraws.
 */
package com.selrono.strawberry.adapter.listview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrono.strawberry.R;
import com.selrono.strawberry.dao.domain.user.VipModel;
import com.selrono.strawberry.ui.activity.PersonBuyVipActivity;

import java.util.List;

public class BuyVipAdapter extends BaseAdapter implements View.OnClickListener {
	private List<VipModel> models;
	private PersonBuyVipActivity mContext;
	/**
	 * Adapter-level holder reassigned at the start of each getView; it is meaningful only within
	 * that call.
	 */
	ViewHolder holder = null;
	private LayoutInflater mInflater;

	/**
	 * models must be non-null, since getCount and getView index it directly.
	 */
	public BuyVipAdapter(PersonBuyVipActivity mContext, List<VipModel> models) {
		this.mContext = mContext;
		this.models = models;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setModels(List<VipModel> models) {
		this.models = models;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.vipmodel_item, null);
			holder.hot = (TextView) convertView.findViewById(R.id.hot);
			holder.disPrice = (TextView) convertView.findViewById(R.id.disPrice);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			holder.icon_vip_pay = (ImageView) convertView
					.findViewById(R.id.icon_vip_pay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VipModel vipModel = models.get(position);
		holder.desc.setText(vipModel.getDesc());
		// Price text is the raw getDisPrice value with "元" appended.
		holder.disPrice.setText(vipModel.getDisPrice() + "元");
		holder.hot.setVisibility(vipModel.isHot() ? View.VISIBLE : View.GONE);
		// Runs every time row 0 binds, so before_ic is reset to row 0's icon on each redraw. Other
		// rows set the unselected icon explicitly because recycled views may still show the
		// selected one.
		if (position == 0) {
			holder.icon_vip_pay.setImageResource(R.drawable.shop_order_pay_p);
			mContext.before_ic = holder.icon_vip_pay;
		} else {
			holder.icon_vip_pay.setImageResource(R.drawable.shop_order_pay);
		}
		return convertView;
	}

	private class ViewHolder {

		private TextView desc, disPrice, hot;
		private ImageView icon_vip_pay;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
}
