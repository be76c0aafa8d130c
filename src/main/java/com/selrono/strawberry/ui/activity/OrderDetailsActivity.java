/*
 * Shows one shop order and lets the user pay for it while it is unpaid. initContent reads the
 * order number from the launching Intent and hides every detail section, initLogic starts an
 * OrderDetailsTask for that number, and postSuccess fills in the price, freight, times, address
 * and first two items from the OrderDetailModel it receives. postSuccess and the click handlers
 * share the saved model, the item list and pay_type. The show-all button appends the remaining
 * items, the three payment rows set pay_type, and submit_order sends it with the order number in a
 * ShopOrderDetailPayTask.
 */
package com.selrono.strawberry.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selrono.strawberry.MainActivity;
import com.selrono.strawberry.R;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.LocationDao;
import com.selrono.strawberry.dao.domain.shop.AddressParam;
import com.selrono.strawberry.dao.domain.shop.OrderDetailModel;
import com.selrono.strawberry.dao.domain.shop.OrderItemModel;
import com.selrono.strawberry.dao.enums.PayType;
import com.selrono.strawberry.hxchat.others.ChatActivity;
import com.selrono.strawberry.task.OrderDetailsTask;
import com.selrono.strawberry.task.ShopOrderDetailPayTask;
import com.selrono.strawberry.util.ImageUtil;
import com.selrono.strawberry.util.PropertiesUtil;
import com.selrono.strawberry.util.glide.GlideImageUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsActivity extends BaseAppCompatActivity {

    @Bind(R.id.title_name)
    TextView title_name;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.shop_peo_name)
    TextView shop_peo_name;//联系人
    @Bind(R.id.shop_peo_phone)
    TextView shop_peo_phone;//联系方式
    @Bind(R.id.shop_peo_address)
    TextView shop_peo_address;//联系地址
    @Bind(R.id.shop_no_receipt_msg)
    TextView shop_no_receipt_msg;//收货信息为空的提示
    @Bind(R.id.layout_location)
    RelativeLayout layout_location;
    @Bind(R.id.shop_orders_layout)
    LinearLayout shop_orders_layout;
    @Bind(R.id.order_detail_layout)
    LinearLayout order_detail_layout;
    @Bind(R.id.orderTime)
    TextView orderTime;
    @Bind(R.id.payTime)
    TextView payTime;
    @Bind(R.id.shippedTime)
    TextView shippedTime;
    @Bind(R.id.completeTime)
    TextView completeTime;
    @Bind(R.id.tv_orderNum)
    TextView tv_orderNum;
    @Bind(R.id.layout_order_time)
    RelativeLayout layout_order_time;
    @Bind(R.id.layout_kefu)
    RelativeLayout layout_kefu;

    @Bind(R.id.order_freight)
    TextView order_freight;
    @Bind(R.id.orderPrice)
    TextView orderPrice;
    @Bind(R.id.order_number_copy)
    Button order_number_copy;
    @Bind(R.id.yunfei)
    TextView yunfei;                //运费
    @Bind(R.id.shop_order_bottom_layout)
    LinearLayout shop_order_bottom_layout;//底部按钮父layout
    @Bind(R.id.pay_layout)
    LinearLayout pay_layout;//支付选择父layout
    @Bind(R.id.shop_order_ic_alipay)
    ImageView shop_order_ic_alipay;//支付宝
    @Bind(R.id.shop_order_ic_weixin)
    ImageView shop_order_ic_weixin;//微信
    @Bind(R.id.shop_order_ic_cash_on_delivery)
    ImageView shop_order_ic_cash_on_delivery;//货到付款
    @Bind(R.id.shop_order_show_all_orders)
    Button shop_order_show_all_orders;

    @Bind(R.id.order_total_money)
    TextView order_total_money;

    /**
     * Holds the last PayType passed to payIvChange; pay_type holds the same choice as the code 0,
     * 1 or 2 that the pay task receives.
     */
    private PayType payForType;
    private LocationDao locationDao;
    /**
     * Starts empty in initContent and is replaced by the order's items in postSuccess; the
     * show-all handler reads it from index 2 onward.
     */
    private List<OrderItemModel> list;
    private OrderDetailModel orderDetailModel;

    /**
     * Set to this activity in initContent and reset to null in onDestroy, so it refers to the open
     * details screen only while that screen exists.
     */
    public static OrderDetailsActivity instance = null;
    public static boolean isWeChatBuying = false;

    private long order_number = 0;   //保存传递过来的订单号
    private byte order_state = 0;    //保存传递过来的订单状态
    /**
     * Stays 0, the same code payIvChange stores for PayType.ALIPAY, until the user taps a payment
     * option.
     */
    private byte pay_type = 0;//支付类型
    private boolean isLoading = false;//是否正在加载其余商品

    /**
     * Passes the order-detail layout resource to BaseAppCompatActivity, which inflates it.
     */
    public OrderDetailsActivity() {
        super(R.layout.activity_shop_order_detail, true);
    }

    @OnClick(R.id.layout_location)
    public void layout_location(View view) {
    }

    /**
     * Each of the three payment rows calls payIvChange with its own PayType, which updates both
     * the icons and the code that submit_order sends.
     */
    @OnClick(R.id.layout_alipay)
    public void layout_alipay(View view) {
        payIvChange(PayType.ALIPAY);
    }

    @OnClick(R.id.layout_weixin)
    public void layout_weixin(View view) {
        payIvChange(PayType.WECHAT);
    }

    @OnClick(R.id.layout_cash_on_delivery)
    public void layout_cash_on_delivery(View view) {
        payIvChange(PayType.DELIVERYPAY);
    }

    @OnClick(R.id.order_number_copy)
    public void order_number_copy(View view) {
        // The order number is numeric, so + "" turns it into text, e.g. 1234 becomes "1234". The
        // model it reads is the one postSuccess saved.
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); // 获取系统剪贴板
        clip.setText(orderDetailModel.getOrderNum() + "");
        showToast("复制成功！");
    }

    @OnClick(R.id.shop_order_show_all_orders)
    public void shop_order_show_all_orders(View view) {
        // The flag is raised for the duration of the loop, and a tap that arrives while it is set
        // does nothing.
        if (!isLoading) {
            isLoading = true;
            // The loop starts at index 2 because postSuccess already added items 0 and 1. With 5
            // items it appends items 2, 3 and 4, then hides the button so they cannot be appended
            // twice.
            for (int i = 2; i < list.size(); i++) {
                addSkuItem(list.get(i));
            }
            shop_order_show_all_orders.setVisibility(View.GONE);
            isLoading = false;
        }
    }

    @OnClick(R.id.layout_kefu)
    public void layout_kefu() {
        // Clears the Point_GM preference flag, then opens ChatActivity with fixed extras giving
        // the support contact's user id, nickname, avatar and sex.
        PropertiesUtil.getInstance().setBoolean(PropertiesUtil.SpKey.Point_GM, false);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("userId", "caomei_kf001");
        intent.putExtra("toUserNick", "客服");
        intent.putExtra("toUserAvatar", "http://images.example/FoTz5mmQNKrafpxGXLAiu_njBqZw");
        intent.putExtra("toUserSex", "2");
        startActivity(intent);
        // After starting the chat, calls updateUnreadLabel on the MainActivity that
        // BaseAppCompatActivity.getActivity returns.
        BaseAppCompatActivity.getActivity(MainActivity.class).updateUnreadLabel();
    }

    @OnClick(R.id.submit_order)
    public void submit_order() {
        // pay_type is whatever payIvChange stored last, or 0 if no option was tapped; it is sent
        // with the order number taken from the launching Intent.
        new ShopOrderDetailPayTask(this, order_number, pay_type).request(0);
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }


    @Override
    protected void initContent() {
        instance = this;
        // Both extras default to 0 when absent; order_number drives the load in initLogic and the
        // pay request in submit_order.
        order_number = getIntent().getLongExtra("order_number", 0);
        order_state = getIntent().getByteExtra("order_state", (byte) 0);

        // The address, detail, show-all, support, time and bottom sections stay hidden until
        // postSuccess has data for them.
        layout_location.setVisibility(View.GONE);
        order_detail_layout.setVisibility(View.GONE);
        shop_order_show_all_orders.setVisibility(View.GONE);
        layout_kefu.setVisibility(View.GONE);
        layout_order_time.setVisibility(View.GONE);
        shop_order_bottom_layout.setVisibility(View.GONE);

        // Starting with an empty list keeps list.size() usable before any order has been loaded.
        list = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initLocation() {
        back.setVisibility(View.VISIBLE);
        title_name.setText("订单详情");
    }

    @Override
    protected void initHead() {

    }

    @Override
    protected void initLogic() {
        // locationDao must exist before postSuccess calls resultAddressChange, which resolves
        // region codes through it.
        locationDao = new LocationDao(mBaseContext);
        // Starts loading the order identified by order_number; postSuccess then fills the screen
        // from the model it is given.
        new OrderDetailsTask(this, order_number).request(0);
    }

    public void postSuccess(OrderDetailModel orderDetailModel) {
        // A null model or a null item list only shows a failure toast and leaves every section
        // hidden, as initContent set it.
        if (orderDetailModel == null || orderDetailModel.getItems() == null) {
            showToast("加载失败");
        } else {
            this.orderDetailModel = orderDetailModel;//保存订单
            list = orderDetailModel.getItems();
            //1、订单总金额
            orderPrice.setText(orderDetailModel.getOrderPrice() + "");
            // The price arrives as a string: orderPrice shows it raw, while the total and the
            // freight rule use the parsed value, so a null or non-numeric price throws here. For
            // example, "48.00" is shown in the total as ￥48.0.
            double OrderPrice = Double.parseDouble(orderDetailModel.getOrderPrice());
            order_total_money.setText("￥" + OrderPrice);
            //2、运费
            if (OrderPrice < 48.0) {
                order_freight.setText("（已含邮费￥10元）");
                yunfei.setText("￥10.00");
            } else {
                order_freight.setText("（已免邮费）");
                yunfei.setText("￥0.00");
            }
            //3、底部按钮
            order_detail_layout.setVisibility(View.VISIBLE);
            layout_kefu.setVisibility(View.VISIBLE);
            layout_order_time.setVisibility(View.VISIBLE);
            // showOrderTime makes order_number_copy visible for any non-zero order number, so the
            // unpaid branch below has to run after it to hide the copy button again.
            showOrderTime();
            // Any state below 1 shows the payment choices and the bottom bar. A higher state hides
            // the choices and makes the bottom bar INVISIBLE, which keeps its space in the layout.
            if (orderDetailModel.getState() < 1) {//0为未支付
                shop_order_bottom_layout.setVisibility(View.VISIBLE);
                pay_layout.setVisibility(View.VISIBLE);
                order_number_copy.setVisibility(View.GONE);
            } else {
                shop_order_bottom_layout.setVisibility(View.INVISIBLE);
                pay_layout.setVisibility(View.GONE);
            }
            //4、收货地址
            resultAddressChange(orderDetailModel.getAddress());

            //5、商品信息
            if (list.size() <= 2) {
                shop_order_show_all_orders.setVisibility(View.GONE);
            } else {
                shop_order_show_all_orders.setText("显示其余" + (list.size() - 2) + "件");
                shop_order_show_all_orders.setVisibility(View.VISIBLE);
            }
            // len is 2 when there are two or more items, otherwise the item count.
            for (int i = 0, len = list.size() > 1 ? 2 : list.size(); i < len; i++) {
                addSkuItem(list.get(i));
            }
        }
    }

    /**
     * A missing time is shown as "-----". This method reads the orderDetailModel field, which
     * postSuccess sets before calling it.
     */
    private void showOrderTime() {
        tv_orderNum.setText("订单号：" + orderDetailModel.getOrderNum());
        orderTime.setText("创建时间：  " + (orderDetailModel.getOrderTime() != null ? orderDetailModel.getOrderTime() : "-----"));
        payTime.setText("付款时间：  " + (orderDetailModel.getPayTime() != null ? orderDetailModel.getPayTime() : "-----"));
        shippedTime.setText("发货时间" + (orderDetailModel.getShippedTime() != null ? orderDetailModel.getShippedTime() : "-----"));
        completeTime.setText("成交时间  " + (orderDetailModel.getCompleteTime() != null ? orderDetailModel.getCompleteTime() : "-----"));
        order_number_copy.setVisibility(orderDetailModel.getOrderNum() != 0 ? View.VISIBLE : View.GONE);
        order_detail_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates one shop_order_item row, fills in the count, title, price, description and image,
     * and appends the row to shop_orders_layout, so rows appear in call order. A null item adds
     * nothing.
     */
    private void addSkuItem(OrderItemModel item) {
        if (item != null) {
            View order_item = LayoutInflater.from(mBaseContext).inflate(R.layout.shop_order_item, null, false);
            TextView shop_count = (TextView) order_item.findViewById(R.id.shop_count);
            TextView shop_name = (TextView) order_item.findViewById(R.id.shop_name);
            TextView shop_price = (TextView) order_item.findViewById(R.id.shop_price);
            TextView shop_spc = (TextView) order_item.findViewById(R.id.shop_spc);

            ImageView shop_icon = (ImageView) order_item.findViewById(R.id.shop_icon);
            GlideImageUtil.setBigPhotoFast(this, null, item.getImageUrl(), shop_icon, ImageUtil.PhotoType.SMALL);

            shop_count.setText("x" + item.getNum());
            shop_name.setText(item.getTitle() + "");
            shop_price.setText("￥" + item.getPrice());
            shop_spc.setText(item.getDesc() + "");

            shop_orders_layout.addView(order_item);
        }

    }

    /**
     * 支付type显示
     *
     * @param type
     */
    private void payIvChange(PayType type) {
        // The three checks run independently, so for each PayType passed here exactly one icon
        // gets the selected drawable and the other two are reset. For example, WECHAT sets
        // pay_type to 1, marks the WeChat icon as selected and resets the other two. The
        // cash-on-delivery icon has its own unselected drawable, shop_order_pay_n.
        if (type == PayType.ALIPAY) {
            pay_type = 0;
            shop_order_ic_alipay.setImageResource(R.drawable.shop_order_pay_p);
        } else {
            shop_order_ic_alipay.setImageResource(R.drawable.shop_order_pay);
        }
        if (type == PayType.WECHAT) {
            pay_type = 1;
            shop_order_ic_weixin.setImageResource(R.drawable.shop_order_pay_p);
        } else {
            shop_order_ic_weixin.setImageResource(R.drawable.shop_order_pay);
        }
        if (type == PayType.DELIVERYPAY) {
            pay_type = 2;
            shop_order_ic_cash_on_delivery.setImageResource(R.drawable.shop_order_pay_p);
        } else {
            shop_order_ic_cash_on_delivery.setImageResource(R.drawable.shop_order_pay_n);
        }
        payForType = type;
    }

    /**
     * 收货地址显示
     */
    private void resultAddressChange(AddressParam mAddressDo) {
        if (mAddressDo != null) {
            shop_peo_name.setText("收货人：" + mAddressDo.getConsignee());
            shop_peo_phone.setText(mAddressDo.getPhone() + "");
            // Province, city and area codes arrive as strings, are parsed with Integer.valueOf,
            // mapped to names through locationDao, and then joined to the street detail with no
            // separators.
            shop_peo_address.setText("收货地址：" + locationDao.getLocation(Integer.valueOf(mAddressDo.getProCode())).getName()//省
                    + locationDao.getLocation(Integer.valueOf(mAddressDo.getCityCode())).getName() //市
                    + locationDao.getLocation(Integer.valueOf(mAddressDo.getAreaCode())).getName()//区
                    + mAddressDo.getDetail());//详细地址
            shop_peo_name.setVisibility(View.VISIBLE);
            shop_peo_phone.setVisibility(View.VISIBLE);
            shop_peo_address.setVisibility(View.VISIBLE);
            shop_no_receipt_msg.setVisibility(View.GONE);
            layout_location.setVisibility(View.VISIBLE);
        } else {
            // Without an address the whole location row stays hidden and a toast reports the
            // failure.
            layout_location.setVisibility(View.GONE);
            showToast("地址获取失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference after super.onDestroy stops it from pointing to this
        // destroyed activity.
        instance = null;
    }
}
