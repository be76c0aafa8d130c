/*
 * Shows a product's SKU options as selectable tiles inside ShopCartDialog. Each bind sets the tile
 * text, padding that depends on the list size and the item's position, and a highlighted style for
 * position 0, whose views are stored on the dialog; every other position gets the normal style.
 * Taps and long presses are forwarded, with the layout position at the time of the tap, to a
 * listener. That listener must be set before rows bind, or their clicks are not wired.
 */
package com.selrono.strawberry.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrono.strawberry.R;
import com.selrono.strawberry.dao.domain.shop.ItemSkuModel;
import com.selrono.strawberry.ui.activity.ShopCommodityActivity;
import com.selrono.strawberry.util.StringUtil;
import com.selrono.strawberry.view.dialog.ShopCartDialog;

import java.util.List;

public class ShopSpecAdapter extends RecyclerView.Adapter<ShopSpecAdapter.MyViewHolder>
{
    /**
     * Supplies paddingSize and receives the views of the highlighted tile.
     */
    private ShopCartDialog dialog;
    /**
     * Reached through dialog.fragment in the constructor, so that fragment must already be set;
     * used for inflating rows and reading colors.
     */
    private ShopCommodityActivity activity;
    /**
     * Options shown, read by index; the list is kept as passed, not copied.
     */
    private List<ItemSkuModel> meas;
    private OnItemClickLitener mOnItemClickLitener;
    public ShopSpecAdapter(ShopCartDialog dialog, List<ItemSkuModel> meas){
        this.dialog=dialog;
        activity=dialog.fragment.getShopCommodityActivity();
        this.meas=meas;
    }

    /**
     * 设置点击监听器
     *
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        // Only rows bound after this call get click listeners, because onBindViewHolder checks
        // this field at bind time.
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    class MyViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout shop_spec_main;
        RelativeLayout shop_spec_layout;
        TextView shop_spec_text;

        public MyViewHolder(View view)
        {
            super(view);

            shop_spec_main = (LinearLayout)
                    view.findViewById(R.id.shop_spec_main);
            shop_spec_layout = (RelativeLayout)
                    view.findViewById(R.id.shop_spec_layout);
            shop_spec_text = (TextView)
                    view.findViewById(R.id.shop_spec_text);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new MyViewHolder(LayoutInflater.from(
                activity).inflate(R.layout.shop_spec_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position)
    {
        holder.shop_spec_text.setText(meas.get(position).getValue());//规格

        // With an even count the tiles are paired: even positions get right padding and odd
        // positions left padding, and from position 2 on they also get top padding. For example,
        // with four options: 0 gets right, 1 left, 2 top and right, 3 top and left. With an odd
        // count above one, every tile gets top padding only, and a single option gets no padding
        // set here.
        if (StringUtil.isEven(meas.size())) {//个数为偶数
            if(meas.size()>2){//两个以上
                if (StringUtil.isEven(position)) {//那的是偶数
                    if(position>1){
                        holder.shop_spec_main.setPadding(0, dialog.paddingSize, dialog.paddingSize, 0);//间隙
                    }else{
                        holder.shop_spec_main.setPadding(0, 0, dialog.paddingSize, 0);//间隙
                    }
                } else {
                    if(position>1){
                        holder.shop_spec_main.setPadding(dialog.paddingSize, dialog.paddingSize, 0, 0);//间隙
                    }else{
                        holder.shop_spec_main.setPadding(dialog.paddingSize, 0, 0, 0);//间隙
                    }
                }
            }else if(meas.size()<3){//两个以内
                if (StringUtil.isEven(position)) {//那的是偶数
                    holder.shop_spec_main.setPadding(0, 0, dialog.paddingSize, 0);//间隙
                } else {
                    holder.shop_spec_main.setPadding(dialog.paddingSize, 0, 0, 0);//间隙
                }
            }
        } else {//个数为奇数
            if(meas.size()>1){//两个以上
                holder.shop_spec_main.setPadding(0, dialog.paddingSize, 0, 0);//间隙
            }
        }

        // Position 0 is drawn as selected by default, and its layout and text are stored in the
        // dialog's before_shop_spec_layout and before_shop_spec_text.
        if(position==0){
            holder.shop_spec_layout.setBackgroundResource(R.drawable.shop_spec_p);
            holder.shop_spec_text.setTextColor(activity.getResources().getColor(R.color.shop_spec_p));
            dialog.before_shop_spec_layout=holder.shop_spec_layout;
            dialog.before_shop_spec_text=holder.shop_spec_text;
        }else{
            holder.shop_spec_layout.setBackgroundResource(R.drawable.shop_spec_n);
            holder.shop_spec_text.setTextColor(activity.getResources().getColor(R.color.shop_spec_n));
        }
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // getLayoutPosition is read at click time, so the position reported is current
                    // even if items moved after binding.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so the normal click can
                    // still fire on release.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount()
    {
        return meas.size();
    }

    /**
     * Callback for option tiles; both methods receive the tile's root view and its layout
     * position.
     */
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
