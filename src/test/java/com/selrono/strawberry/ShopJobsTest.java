/*
 * Drives the shopping screens end to end under Robolectric: mall list, item page, spec sheet,
 * cart, checkout, order list and order detail. Each test checks both the screens and the JSON the
 * server returns. Tests set `main` from `startApp()` first because `item()` and `orders()`
 * navigate from it. Server state is seeded and read through `api`, `result` and `call`, which take
 * the user id and token from `F.user`, so every test that reaches the server signs in before doing
 * so. Taps settle the main looper, while delayed cart updates are pushed by idling it for 1100 ms.
 */
package com.selrono.strawberry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.selrono.strawberry.hxchat.others.ChatActivity;
import com.selrono.strawberry.ui.activity.LoginActivity;
import com.selrono.strawberry.ui.activity.OrderDetailsActivity;
import com.selrono.strawberry.ui.activity.OrderManageActivity;
import com.selrono.strawberry.ui.activity.ShopCartActivity;
import com.selrono.strawberry.ui.activity.ShopCommodityActivity;
import com.selrono.strawberry.ui.activity.ShopOrderActivity;
import com.selrono.strawberry.ui.activity.ShopReceiptAddressActivity;
import com.selrono.strawberry.ui.fragment.ShopCommodityFragment;
import com.selrono.strawberry.util.PropertiesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop jobs from the mall tab to the order detail, against the backend replacement. */
public class ShopJobsTest extends AppTest {
    /**
     * Main screen of the current test, assigned at the start of every test and shared by the
     * instance helpers that navigate from the tabs.
     */
    private MainActivity main;

    @Test
    public void mallShowsNavsAndItemsAndOpensOne() {
        main = startApp();
        click(main, R.id.main_tab_1);
        // The mall head grid holds three entries and the list holds four goods; child 1 is the
        // second good, which later tests reach as `item(1)`.
        assertEquals(3, ((GridView) main.findViewById(R.id.shop_mall_head)).getAdapter().getCount());
        RecyclerView list = (RecyclerView) main.findViewById(R.id.shop_mall_list);
        assertEquals(4, list.getAdapter().getItemCount());
        View cell = list.getChildAt(1);
        assertEquals("情侣保温杯", text(cell, R.id.shop_item_content));
        assertEquals("68.00", text(cell, R.id.shop_item_price));
        assertEquals("销量：56", text(cell, R.id.shop_item_sales));
        // Tapping the cell's inner view opens the item page, whose product name and title bar both
        // show the tapped good.
        tap(cell.findViewById(R.id.shop_item_view));
        ShopCommodityActivity item = next(main, ShopCommodityActivity.class);
        assertEquals("情侣保温杯", text(item, R.id.shop_name));
        assertEquals("情侣保温杯", text(item, R.id.title_name));
    }

    @Test
    public void itemPageShowsTheItemAndOpensTheCart() throws Exception {
        main = startApp();
        ShopCommodityActivity item = item(0);
        assertEquals("草莓味香薰蜡烛", text(item, R.id.shop_name));
        assertEquals("￥39.90", text(item, R.id.shop_price));
        assertEquals("市场价59.00", text(item, R.id.shop_market_price));
        assertEquals("128人已购买", text(item, R.id.shop_quantity));
        View banner = item.findViewById(R.id.frameLayout);
        // The banner is sized square, with its height equal to the screen width the activity
        // measured.
        assertEquals(item.mScreenWidth, banner.getHeight());
        assertEquals(1, ((ViewGroup) item.findViewById(R.id.viewflow)).getChildCount());
        ListView desc = (ListView) item.findViewById(R.id.list);
        assertEquals(3, desc.getAdapter().getCount());
        // Row 1 of the three description rows is the text line, read through the adapter's
        // `getView` rather than from a laid-out child.
        assertEquals("天然大豆蜡，淡淡草莓香，可燃烧约30小时。", ((TextView) desc.getAdapter().getView(1, null, desc)).getText().toString());
        click(item, R.id.shop_return_top);
        // While signed out, both the cart and the customer-service button route to the login
        // screen instead of their targets.
        click(item, R.id.shop_cart);
        next(item, LoginActivity.class);
        click(item, R.id.tv_kefu);
        next(item, LoginActivity.class);

        login(newPhone("cart"));
        // Once signed in, customer service opens the chat screen addressed to the fixed service
        // account id.
        click(item, R.id.tv_kefu);
        Intent chat = shadowOf(item).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("caomei_kf001", chat.getStringExtra("userId"));
        // Puts two of spec 101 in the server cart so the cart screen and both badges have
        // something to show.
        api("/api/user/cart/add?itemId=1&skuId=101&count=2");
        click(item, R.id.shop_cart);
        ShopCartActivity cart = next(item, ShopCartActivity.class);
        assertEquals(1, rows(cart).getAdapter().getItemCount());
        // The main tab badge and the item page's cart badge both show the total count of 2, and a
        // freshly opened item page reads the same total.
        assertEquals("2", text(main, R.id.main_cart_badge));
        assertEquals("2", text(item(0), R.id.shop_img_new));
    }

