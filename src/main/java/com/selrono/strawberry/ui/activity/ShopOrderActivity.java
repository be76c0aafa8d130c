/*
 * Shows the order confirmation screen for either a single "buy now" item or a cart, lets the user
 * pick a delivery address and a payment option, and submits the order. The mode and the price come
 * from the launching intent, and the items, the saved address, the cart and the buy-now item are
 * read as JSON from stored preferences. initContent reads the intent, which initLogic depends on;
 * initLogic then renders the total, the address and the item rows and builds orderList from every
 * item, not only the visible rows. submit_order packs the address, user, payment code, items and
 * note into a PlaceOrderParam and hands it to ShopOrderPayTask. onDestroy removes the stored items
 * for the mode used.
 */
package com.selrono.strawberry.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selrono.strawberry.F;
import com.selrono.strawberry.R;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.LocationDao;
import com.selrono.strawberry.dao.domain.shop.AddressParam;
import com.selrono.strawberry.dao.domain.shop.ItemSkuModel;
import com.selrono.strawberry.dao.domain.shop.OrderItemParam;
import com.selrono.strawberry.dao.domain.shop.PlaceOrderParam;
import com.selrono.strawberry.dao.enums.PayType;
import com.selrono.strawberry.task.ShopOrderPayTask;
import com.selrono.strawberry.util.ImageUtil;
import com.selrono.strawberry.util.JsonUtil;
import com.selrono.strawberry.util.PropertiesUtil;
import com.selrono.strawberry.util.StringUtil;
import com.selrono.strawberry.util.glide.GlideImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单页面
 */
public class ShopOrderActivity extends BaseAppCompatActivity {

