/*
 * Binds product-grid cells from ItemModel data for a fragment. Each cell shows a square thumbnail
 * sized to half the screen width, the title, the display price and the sales count, and opens the
 * product page when the image is tapped. The padding values are converted from dp once in the
 * constructor through the fragment's activity, so the fragment must be attached when the adapter
 * is created.
 */
package com.selrono.strawberry.adapter.recyclerview;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrono.strawberry.R;
import com.selrono.strawberry.dao.domain.shop.ItemModel;
import com.selrono.strawberry.ui.activity.ShopCommodityActivity;
import com.selrono.strawberry.util.ImageUtil;
import com.selrono.strawberry.util.ScreenUtil;
import com.selrono.strawberry.util.glide.GlideImageUtil;

public class ShopMallAdapter extends BaseRecyclerAdapter<ItemModel> {
    private Fragment fragment;

    /**
     * Top padding of each cell in pixels, converted from 6dp.
     */
    private int martop;
    /**
     * Side padding in pixels, converted from 3dp; it is also subtracted twice from the image size.
     */
    private int spac;
    public ShopMallAdapter(Fragment fragment) {
        this.fragment = fragment;
        martop= ScreenUtil.dip2px(fragment.getActivity(),6);
        spac= ScreenUtil.dip2px(fragment.getActivity(),3);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_shop_mall_item, parent, false);
        return new MyHolder(layout);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int RealPosition, final ItemModel data) {
        if (viewHolder instanceof MyHolder) {
            if(RealPosition>=0) {
                ((MyHolder) viewHolder).layout_shop_item.setPadding(spac, martop, spac, 0);//只需要修改间隔就可以
            }

            ViewGroup.LayoutParams layoutParams = ((MyHolder) viewHolder).mImageView.getLayoutParams();
            // The square's side is half the screen width minus both side paddings. For example, a
            // 1080px screen with spac 9px gives 540 - 18 = 522px.
            layoutParams.width=ScreenUtil.getScreenWidth(fragment.getActivity()) / 2 - spac*2;
            layoutParams.height=ScreenUtil.getScreenWidth(fragment.getActivity()) / 2 - spac*2;
            ((MyHolder) viewHolder).mImageView.setLayoutParams(layoutParams);

            // Copied into finals so the click listener, which runs after onBind returns, can use
            // them.
            final String icon_image_url = data.getThumbnail();
            final String shop_name = data.getTitle();
            GlideImageUtil.setBigPhotoFast(fragment.getActivity(), null, data.getThumbnail(), ((MyHolder) viewHolder).mImageView, ImageUtil.PhotoType.BIG);
            ((MyHolder) viewHolder).shop_item_content.setText(data.getTitle());
            ((MyHolder) viewHolder).shop_item_price.setText(data.getDisplayPrice());
            ((MyHolder) viewHolder).shop_item_sales.setText("销量："+data.getSales());//销量
            ((MyHolder) viewHolder).mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(fragment.getActivity(), ShopCommodityActivity.class);
                    // The product id goes through the activity's static field, so it must be set
                    // before startActivity.
                    ShopCommodityActivity.SHOP_LIST_ITEM=data.getItemId();
                    mIntent.putExtra("icon_image_url",icon_image_url);
                    mIntent.putExtra("shop_name",shop_name);
                    fragment.getActivity().startActivity(mIntent);
                }
            });


        }
    }

    class MyHolder extends Holder {
        @Bind(R.id.layout_shop_item)
        LinearLayout layout_shop_item;
        private TextView shop_item_content;
        private TextView shop_item_price;
        private TextView shop_item_sales;
        @Bind(R.id.shop_item_view)
        ImageView mImageView;
        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            shop_item_content = (TextView) itemView.findViewById(R.id.shop_item_content);
            shop_item_price = (TextView) itemView.findViewById(R.id.shop_item_price);
            shop_item_sales=(TextView) itemView.findViewById(R.id.shop_item_sales);
        }
    }
}
