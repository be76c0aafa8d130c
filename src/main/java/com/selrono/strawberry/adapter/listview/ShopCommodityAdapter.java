/*
 * Shows a shop item's description as a mixed list of picture rows and text rows, in the order
 * given by the ItemDescModel list. The list declares two view types and uses each model's getType
 * as the row type, so the ListView only hands back convertViews of the same kind. getView sends
 * type 0 to getPicView, which loads the value as an image URL, and every other type to
 * getTextView, which shows the value as text. setData swaps in a new list and redraws.
 */
package com.selrono.strawberry.adapter.listview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrono.strawberry.R;
import com.selrono.strawberry.dao.domain.shop.ItemDescModel;
import com.selrono.strawberry.util.ImageUtil;
import com.selrono.strawberry.util.glide.GlideImageUtil;

import java.util.List;

public class ShopCommodityAdapter extends BaseAdapter {
    private List<ItemDescModel> itemDescModels;
    private Activity mContext;
    public ShopCommodityAdapter(List<ItemDescModel> itemDescModels, Activity context) {
        this.itemDescModels = itemDescModels;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows.
        return itemDescModels!=null&&itemDescModels.size()!=0?itemDescModels.size():0;
    }
    public void setData(List<ItemDescModel> itemDescModels) {
        this.itemDescModels = itemDescModels;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // No null check: callers must only pass positions below getCount.
        return itemDescModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Row types must be 0 or 1 to fit the count of 2 from getViewTypeCount; a value outside that
     * range breaks the ListView's recycling.
     */
    @Override
    public int getItemViewType(int position) {  //此方法很重要，是根据position判断view类型的
        ItemDescModel itemDescModel = itemDescModels.get(position);
        return itemDescModel.getType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;  //这里返回2，我们只有这两类view，和0，1对应即可
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)  //此方法不区分类型要根据position 返回合理的view
    {
        ItemDescModel itemDescModel = itemDescModels.get(position);
        // Any type other than 0 is drawn as text, so the recycled view passed in here matches the
        // holder type that getPicView or getTextView reads from its tag.
        return itemDescModel.getType()==0 ? getPicView(position, convertView, parent):getTextView(position, convertView, parent);
    }


    private View getPicView(int position, View convertView, ViewGroup parent)  //返回图片label
    {
        PicHolder viewHolder = null;
        if (convertView == null) {
            // Inflates with the activity as context rather than the parent's, unlike the other
            // adapters.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shopcommodity_item_pic, null);
            viewHolder = new PicHolder();
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.item_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PicHolder) convertView.getTag();
        }
        ItemDescModel itemDescModel = itemDescModels.get(position);
        // The value is loaded as an image URL, with null passed in place of the
        // GlideCircleTransform the other adapters use.
        GlideImageUtil.setBigPhotoFast(mContext,null,itemDescModel.getValue(),viewHolder.pic, ImageUtil.PhotoType.BIG);
        return convertView;
    }

    private View getTextView(int position, View convertView, ViewGroup parent)  //返回文本label
    {
        TextHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shopcommodity_item_text, null);
            viewHolder = new TextHolder();
            viewHolder.text = (TextView) convertView.findViewById(R.id.item_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TextHolder) convertView.getTag();
        }
        ItemDescModel itemDescModel = itemDescModels.get(position);
        // Concatenating with "" turns the value into a string before it is set on the TextView.
        viewHolder.text.setText(""+itemDescModel.getValue());
        return convertView;
    }


    /**
     * Holder for text rows; its tag type must never be mixed with PicHolder, which the view-type
     * split ensures.
     */
    static class TextHolder {
        private TextView text;

    }

    static class PicHolder {
        private ImageView pic;
    }

}