    @Bind(R.id.title_name)
    TextView title_name;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.shop_peo_name)
    TextView shop_peo_name;
    @Bind(R.id.shop_peo_phone)
    TextView shop_peo_phone;
    @Bind(R.id.shop_peo_address)
    TextView shop_peo_address;
    @Bind(R.id.shop_no_receipt_msg)
    TextView shop_no_receipt_msg;
    @Bind(R.id.shop_orders_layout)
    LinearLayout shop_orders_layout;
    @Bind(R.id.shop_order_ic_alipay)
    ImageView shop_order_ic_alipay;
    @Bind(R.id.shop_order_ic_weixin)
    ImageView shop_order_ic_weixin;
    @Bind(R.id.shop_order_ic_cash_on_delivery)
    ImageView shop_order_ic_cash_on_delivery;

    @Bind(R.id.shop_order_show_all_orders)
    Button shop_order_show_all_orders;
    @Bind(R.id.order_total_money)
    TextView order_total_money;
    @Bind(R.id.leave_message)
    EditText leave_message;
    @Bind(R.id.order_freight)
    TextView order_freight;

    /**
     * Static handle to the live screen, set in initContent and cleared in onDestroy.
     */
    public static ShopOrderActivity instance = null;

    private LocationDao locationDao;
    private ItemSkuModel skuModel = new ItemSkuModel();

    private List<ItemSkuModel> list = new ArrayList<ItemSkuModel>();
    /**
     * Payment code sent with the order: 0, 1 or 2 as set by payIvChange; the starting 0 agrees
     * with payForType starting as ALIPAY.
     */
    private byte pay_type = 0;
    private AddressParam addressParam;
    /**
     * Selects buy-now mode (one stored item) versus cart mode (stored list); it also decides which
     * stored key onDestroy removes.
     */
    private boolean isOneBuy = true;
    /**
     * Items actually submitted, one entry per element of list with its sku id and count.
     */
    private List<OrderItemParam> orderList;
    private PayType payForType;

    public static boolean isWeChatBuying = false;

    /**
     * Item total as a string from the intent; it is parsed as a double in both initContent and
     * initLogic.
     */
    private String payment_price = "";
    private boolean fromCart = true;

    public static final String Shop_All_Price = "Shop_All_Price";

    /**
     * Intent extra holding the mode; a value equal to ShopOneBuy, or no extra at all, gives
     * buy-now mode, and any other value such as ShopCartBuy gives cart mode.
     */
    public static final String GoIntoId = "ShopOrderActivity_GoIntoId";
    public static final int ShopOneBuy = 1;
    public static final int ShopCartBuy = 2;


    public ShopOrderActivity() {
        super(R.layout.activity_shop_order, true);
    }

    @Override
    protected void initHead() {

    }

    /**
     * Sets the default payment choice and reads the mode and the price from the intent before
     * initLogic uses them.
     */
    @Override
    protected void initContent() {
        instance = this;
        payForType = PayType.ALIPAY;
        orderList = new ArrayList<OrderItemParam>();
        isOneBuy = getIntent().getIntExtra(GoIntoId, ShopOneBuy) == ShopOneBuy;
        payment_price = getIntent().getStringExtra(Shop_All_Price);

        // Orders under 48 show a freight of 10 as included, e.g. "30" shows the freight note while
        // "48" or "50" shows free shipping.
        if (Double.parseDouble(payment_price) < 48) {
            order_freight.setText("（已含邮费￥10.00）");
        } else {
            order_freight.setText("已免邮费");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLocation() {
        back.setVisibility(View.VISIBLE);
        title_name.setText("确认订单");
    }

    /**
     * The total shown adds the same 10 freight below 48, so "30" displays 40.0 and "50" displays
     * 50.0 through double-to-string concatenation. locationDao must exist before
     * resultAddressChange, which uses it to name the region codes.
     */
    @Override
    protected void initLogic() {
        //计算付款金额
        order_total_money.setText((Double.parseDouble(payment_price) + (Double.parseDouble(payment_price) >= 48 ? 0 : 10)) + "");
        //获取省市县 保存的地址 PropertiesUtil
        locationDao = new LocationDao(mBaseContext);
        // The saved address decides whether the contact rows or the "no address" message are
        // shown, which later steers submit_order.
        resultAddressChange(JsonUtil.Json2T(PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.ShopAddress, ""), AddressParam.class));
        if(isOneBuy){
            // In buy-now mode the single stored item is rendered and added to list, and the "show
            // all" button is hidden because there is nothing more to reveal.
            skuModel = JsonUtil.Json2T(PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.BuyNowShopMsg, null), ItemSkuModel.class);
            addSkuItem(skuModel);
            list.add(skuModel);
            shop_order_show_all_orders.setVisibility(View.GONE);
        }else {
            list.clear();
            // In cart mode list is replaced wholesale by the parsed cart, so the earlier clear
            // acts on the old instance.
            list = JsonUtil.Json2List(PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.ShopCartList, null), ItemSkuModel.class);
            // Up to two items are shown at first; for five items the button reads "show remaining
            // 3" and the rest are added on tap.
            if(list.size() <= 2){
                shop_order_show_all_orders.setVisibility(View.GONE);
            }else {
                shop_order_show_all_orders.setText("显示其余" + (list.size() - 2) + "件");
            }
            // The bound caps the initial rows at two: size 0 draws none, size 1 draws one, and any
            // larger size draws two.
            for (int i = 0; i < (list.size()>1? 2:list.size()); i++) {
                addSkuItem(list.get(i));
            }
        }
        initOrderList();
    }
    /**
     * Appends to orderList, so calling it twice would duplicate every item in the submitted order.
     */
    private void initOrderList(){
        for (ItemSkuModel itemSkuModel :list){
            OrderItemParam orderItemParam = new OrderItemParam();
            orderItemParam.setSkuId(itemSkuModel.getSkuId());
            orderItemParam.setNum(itemSkuModel.getBuyCount());
            orderList.add(orderItemParam);
        }
    }
    private boolean isLoading = false;

    /**
     * A null item adds no row, so a missing stored item leaves the list area empty.
     */
    private void addSkuItem(ItemSkuModel item) {
        //添加item
        if (item != null) {
            // Inflated without a parent and attached later with addView, so the row takes the
            // container's default layout params.
            View view = LayoutInflater.from(mBaseContext).inflate(R.layout.shop_order_item, null, false);
            TextView shop_count = (TextView) view.findViewById(R.id.shop_count);
            TextView shop_name = (TextView) view.findViewById(R.id.shop_name);
            TextView shop_price = (TextView) view.findViewById(R.id.shop_price);
            TextView shop_spc = (TextView) view.findViewById(R.id.shop_spc);
            ImageView shop_icon = (ImageView) view.findViewById(R.id.shop_icon);
            GlideImageUtil.setBigPhotoFast(this, null, item.getShopIcon(), shop_icon, ImageUtil.PhotoType.SMALL);

            shop_count.setText("x" + item.getBuyCount());
            shop_name.setText("" + item.getShopTitle());
            shop_price.setText("￥" + item.getPrice());
            shop_spc.setText("" + item.getValue());
            shop_orders_layout.addView(view);
        }
    }

    @OnClick(R.id.layout_location)
    public void layout_location(View view) {
        //修改联系人信息
        Intent intent = new Intent(mBaseContext, ShopReceiptAddressActivity.class);
        // Request code 0 is not checked on return; onActivityResult reacts to any result of
        // RESULT_OK.
        startActivityForResult(intent, 0);
    }

    /**
     * The isLoading flag makes a second tap while rows are being added do nothing, and the button
     * is hidden once all rows are shown.
     */
    @OnClick(R.id.shop_order_show_all_orders)
    public void shop_order_show_all_orders(View view) {
        //显示所有订单
        if(!isLoading){
            isLoading = true;
            // Starts at index 2 because initLogic already drew items 0 and 1.
            for (int i = 2; i < list.size(); i++) {
                addSkuItem(list.get(i));
            }
            shop_order_show_all_orders.setVisibility(View.GONE);
            isLoading = false;
        }
    }

    @OnClick(R.id.layout_alipay)
    public void layout_alipay(View view) {
        //修改支付方式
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

    @OnClick(R.id.submit_order)
    public void submit_order() {
        //提交订单
        if (shop_no_receipt_msg.isShown()) {
            layout_location(null);
        } else {

            PlaceOrderParam param = new PlaceOrderParam();

            param.setAddress(addressParam);
            param.setUserId(F.user.getUserId());
            param.setPayType(pay_type);
            param.setOrderItems(orderList);
            // fromCart is taken from a separate "fromCart" extra defaulting to true, not from the
            // mode extra that set isOneBuy.
            param.setFromCart(getIntent().getBooleanExtra("fromCart",true));
            // The note is attached only when it has non-whitespace text, so an empty note leaves
            // commonts unset.
            if(StringUtil.isNotBlank(leave_message.getText().toString()))
                param.setCommonts(leave_message.getText().toString());
            //跳转付款方式
            showLoadingDialog("正在提交订单");
            // The order is sent as JSON together with the same pay_type code; the loading dialog
            // is shown first.
            new ShopOrderPayTask(this, JsonUtil.Object2Json(param), pay_type).request();
        }
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    /**
     * 点击切换图片方法
     *
     * @param payType
     */
    private void payIvChange(PayType payType) {
        // Each branch sets its icon to the pressed drawable when chosen and back to normal
        // otherwise, so exactly one option appears selected. For WECHAT, pay_type becomes 1, the
        // weixin icon is pressed, and the other two revert; cash on delivery reverts to its own _n
        // drawable rather than the shared normal one.
        if (payType == PayType.ALIPAY) {
            pay_type = 0;
            shop_order_ic_alipay.setImageResource(R.drawable.shop_order_pay_p);
        } else {
            shop_order_ic_alipay.setImageResource(R.drawable.shop_order_pay);
        }
        if (payType == PayType.WECHAT) {
            pay_type = 1;
            shop_order_ic_weixin.setImageResource(R.drawable.shop_order_pay_p);
        } else {
            shop_order_ic_weixin.setImageResource(R.drawable.shop_order_pay);
        }
        if (payType == PayType.DELIVERYPAY) {
            pay_type = 2;
            shop_order_ic_cash_on_delivery.setImageResource(R.drawable.shop_order_pay_p);
        } else {
            shop_order_ic_cash_on_delivery.setImageResource(R.drawable.shop_order_pay_n);
        }
        payForType = payType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code, not the request code, and the returned Intent is ignored.
        switch (resultCode) {
            case RESULT_OK:
                // The new address is reread from stored preferences, which the address screen is
                // expected to have updated before returning.
                AddressParam mAddressDo = JsonUtil.Json2T(PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.ShopAddress, null), AddressParam.class);
                resultAddressChange(mAddressDo);
                break;
            default:
                break;
        }

    }

    /**
     * 修改地址信息
     *
     * @param mAddressDo
     */
    private void resultAddressChange(AddressParam mAddressDo) {
        // A null address hides the three contact rows and shows the "no address" message, the
        // state submit_order checks with isShown.
        if (mAddressDo != null) {
            addressParam = mAddressDo;
            shop_peo_name.setText("收货人：" + mAddressDo.getConsignee());
            shop_peo_phone.setText(mAddressDo.getPhone() + "");
            // Province, city and area codes are parsed as integers and each looked up for its
            // name, then joined with the detail text and no separators.
            shop_peo_address.setText("收货地址：" + locationDao.getLocation(Integer.valueOf(mAddressDo.getProCode())).getName() + locationDao.getLocation(Integer.valueOf(mAddressDo.getCityCode())).getName() + locationDao.getLocation(Integer.valueOf(mAddressDo.getAreaCode())).getName() + mAddressDo.getDetail());
            shop_peo_name.setVisibility(View.VISIBLE);
            shop_peo_phone.setVisibility(View.VISIBLE);
            shop_peo_address.setVisibility(View.VISIBLE);
            shop_no_receipt_msg.setVisibility(View.GONE);
        } else {
            shop_peo_name.setVisibility(View.GONE);
            shop_peo_phone.setVisibility(View.GONE);
            shop_peo_address.setVisibility(View.GONE);
            shop_no_receipt_msg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After clearing the static reference, removes only the stored data for the mode this
        // screen was opened in, so the next entry does not reuse it. A screen re-created for a
        // configuration change still needs it.
        instance = null;
        if (isChangingConfigurations()) {
            return;
        }
        // Each mode removes the same preference key that initLogic read for it: BuyNowShopMsg for
        // buy-now, ShopCartList for the cart.
        if(isOneBuy){
            skuModel = null;
            PropertiesUtil.getInstance().remove(PropertiesUtil.SpKey.BuyNowShopMsg);
        }else {
            list.clear();
            list = null;
            PropertiesUtil.getInstance().remove(PropertiesUtil.SpKey.ShopCartList);
        }
    }
}
