/*
 * Binds shopping-cart rows from CartItemModel data and turns taps into calls on the owning
 * ShopCartView: open the product page, delete, toggle selection, or change quantity. A quantity
 * tap updates the model and the row at once, then queues a Begin message one second later;
 * handler's Begin case calls post, which passes the last changed item to shopCartView.update. The
 * fields itemPossion, number and item are shared by every row, so one pending quantity change is
 * tracked at a time, and a tap on a different row sends the earlier change first. Handler messages
 * run on the Looper of the thread that built the adapter.
 */
package com.selrono.strawberry.adapter.recyclerview;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrono.strawberry.R;
import com.selrono.strawberry.dao.domain.shop.CartItemModel;
import com.selrono.strawberry.ui.ShopCartView;
import com.selrono.strawberry.ui.activity.ShopCommodityActivity;
import com.selrono.strawberry.util.DateUtil;
import com.selrono.strawberry.util.ImageUtil;
import com.selrono.strawberry.util.LogUtil;
import com.selrono.strawberry.util.glide.GlideImageUtil;
import com.selrono.strawberry.util.netstate.TANetWorkUtil;

public class ShopCartAdapter extends BaseRecyclerAdapter<CartItemModel> {

    /**
     * Host view that supplies the activity, the refresh state and the cart list, and receives the
     * delete, update and bottom-bar calls.
     */
    private ShopCartView shopCartView;
    /**
     * Scratch count used while a quantity tap is applied; post resets it to 0.
     */
    private int number=0;
    /**
     * Position of the row with an unsent quantity change, or -1 when nothing is pending.
     */
    private int itemPossion=-1;
    /**
     * Model whose count post sends. Each quantity tap replaces it, and it starts as an empty
     * CartItemModel so it is not null before the first tap.
     */
    private CartItemModel item;
    /**
     * what-code of the delayed submit message.
     */
    public static final int Begin = 1001;
    /**
     * what-code that cancels queued submits.
     */
    public static final int Stop = 1003;