    @Test
    public void specSheetPreselectsAndSwitchesSpecs() {
        main = startApp();
        ShopCommodityActivity item = item(0);
        // Opens the sheet with the add-to-cart button; the first spec is preselected, so name and
        // price show its values before any tap.
        Dialog sheet = sheet(item, R.id.shop_add_cart);
        assertEquals("已选：小号 100g", text(sheet, R.id.shop_name));
        assertEquals("￥：39.90", text(sheet, R.id.shop_price));
        RecyclerView specs = (RecyclerView) sheet.findViewById(R.id.recyclerView);
        assertEquals(2, specs.getAdapter().getItemCount());
        // Tapping the second spec row swaps the chosen name and price, for example from 39.90 to
        // 59.90.
        tap(specs.getChildAt(1));
        assertEquals("已选：大号 200g", text(sheet, R.id.shop_name));
        assertEquals("￥：59.90", text(sheet, R.id.shop_price));
        // The plus button raises the sheet's count from its starting 1 to 2.
        tap(sheet.findViewById(R.id.shop_chose_add));
        assertEquals("2", text(sheet, R.id.shop_buy_count));
        tap(sheet.findViewById(R.id.btn_close_shop_dialog));
        assertFalse(sheet.isShowing());
        sheet = sheet(item, R.id.shop_buy);
        View page = item.findViewById(R.id.root_content);
        // The buy sheet animates the page behind it down to 0.8 scale, so the looper is idled past
        // the animation before reading the scale.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0.8f, page.getScaleX(), 0.01f);
        // A down then up touch far outside the sheet at (-100, -100) dismisses it, and after
        // another idle the page scales back to 1.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            sheet.onTouchEvent(MotionEvent.obtain(0, 0, action, -100, -100, 0));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(sheet.isShowing());
        assertEquals(1f, page.getScaleX(), 0.01f);
    }

    @Test
    public void addToCartPutsTheItemInTheServersCart() throws Exception {
        main = startApp();
        login(newPhone("add"));
        ShopCommodityActivity item = item(1);
        Dialog sheet = sheet(item, R.id.shop_add_cart);
        tap(sheet.findViewById(R.id.shop_chose_add));
        // Confirming with count 2 on item index 1's default spec adds spec 201 twice, which the
        // server cart and the item badge both reflect.
        tap(sheet.findViewById(R.id.dialog_btn_sure));
        assertEquals("添加购物车成功", toast());
        assertEquals("2", text(item, R.id.shop_img_new));
        JSONArray rows = result("/api/user/cart/get", JSONArray.class);
        assertEquals(1, rows.size());
        assertEquals(201, rows.getJSONObject(0).getIntValue("skuId"));
        assertEquals(2, rows.getJSONObject(0).getIntValue("cartCount"));
    }

    @Test
    public void cartShowsChoosesChangesAndDeletesRows() throws Exception {
        main = startApp();
        login(newPhone("rows"));
        click(main, R.id.main_tab_2);
        // With an empty cart the cart tab shows its empty layout, and its button switches back to
        // the mall tab.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_none).getVisibility());
        assertEquals("购物车还是空的", text(main, R.id.shop_none_text));
        click(main, R.id.shop_cart_btn);
        assertTrue(main.findViewById(R.id.main_tab_1).isSelected());

        // Seeds one of spec 101 and two of spec 201, so the badge reads 1 + 2 = 3 and row 1 shows
        // 2 × 68.00 = 136.00.
        api("/api/user/cart/add?itemId=1&skuId=101&count=1");
        api("/api/user/cart/add?itemId=2&skuId=201&count=2");
        ShopCommodityActivity item = item(0);
        click(item, R.id.shop_cart);
        ShopCartActivity cart = next(item, ShopCartActivity.class);
        RecyclerView rows = rows(cart);
        assertEquals(2, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(1);
        assertEquals("情侣保温杯", text(row, R.id.shop_name));
        assertEquals("规格：粉色 350ml", text(row, R.id.shop_meas));
        assertEquals("￥136.00", text(row, R.id.shop_price));
        assertEquals("2", text(row, R.id.shop_count));
        assertEquals("3", text(main, R.id.main_cart_badge));
        // Tapping the row body opens that good's item page.
        tap(row.findViewById(R.id.layout_shopCart_item));
        assertEquals("情侣保温杯", text(next(cart, ShopCommodityActivity.class), R.id.title_name));

        // After toggling row 1 alone, the checkout button counts its 2 units and the total is
        // 136.00; select-all then adds row 0, giving 3 units and 136.00 + 39.90 = 175.90.
        tap(row.findViewById(R.id.chose));
        assertEquals("结算(2)", text(cart, R.id.btn_sure));
        assertEquals("￥136.00", text(cart, R.id.shopTotal));
        tap(cart.findViewById(R.id.order_bottom_layout).findViewById(R.id.iv_chose));
        assertEquals("结算(3)", text(cart, R.id.btn_sure));
        assertEquals("￥175.90", text(cart, R.id.shopTotal));

        // The row shows the new count 3 at once, but the badge and server only change after the
        // delayed update, hence the 1100 ms idle before checking 4 and 3.
        tap(row.findViewById(R.id.shop_chose_add));
        assertEquals("3", text(row, R.id.shop_count));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        settle();
        assertEquals("4", text(main, R.id.main_cart_badge));
        assertEquals(3, result("/api/user/cart/get", JSONArray.class).getJSONObject(1).getIntValue("cartCount"));

        // Deleting row 0 asks for confirmation first; after the positive button, one row remains
        // and the server keeps only spec 201.
        tap(rows.getChildAt(0).findViewById(R.id.shop_delete));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除选中的商品吗？", shadowOf(confirm).getMessage().toString());
        tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(1, rows.getAdapter().getItemCount());
        JSONArray left = result("/api/user/cart/get", JSONArray.class);
        assertEquals(1, left.size());
        assertEquals(201, left.getJSONObject(0).getIntValue("skuId"));
    }

    @Test
    public void checkOutFromTheCartAndBuyNow() throws Exception {
        main = startApp();
        login(newPhone("buyer"));
        // Three single units give 39.90 + 68.00 + 25.00 = 132.90 of goods, above the free-freight
        // line, so the screen shows free freight and 132.9.
        api("/api/user/cart/add?itemId=1&skuId=101&count=1");
        api("/api/user/cart/add?itemId=2&skuId=201&count=1");
        api("/api/user/cart/add?itemId=4&skuId=401&count=1");
        ShopCommodityActivity item = item(0);
        click(item, R.id.shop_cart);
        ShopCartActivity cart = next(item, ShopCartActivity.class);
        tap(cart.findViewById(R.id.order_bottom_layout).findViewById(R.id.iv_chose));
        click(cart, R.id.btn_sure);
        ShopOrderActivity order = next(cart, ShopOrderActivity.class);
        assertEquals("确认订单", text(order, R.id.title_name));
        LinearLayout lines = (LinearLayout) order.findViewById(R.id.shop_orders_layout);
        // The order screen lays out two goods lines plus a link counting the rest, and the link
        // expands the list to all three.
        assertEquals(2, lines.getChildCount());
        assertEquals("显示其余1件", text(order, R.id.shop_order_show_all_orders));
        click(order, R.id.shop_order_show_all_orders);
        assertEquals(3, lines.getChildCount());
        assertEquals("已免邮费", text(order, R.id.order_freight));
        assertEquals("132.9", text(order, R.id.order_total_money));
        // No saved address yet, so the notice is visible and `setAddress` fills one through the
        // address form.
        assertEquals(View.VISIBLE, order.findViewById(R.id.shop_no_receipt_msg).getVisibility());
        setAddress(order);
        assertEquals("收货人：王小明", text(order, R.id.shop_peo_name));
        assertEquals("收货地址：北京市北京市东城区长安街1号", text(order, R.id.shop_peo_address));
        // Cash on delivery gives a server order in state 1 priced 132.90, and because it came from
        // the cart the server cart is emptied.
        click(order, R.id.layout_cash_on_delivery);
        click(order, R.id.submit_order);
        JSONObject cod = waitForOrders(1).getJSONObject(0);
        assertEquals(1, cod.getIntValue("state"));
        assertEquals("132.90", cod.getString("orderPrice"));
        assertEquals(0, result("/api/user/cart/get", JSONArray.class).size());

        // Buy now reuses the saved address; one unit of 39.90 is below the free line, so freight
        // 10 is added for 49.9.
        Dialog sheet = sheet(item, R.id.shop_buy);
        tap(sheet.findViewById(R.id.dialog_btn_sure));
        order = next(item, ShopOrderActivity.class);
        assertEquals("x1", text(order, R.id.shop_count));
        assertEquals("￥39.90", text(order, R.id.shop_price));
        assertEquals("（已含邮费￥10.00）", text(order, R.id.order_freight));
        assertEquals("49.9", text(order, R.id.order_total_money));
        assertEquals("收货人：王小明", text(order, R.id.shop_peo_name));
        type(order, R.id.leave_message, "请下午送");
        // The pay call answers failure by default, so the screen shows the failure toast, opens
        // the order list and finishes, leaving the newest order unpaid in state 0 with the message
        // stored under `commonts`.
        click(order, R.id.submit_order);
        paid(order, "支付失败");
        assertTrue(order.isFinishing());
        JSONObject placed = waitForOrders(2).getJSONObject(0);
        assertEquals(0, placed.getIntValue("state"));
        assertEquals("请下午送", result("/api/strawberry/order/detail?orderNum=" + placed.getLongValue("orderNum"), JSONObject.class).getString("commonts"));
    }

    @Test
    public void theOrderScreenKeepsItsGoodsWhenTheScreenTurns() throws Exception {
        main = startApp();
        login(newPhone("turner"));
        api("/api/user/cart/add?itemId=1&skuId=101&count=1");
        api("/api/user/cart/add?itemId=2&skuId=201&count=1");
        ShopCommodityActivity item = item(0);
        click(item, R.id.shop_cart);
        ShopCartActivity cart = next(item, ShopCartActivity.class);
        tap(cart.findViewById(R.id.order_bottom_layout).findViewById(R.id.iv_chose));
        click(cart, R.id.btn_sure);
        // `turned` rebuilds the started order screen in landscape; both the cart path and the
        // buy-now path must still show their goods afterwards.
        assertEquals(2, ((LinearLayout) turned(cart).findViewById(R.id.shop_orders_layout)).getChildCount());
        tap(sheet(item, R.id.shop_buy).findViewById(R.id.dialog_btn_sure));
        assertEquals("x1", text(turned(item), R.id.shop_count));
    }

    @Test
    public void myOrdersListByPageAndCancelAnUnpaidOne() throws Exception {
        main = startApp();
        login(newPhone("orders"));
        // Ten payType-2 orders and then one unpaid order make eleven; the list is newest first, so
        // row 0 is the unpaid one and the first page holds 10.
        for (int i = 0; i < 10; i++) place(401, 1, 2);
        long unpaid = place(101, 1, 0);
        OrderManageActivity orders = orders();
        assertEquals("所有订单", text(orders, R.id.title_name));
        ListView list = (ListView) orders.findViewById(R.id.listView);
        assertEquals(10, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("待付款", text(row, R.id.order_item_state));
        assertEquals("订单号" + unpaid, text(row, R.id.order_number));
        assertEquals("草莓味香薰蜡烛", text(row, R.id.shop_name));
        assertEquals("X1", text(row, R.id.shop_count));
        assertEquals(Arrays.asList("去付款", "取消订单"), actions(list, 0));
        // Cancelling marks the row closed on screen and sets the server state to -1.
        choose("取消订单");
        assertEquals("操作成功！", toast());
        assertEquals("已关闭", text(list.getChildAt(0), R.id.order_item_state));
        assertEquals(-1, order(unpaid).getIntValue("state"));
        // The next order fetch is answered with null, so the first scroll to the end adds nothing;
        // scrolling back up and down again loads the eleventh order.
        answerNext("/api/user/order/get", null);
        list.setSelection(9);
        settle();
        assertEquals(10, list.getAdapter().getCount());
        list.setSelection(0);
        settle();
        list.setSelection(9);
        settle();
        assertEquals(11, list.getAdapter().getCount());
    }

    @Test
    public void orderDetailShowsTheOrderCopiesAndPaysAgain() throws Exception {
        main = startApp();
        login(newPhone("detail"));
        // Sku 401 alone costs 25.00, so each order's price is 25.00 + 10 freight = 35.00, as the
        // detail screen shows.
        long cod = place(401, 1, 2);
        long unpaid = place(401, 1, 0);
        OrderManageActivity orders = orders();
        ListView list = (ListView) orders.findViewById(R.id.listView);
        // Row 1 is the older payType-2 order: no pay bar, a copy button that puts the bare order
        // number on the clipboard, and a service link into chat.
        tap(list.getChildAt(1).findViewById(R.id.shop_layout));
        OrderDetailsActivity detail = next(orders, OrderDetailsActivity.class);
        assertEquals("订单详情", text(detail, R.id.title_name));
        assertEquals("35.00", text(detail, R.id.orderPrice));
        assertEquals("￥35.0", text(detail, R.id.order_total_money));
        assertEquals("（已含邮费￥10元）", text(detail, R.id.order_freight));
        assertEquals("￥10.00", text(detail, R.id.yunfei));
        assertEquals("订单号：" + cod, text(detail, R.id.tv_orderNum));
        assertTrue(text(detail, R.id.orderTime).matches("创建时间：  \\d{4}-.*"));
        assertEquals("付款时间：  -----", text(detail, R.id.payTime));
        assertEquals("收货人：王小明", text(detail, R.id.shop_peo_name));
        assertEquals("毛绒草莓抱枕", text(detail, R.id.shop_name));
        assertEquals(View.GONE, detail.findViewById(R.id.pay_layout).getVisibility());
        click(detail, R.id.order_number_copy);
        assertEquals("复制成功！", toast());
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("" + cod, clip.getText().toString());
        click(detail, R.id.layout_kefu);
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("caomei_kf001", chat.getStringExtra("userId"));

        // Row 0 is the unpaid order: the pay bar shows and the copy button is hidden; a failed
        // payment leaves the screen open and the server state at 0.
        tap(list.getChildAt(0).findViewById(R.id.shop_layout));
        detail = next(orders, OrderDetailsActivity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pay_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.order_number_copy).getVisibility());
        click(detail, R.id.submit_order);
        waitFor("pay answer", toastIs("支付失败"));
        assertFalse(detail.isFinishing());
        assertEquals(0, order(unpaid).getIntValue("state"));
    }

    @Test
    public void countsStayBetweenOneAndTheStock() throws Exception {
        main = startApp();
        login(newPhone("stock"));
        ShopCommodityActivity item = item(1);
        ShopCommodityFragment page = (ShopCommodityFragment) item.getFragmentManager().findFragmentById(R.id.root_content);
        // Stock of the first and second specs, read from the loaded model so the limits follow
        // whatever the server sent.
        int big = page.shopModel.getMeas().get(0).getQuantity(), small = page.shopModel.getMeas().get(1).getQuantity();
        Dialog sheet = sheet(item, R.id.shop_buy);
        // Minus at count 1 leaves it at 1; plus up to the first spec's stock is allowed, and one
        // more shows the stock toast without changing the count.
        tap(sheet.findViewById(R.id.shop_chose_reduce));
        assertEquals("1", text(sheet, R.id.shop_buy_count));
        for (int i = 1; i < big; i++) tap(sheet.findViewById(R.id.shop_chose_add));
        assertEquals("" + big, text(sheet, R.id.shop_buy_count));
        tap(sheet.findViewById(R.id.shop_chose_add));
        assertEquals("库存只有" + big + "哟~~", toast());
        assertEquals("" + big, text(sheet, R.id.shop_buy_count));
        // Switching to the second spec with the count above its stock makes confirm refuse with
        // that spec's stock toast and keep the sheet open.
        tap(((RecyclerView) sheet.findViewById(R.id.recyclerView)).getChildAt(1));
        tap(sheet.findViewById(R.id.dialog_btn_sure));
        assertEquals("库存只有" + small + "哟~~", toast());
        assertTrue(sheet.isShowing());

        // Row 0 holds spec 202 at full stock, so plus is refused; row 1 holds one unit, so minus
        // stays at 1, and after the delayed update the server counts are unchanged.
        api("/api/user/cart/add?itemId=2&skuId=202&count=" + small);
        api("/api/user/cart/add?itemId=4&skuId=401&count=1");
        click(item, R.id.shop_cart);
        ShopCartActivity cart = next(item, ShopCartActivity.class);
        View full = rows(cart).getChildAt(0), one = rows(cart).getChildAt(1);
        tap(full.findViewById(R.id.shop_chose_add));
        assertEquals("商品不足", toast());
        assertEquals("" + small, text(full, R.id.shop_count));
        tap(one.findViewById(R.id.shop_chose_reduce));
        assertEquals("1", text(one, R.id.shop_count));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        settle();
        JSONArray rows = result("/api/user/cart/get", JSONArray.class);
        assertEquals(small, rows.getJSONObject(0).getIntValue("cartCount"));
        assertEquals(1, rows.getJSONObject(1).getIntValue("cartCount"));
    }

    @Test
    public void cartChangesTheServerRefusesOrLosesAreNotKept() throws Exception {
        main = startApp();
        login(newPhone("refused"));
        ShopCommodityActivity item = item(1);
        ShopCommodityFragment page = (ShopCommodityFragment) item.getFragmentManager().findFragmentById(R.id.root_content);
        int small = page.shopModel.getMeas().get(1).getQuantity();
        api("/api/user/cart/add?itemId=2&skuId=202&count=" + small);
        api("/api/user/cart/add?itemId=4&skuId=401&count=1");
        click(item, R.id.shop_cart);
        ShopCartActivity cart = next(item, ShopCartActivity.class);
        // Badge total before any failure: the full spec-202 row plus one unit of 401.
        String all = "" + (small + 1);
        assertEquals(all, text(main, R.id.main_cart_badge));

        // Adding spec 202 again while the cart already holds all its stock is refused by the
        // server, and the item badge keeps the old total.
        Dialog sheet = sheet(item, R.id.shop_add_cart);
        tap(((RecyclerView) sheet.findViewById(R.id.recyclerView)).getChildAt(1));
        tap(sheet.findViewById(R.id.dialog_btn_sure));
        assertEquals("库存不足", toast());
        assertEquals(all, text(item(1), R.id.shop_img_new));

        // Spec 401 is removed on the server behind the open cart, so the delayed change on row 1
        // fails; the row disappears and the badge drops to the spec-202 count.
        api("/api/user/cart/delete?itemId=4&skuId=401");
        tap(rows(cart).getChildAt(1).findViewById(R.id.shop_chose_add));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        settle();
        assertEquals("修改失败", toast());
        assertEquals("" + small, text(main, R.id.main_cart_badge));
        assertEquals(1, rows(cart).getAdapter().getItemCount());

        // An empty answer and then a null answer to delete each show their own toast and leave the
        // row in place, and the server count for spec 202 is untouched.
        for (String answer : new String[]{"", null}) {
            answerNext("/api/user/cart/delete", answer);
            tap(rows(cart).getChildAt(0).findViewById(R.id.shop_delete));
            tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
            assertEquals(answer == null ? "offline" : "删除失败", toast());
            assertEquals(1, rows(cart).getAdapter().getItemCount());
        }
        assertEquals(small, result("/api/user/cart/get", JSONArray.class).getJSONObject(0).getIntValue("cartCount"));
    }

    @Test
    public void freightIsTenUnder48AndTheTotalsAgree() {
        // `orderScreen` builds the screen from stored buy-now data alone: 47.99 gets 10 freight
        // for 57.99, while 48 is free and shows 48.0.
        assertEquals("（已含邮费￥10.00）|57.99", orderScreen("47.99"));
        assertEquals("已免邮费|48.0", orderScreen("48"));
        main = startApp();
        login(newPhone("freight"));
        // Two units of item index 3 at 25.00 make 50.0, which is past the 48 line, so no freight
        // is added.
        ShopCommodityActivity item = item(3);
        Dialog sheet = sheet(item, R.id.shop_buy);
        tap(sheet.findViewById(R.id.shop_chose_add));
        tap(sheet.findViewById(R.id.dialog_btn_sure));
        ShopOrderActivity order = next(item, ShopOrderActivity.class);
        assertEquals("已免邮费", text(order, R.id.order_freight));
        assertEquals("50.0", text(order, R.id.order_total_money));
    }

    @Test
    public void actionsOfferedFollowTheOrderState() throws Exception {
        main = startApp();
        login(newPhone("states"));
        // Orders placed in this sequence land in the list as row 0 unpaid, row 1 paid and row 2
        // shipped; the server marks the first one shipped.
        long shipped = place(401, 1, 2), paid = place(401, 1, 2), unpaid = place(401, 1, 0);
        assertTrue(server.ship(shipped));
        OrderManageActivity orders = orders();
        ListView list = (ListView) orders.findViewById(R.id.listView);
        assertEquals(Arrays.asList("去付款", "取消订单"), actions(list, 0));
        // Pay starts the detail screen with the unpaid order's number as the `order_number` extra.
        choose("去付款");
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid, pay.getLongExtra("order_number", 0));
        assertEquals(Arrays.asList("申请退款"), actions(list, 1));
        // A refund request opens chat with a first message carrying the paid order's number.
        choose("申请退款");
        ListView chat = (ListView) next(orders, ChatActivity.class).findViewById(R.id.lv_chat);
        assertEquals("我要退款，订单号是：" + paid, ((com.easemob.chat.EMMessage) chat.getAdapter().getItem(0)).getText());
        assertEquals("待收货", text(list.getChildAt(2), R.id.order_item_state));
        assertEquals(Arrays.asList("确认收货", "申请退款"), actions(list, 2));
        // Confirming receipt turns the shipped order complete and changes its actions to refund
        // and delete; deleting it leaves two rows.
        choose("确认收货");
        assertEquals("已完成", text(list.getChildAt(2), R.id.order_item_state));
        assertEquals(Arrays.asList("申请退款", "删除"), actions(list, 2));
        choose("删除");
        assertEquals(2, list.getAdapter().getCount());
        actions(list, 0);
        choose("取消订单");
        assertEquals("已关闭", text(list.getChildAt(0), R.id.order_item_state));
        // A closed order's row opens a dialog offering delete only, and deleting it leaves just
        // the paid order, still in state 1.
        tap(list.getChildAt(0).findViewById(R.id.shop_layout));
        assertEquals(Arrays.asList("删除"), items());
        choose("删除");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, order(paid).getIntValue("state"));
    }

    @Test
    public void billingStandInAnswersUnpaidUnlessTestCodeSetsPaid() throws Exception {
        main = startApp();
        login(newPhone("payer"));
        // Saves the address directly so buy now can submit without the address form.
        PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.ShopAddress, ADDRESS);
        ShopCommodityActivity item = item(3);
        // `PayTask.testResultStatus` sets the pay answer: 9000 yields the success toast and 8000
        // the pending toast, each followed by the order list.
        PayTask.testResultStatus = "9000";
        buyNow(item);
        paid(item, "支付成功");
        PayTask.testResultStatus = "8000";
        buyNow(item);
        paid(item, "支付结果确认中");

        long unpaid = place(401, 1, 0);
        OrderManageActivity orders = orders();
        tap(((ListView) orders.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.shop_layout));
        OrderDetailsActivity detail = next(orders, OrderDetailsActivity.class);
        // Paying from the detail screen with 9000 shows success and finishes the screen, yet the
        // server order stays in state 0.
        PayTask.testResultStatus = "9000";
        click(detail, R.id.submit_order);
        waitFor("paid", toastIs("支付成功"));
        assertTrue(detail.isFinishing());
        assertEquals(0, order(unpaid).getIntValue("state"));
    }

    // ---- helpers

    private static final String ADDRESS = "{\"consignee\":\"王小明\",\"phone\":\"13900000000\",\"proCode\":\"110000\",\"cityCode\":\"110100\",\"areaCode\":\"110101\",\"detail\":\"长安街1号\"}";

    /**
     * Returns the item page for the mall cell at `index`, counted among laid-out children, so it
     * matches the list position only while the list is at the top.
     */
    private ShopCommodityActivity item(int index) {
        click(main, R.id.main_tab_1);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.shop_mall_list);
        tap(list.getChildAt(index).findViewById(R.id.shop_item_view));
        return next(main, ShopCommodityActivity.class);
    }

    /**
     * Clicks a sheet button and returns the most recently created dialog, failing unless it is
     * showing.
     */
    private static Dialog sheet(ShopCommodityActivity item, int button) {
        click(item, button);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /**
     * Confirms the buy sheet at its default count and submits the started order screen; it needs a
     * saved address beforehand.
     */
    private static void buyNow(ShopCommodityActivity item) {
        tap(sheet(item, R.id.shop_buy).findViewById(R.id.dialog_btn_sure));
        click(next(item, ShopOrderActivity.class), R.id.submit_order);
    }

    /** Waits for the Alipay answer to ShopOrderActivity: the toast, then the order list. */
    private static void paid(Activity from, String answer) throws Exception {
        waitFor(answer, toastIs(answer));
        // The pay answer must be followed by a start of the order list from the same activity.
        Intent list = shadowOf(from).getNextStartedActivity();
        assertEquals(OrderManageActivity.class.getName(), list.getComponent().getClassName());
    }

    /**
     * Condition for `waitFor` that re-reads the latest toast on each poll until it equals `text`.
     */
    private static Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(toast());
            }
        };
    }

    /**
     * Submitting without an address starts the address form for a result; the form is built from
     * that same intent, filled and saved.
     */
    private static void setAddress(ShopOrderActivity order) {
        click(order, R.id.submit_order);
        Intent intent = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals(ShopReceiptAddressActivity.class.getName(), intent.getComponent().getClassName());
        ShopReceiptAddressActivity form = Robolectric.buildActivity(ShopReceiptAddressActivity.class, intent).setup().visible().get();
        settle();
        type(form, R.id.et_address_consignee, "王小明");
        type(form, R.id.et_address_phone, "13900000000");
        type(form, R.id.et_address_detail, "长安街1号");
        ArrayList<View> save = new ArrayList<>();
        // The save button is located by its string resource text instead of by id.
        form.getWindow().getDecorView().findViewsWithText(save, form.getString(R.string.address_save), View.FIND_VIEWS_WITH_TEXT);
        tap(save.get(0));
        assertTrue(form.isFinishing());
        // The form's result code is handed back to the order screen by hand, which then shows the
        // consignee and the full address.
        shadowOf(order).receiveResult(intent, shadowOf(form).getResultCode(), null);
        settle();
    }

    /** Opens the order screen that from asked for, then turns it to landscape as a device does. */
    private static ShopOrderActivity turned(Activity from) {
        // The configuration change can recreate the activity, so `c.get()` is read again after it
        // to return the screen as it is now.
        ActivityController<ShopOrderActivity> c = Robolectric.buildActivity(ShopOrderActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible();
        Configuration land = new Configuration(c.get().getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        c.configurationChange(land);
        settle();
        return c.get();
    }

    /**
     * Opens the order list from the mine tab's order entry.
     */
    private OrderManageActivity orders() {
        click(main, R.id.main_tab_3);
        click(main, R.id.own_layout_order);
        return next(main, OrderManageActivity.class);
    }

    /**
     * Taps the action button of a laid-out row and returns the labels of the dialog it opens.
     */
    private static List<String> actions(ListView list, int row) {
        tap(list.getChildAt(row).findViewById(R.id.order_do_something));
        return items();
    }

    private static List<String> items() {
        List<String> l = new ArrayList<>();
        // Reads the labels of the latest alert dialog, in display order.
        for (CharSequence c : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()) l.add(c.toString());
        return l;
    }

    private static void choose(String action) {
        // `action` must be one of the dialog's labels; `indexOf` returns -1 otherwise.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(items().indexOf(action));
        settle();
    }

    private static String orderScreen(String goods) {
        // Stores a one-unit sku 401 buy-now record at price `goods` and passes the same value as
        // the all-price extra, then returns the freight and total texts joined by `|`.
        PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.BuyNowShopMsg, "{\"skuId\":401,\"buyCount\":1,\"price\":\"" + goods + "\"}");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShopOrderActivity.class).putExtra(ShopOrderActivity.Shop_All_Price, goods);
        ShopOrderActivity a = Robolectric.buildActivity(ShopOrderActivity.class, i).setup().get();
        return text(a, R.id.order_freight) + "|" + text(a, R.id.order_total_money);
    }

    private static long place(long sku, int num, int payType) throws Exception {
        // payType 0 yields an unpaid order in state 0 and payType 2 yields one in state 1, as the
        // tests assert; the address is the same JSON that the buy screens show.
        String json = "{\"address\":" + ADDRESS + ",\"userId\":" + F.user.getUserId() + ",\"payType\":" + payType
                + ",\"fromCart\":false,\"orderItems\":[{\"skuId\":" + sku + ",\"num\":" + num + "}]}";
        assertTrue(JSON.parseObject(call("/api/user/order/place", json)).getBooleanValue("ok"));
        // Fetches a page of one order and takes its number, relying on the newest order coming
        // first, which the list tests also show.
        return result("/api/user/order/get?num=1", JSONObject.class).getJSONArray("orders").getJSONObject(0).getLongValue("orderNum");
    }

    private static JSONObject order(long orderNum) throws Exception {
        return result("/api/strawberry/order/detail?orderNum=" + orderNum, JSONObject.class);
    }

    /**
     * Polls the full order list until it holds exactly `n` orders, then returns it fresh, newest
     * first.
     */
    private static JSONArray waitForOrders(final int n) throws Exception {
        waitFor(n + " orders", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return result("/api/user/order/get", JSONObject.class).getJSONArray("orders").size() == n;
            }
        });
        return result("/api/user/order/get", JSONObject.class).getJSONArray("orders");
    }

    private static <T> T result(String path, Class<T> cls) throws Exception {
        JSONObject r = JSON.parseObject(call(path, null));
        // Fails with the whole answer as the message when `ok` is false, otherwise converts the
        // `result` field to `cls`.
        assertTrue(r.toString(), r.getBooleanValue("ok"));
        return r.getObject("result", cls);
    }

    /**
     * Only checks that the server answered `ok`, discarding the result.
     */
    private static void api(String path) throws Exception {
        result(path, Object.class);
    }

    /** Calls the backend replacement as the signed-in user, through the proxy setting. */
    private static String call(String path, String json) throws Exception {
        // Appends the user id with `&` when the path already has a query and with `?` otherwise,
        // for example `/api/user/order/get?num=1&userId=…`.
        HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.1" + path + (path.contains("?") ? "&" : "?") + "userId=" + F.user.getUserId()).openConnection();
        c.setRequestProperty("x-token", F.user.getToken());
        if (json != null) {
            // Sending a body makes `HttpURLConnection` issue a POST; calls without one stay GET.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes("UTF-8"));
        }
        // The `\A` delimiter makes the whole response one token, so this reads the body in full;
        // an empty body would throw `NoSuchElementException`.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    private static RecyclerView rows(ShopCartActivity cart) {
        return (RecyclerView) cart.findViewById(R.id.my_recycler_view);
    }

    private static void tap(View v) {
        // `performClick` returns true only when a click listener ran, so tapping a view without
        // one fails the test; the settle afterwards lets posted work finish.
        assertTrue(v.performClick());
        settle();
    }

    /**
     * The three `text` overloads look up an id in an activity, dialog or view and cast the result
     * to `TextView`; a non-text id fails with a cast error.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