    public ShopCartAdapter(ShopCartView shopCartView) {
        this.shopCartView = shopCartView;
        item=new CartItemModel();
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_shopcart_item, parent, false);
        return new MyHolder(layout);
    }

    /**
     * Line total with two decimals after the yuan sign: price 12.5 and count 3 give ￥37.50.
     * String.format uses the default locale's decimal separator.
     */
    private String calculatedPrice(double price,int count){
       return "￥"+ String.format("%.2f",price*count);
    }

    private void ChangeDatas(){

    }

    @Override
    public void onBind(final RecyclerView.ViewHolder viewHolder, final int RealPosition, final CartItemModel data) {
        if (viewHolder instanceof MyHolder) {
            GlideImageUtil.setBigPhotoFast(shopCartView.getActivity(),null,data.getMainImage(),((MyHolder) viewHolder).shop_icon, ImageUtil.PhotoType.BIG);
                ((MyHolder) viewHolder).shop_name.setText(data.getItemTitle());
            ((MyHolder) viewHolder).shop_price.setText(calculatedPrice(data.getPrice(),data.getCartCount()));//数量乘单价
            ((MyHolder) viewHolder).shop_count.setText(data.getCartCount()+"");//数量
            ((MyHolder) viewHolder).shop_meas.setText("规格："+data.getMeas());//规格
            ((MyHolder) viewHolder).mCount=data.getCartCount();
            ((MyHolder) viewHolder).iv_chose.setImageResource(data.isCartModelChose() ? R.drawable.shop_order_pay_p : R.drawable.shop_order_pay);

            ((MyHolder) viewHolder).layout_shopCart_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The product id goes through a static field on ShopCommodityActivity, not the
                    // intent, so it must be set before startActivity.
                    Intent mIntent = new Intent(shopCartView.getActivity(), ShopCommodityActivity.class);
                    ShopCommodityActivity.SHOP_LIST_ITEM=data.getItemId();
                    mIntent.putExtra("icon_image_url", data.getMainImage());
                    mIntent.putExtra("shop_name", data.getItemTitle());
                    shopCartView.getActivity().startActivity(mIntent);
                    ((MyHolder) viewHolder).shop_icon.setDrawingCacheEnabled(false);
                }
            });

            //删除
            ((MyHolder) viewHolder).shop_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete is ignored while the list is refreshing. getAdapterPosition is read
                    // at tap time, so rows that shifted after bind still report their current
                    // position.
                    if(!shopCartView.mSwipeContainer.isRefreshing()){
                        shopCartView.deleteCommodity(((MyHolder) viewHolder).getAdapterPosition(), data);
                    }
                }
            });

            //点击选中/非选中
            ((MyHolder) viewHolder).chose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MyHolder) viewHolder).iv_chose.setImageResource(data.isCartModelChose() ? R.drawable.shop_order_pay : R.drawable.shop_order_pay_p);
                    // The image is switched using the flag's old value before the flag flips, so
                    // both end in the same state; the bottom bar is then recomputed from the whole
                    // list.
                    data.setCartModelChose(!data.isCartModelChose());
                    shopCartView.showBottomView(shopCartView.mCartItemModels);
                }
            });

            //点击加
            ((MyHolder) viewHolder).shop_chose_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TANetWorkUtil.isNetworkAvailable(shopCartView.getActivity())) {
                        shopCartView.getActivity().showToastPic("网络无连接", shopCartView.getActivity());
                    } else {
                        // Stock check: with count 5 and quantity 5 the tap is refused with a
                        // toast.
                        if(data.getCartCount()>=data.getQuantity()){
                            shopCartView.getActivity().showToast("商品不足");
                            return;
                        }
                        if(!shopCartView.mSwipeContainer.isRefreshing()) {
                            // When DateUtil.isFastClick reports a quick repeat on the same row,
                            // the queued submit is cancelled so the timer restarts below. When
                            // another row has a pending change, its timer is cancelled and that
                            // change is sent now. Otherwise any earlier timer keeps running.
                            if ((itemPossion == RealPosition) && DateUtil.isFastClick()) {
                                handler.removeMessages(Begin);
                            } else if (itemPossion != RealPosition && itemPossion != -1) {
                                handler.removeMessages(Begin);
                                //直接提交到后台
                                post();
                            }
                            // The count is read from the model, not from number, because number is
                            // shared by all rows. For example, count 2 becomes 3 and the price
                            // line shows 3 times the unit price.
                            number = data.getCartCount();
                            number++;
                            //把数量传到Model
                            data.setCartCount(number);
                            ((MyHolder) viewHolder).shop_count.setText(number + "");//数量
                            ((MyHolder) viewHolder).shop_price.setText(calculatedPrice(data.getPrice(), data.getCartCount()));//数量乘单价
                            // One-second delay: a burst of fast taps on one row sends a single
                            // update carrying the final count.
                            Message message = new Message();
                            message.what = Begin;
                            handler.sendMessageDelayed(message, 1000);
                            // Recording the row and model here is what tells handler and the next
                            // tap that a submit is pending.
                            itemPossion = RealPosition;
                            item = data;
                        }

                    }
                }
            });

            //点击减
            ((MyHolder) viewHolder).shop_chose_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TANetWorkUtil.isNetworkAvailable(shopCartView.getActivity())) {
                        shopCartView.getActivity().showToastPic("网络无连接", shopCartView.getActivity());
                    } else {
                        // This button never takes the count below 1; removing the item goes
                        // through delete.
                        if (data.getCartCount() <= 1){
                            return;
                        }
                        if(!shopCartView.mSwipeContainer.isRefreshing()) {
                            // Same pending-submit handling as the add button, but the count goes
                            // down by one.
                            if ((itemPossion == RealPosition) && DateUtil.isFastClick()) {
                                handler.removeMessages(Begin);
                            } else if (itemPossion != RealPosition && itemPossion != -1) {
                                handler.removeMessages(Begin);
                                //直接提交到后台
                                post();

                            }
                            number = data.getCartCount();
                            number--;
                            //把数量传到Model
                            data.setCartCount(number);
                            ((MyHolder) viewHolder).shop_count.setText(number + "");//数量
                            ((MyHolder) viewHolder).shop_price.setText(calculatedPrice(data.getPrice(), data.getCartCount()));//数量乘单价
                            Message message = new Message();
                            message.what = Begin;
                            handler.sendMessageDelayed(message, 1000);
                            itemPossion = RealPosition;
                            item = data;
                        }

                    }

                }
            });
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the adapter.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Begin:
                    // 有待提交的数量修改
                    if (itemPossion!=-1) {
                        ShopCartAdapter.this.post();
                    }
                    break;
                // Stop only drops queued Begin messages; it does not send the pending change.
                case Stop:
                    removeMessages(Begin);
                    break;
            }
        }
    };

    /**
     * 后台提交数据
     */
    private void post() {
        // The pending marker is cleared before the update is handed off, so the Begin case and the
        // next tap treat nothing as pending.
        itemPossion = -1;
        number=0;
        LogUtil.d(getClass().getName(),"开始更改商品数量请求");
        //开始更改商品数量请求
        shopCartView.update(item);

    }

    class MyHolder extends Holder {
        @Bind(R.id.layout_shopCart_item)
        RelativeLayout layout_shopCart_item;
        @Bind(R.id.chose)
        RelativeLayout chose;
        @Bind(R.id.iv_chose)
        ImageView iv_chose;
        @Bind(R.id.shop_icon)
        ImageView shop_icon;
        @Bind(R.id.shop_name)
        TextView shop_name;
        @Bind(R.id.shop_count)
        TextView shop_count;
        @Bind(R.id.shop_price)
        TextView shop_price;
        //规格
        @Bind(R.id.shop_meas)
        TextView shop_meas;
        @Bind(R.id.shop_delete)
        RelativeLayout shop_delete;
        @Bind(R.id.shop_chose_reduce)
        RelativeLayout shop_chose_reduce;
        @Bind(R.id.shop_chose_add)
        RelativeLayout shop_chose_add;
        /**
         * Copied from the model's cart count on every bind.
         */
        int mCount=0;
        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.shop_price)
        public void shop_price() {

        }

        @OnClick(R.id.layout_shopCart_item_center)
        public void layout_shopCart_item_center(View view) {

        }
    }
}
