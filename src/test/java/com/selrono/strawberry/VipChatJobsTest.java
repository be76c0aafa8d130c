package com.selrono.strawberry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.selrono.strawberry.dao.domain.community.PostsModel;
import com.selrono.strawberry.hxchat.others.ChatActivity;
import com.selrono.strawberry.ui.activity.ForumsDetailActivity;
import com.selrono.strawberry.ui.activity.OrderDetailsActivity;
import com.selrono.strawberry.ui.activity.OrderManageActivity;
import com.selrono.strawberry.ui.activity.PersonBuyVipActivity;
import com.selrono.strawberry.ui.activity.PersonInfoActivity;
import com.selrono.strawberry.ui.activity.ShopOrderActivity;
import com.selrono.strawberry.util.PropertiesUtil;
import com.selrono.strawberry.util.StrawberryUtil;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VipChatJobsTest extends AppTest {
    private static final long DAY = 24 * 3600 * 1000L;

    private MainActivity meTab(String phone) {
        MainActivity main = startApp();
        login(phone);
        click(main, R.id.main_tab_3);
        return main;
    }

    private PersonBuyVipActivity vipPage(MainActivity main) {
        click(main, R.id.own_layout_vip);
        return next(main, PersonBuyVipActivity.class);
    }

    private static View row(ListView lv, int i) {
        lv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        lv.layout(0, 0, 720, 4000);
        return lv.getChildAt(i);
    }

    private static int icon(View v, int id) {
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static void waitToast(final String text) throws Exception {
        waitFor(text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(toast());
            }
        });
    }

    /** Opens from the feed the newest post of the given author. */
    private static ForumsDetailActivity post(MainActivity main, long author) {
        click(main, R.id.main_tab_0);
        ListView feed = (ListView) main.findViewById(R.id.lv_community);
        for (int i = 0; i < feed.getAdapter().getCount(); i++) {
            if (((PostsModel) feed.getAdapter().getItem(i)).getUser().getUserId() == author) {
                feed.performItemClick(null, i, i);
                return next(main, ForumsDetailActivity.class);
            }
        }
        throw new AssertionError("no post of " + author);
    }

    /** Checks the latest dialog is BuyVipDialog and that its button opens PersonBuyVipActivity. */
    private static void buyVipDialogLeadsToVip(Activity from) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals("该功能仅限VIP用户使用，开通VIP后即可畅享", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        next(from, PersonBuyVipActivity.class);
    }

    /** The chat asked for, with toUserSex "2" as a String, as every caller sends it. */
    private static void chatOpened(Activity from, String userId, long caomeiID) {
        Intent i = shadowOf(from).peekNextStartedActivity();
        assertEquals(userId, i.getStringExtra("userId"));
        assertEquals("2", i.getStringExtra("toUserSex"));
        assertEquals(caomeiID, i.getLongExtra("caomeiID", 0));
    }

    @Test
    public void vipPackagesAreListedAndChosenAndOfflineOffersReload() {
        MainActivity main = meTab(newPhone("vip1"));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        PersonBuyVipActivity vip = vipPage(main);
        ListView lv = (ListView) vip.findViewById(R.id.vip_listView);
        assertEquals(View.GONE, lv.getVisibility());
        assertEquals("网络异常", toast());
        shadowOf(cm).setActiveNetworkInfo(online);
        answerNext("/api/strawberry/vip/package", null);
        click(vip, R.id.btn_Reload);
        assertEquals(View.VISIBLE, vip.findViewById(R.id.btn_Reload).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(vip, R.id.btn_Reload);
        assertEquals(View.VISIBLE, lv.getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.btn_Reload).getVisibility());
        assertEquals(4, lv.getAdapter().getCount());
        View first = row(lv, 0), hot = row(lv, 1);
        assertEquals("1个月VIP会员", ((TextView) first.findViewById(R.id.desc)).getText().toString());
        assertEquals("30元", ((TextView) first.findViewById(R.id.disPrice)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.hot).getVisibility());
        assertEquals(View.VISIBLE, hot.findViewById(R.id.hot).getVisibility());
        assertEquals(R.drawable.shop_order_pay_p, icon(first, R.id.icon_vip_pay));
        lv.performItemClick(hot, 1, 1);
        assertEquals(R.drawable.shop_order_pay, icon(first, R.id.icon_vip_pay));
        assertEquals(R.drawable.shop_order_pay_p, icon(hot, R.id.icon_vip_pay));
        View foot = row(lv, 3);
        assertTrue(foot.findViewById(R.id.layout_weixin).performClick());
        assertEquals(R.drawable.shop_order_pay_p, icon(foot, R.id.shop_order_ic_weixin));
        assertEquals(R.drawable.shop_order_pay, icon(foot, R.id.shop_order_ic_alipay));
        assertTrue(foot.findViewById(R.id.layout_alipay).performClick());
        assertEquals(R.drawable.shop_order_pay_p, icon(foot, R.id.shop_order_ic_alipay));
        assertEquals(R.drawable.shop_order_pay, icon(foot, R.id.shop_order_ic_weixin));
    }

    @Test
    public void buyVipAlipayAnswersUnpaidAndWechatSendsItsRequest() throws Exception {
        MainActivity main = meTab(newPhone("vip2"));
        PersonBuyVipActivity vip = vipPage(main);
        View foot = row((ListView) vip.findViewById(R.id.vip_listView), 3);
        assertTrue(foot.findViewById(R.id.btn_buy).performClick());
        settle();
        waitToast("支付失败");
        assertFalse(StrawberryUtil.isVip(F.user.getVipEndTime()));
        assertEquals("未开通", text(main, R.id.vip_days));
        WXAPIFactory.lastReq = null;
        assertTrue(foot.findViewById(R.id.layout_weixin).performClick());
        assertTrue(foot.findViewById(R.id.btn_buy).performClick());
        settle();
        assertNotNull("no WeChat request", WXAPIFactory.lastReq);
        assertEquals("wx0000000000000000", WXAPIFactory.lastReq.appId);
        assertEquals("Sign=WXPay", WXAPIFactory.lastReq.packageValue);
        assertTrue(WXAPIFactory.lastReq.prepayId.startsWith("wxV"));
        assertFalse(StrawberryUtil.isVip(F.user.getVipEndTime()));
    }

    @Test
    public void sixthCommentAndLockedPostsOfferVip() {
        MainActivity main = meTab(newPhone("gate"));
        ForumsDetailActivity detail = post(main, 10002);
        for (int i = 1; i <= 5; i++) {
            click(detail, R.id.ll_comment);
            assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_comment_bottom).getVisibility());
            type(detail, R.id.et_Comment, "第" + i + "条");
            click(detail, R.id.btn_send_comment);
            assertEquals("评论成功！", toast());
        }
        click(detail, R.id.ll_comment);
        assertEquals("非VIP用户一天只能评论5次", toast());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_comment_bottom).getVisibility());
        buyVipDialogLeadsToVip(detail);

        click(detail, R.id.iv_post_starter);
        PersonInfoActivity person = next(detail, PersonInfoActivity.class);
        assertEquals(View.VISIBLE, person.findViewById(R.id.iv_person_vip).getVisibility());
        ListView lv = (ListView) person.findViewById(R.id.lv_person_forums);
        assertEquals(2, lv.getAdapter().getCount());
        click(person, R.id.iv_person_vip);
        buyVipDialogLeadsToVip(person);
        assertEquals(2, lv.getAdapter().getCount());
    }

    @Test
    public void chatWithAPostsAuthorNotWithOneself() {
        MainActivity main = meTab("13800000001");
        ForumsDetailActivity own = post(main, 10001);
        click(own, R.id.ll_comment_chat);
        assertEquals("不能和自己聊天...", toast());
        assertNull(shadowOf(own).peekNextStartedActivity());

        ForumsDetailActivity other = post(main, 10003);
        click(other, R.id.ll_comment_chat);
        chatOpened(other, "sb10003", 10003);
        ChatActivity chat = next(other, ChatActivity.class);
        assertTrue(chat.findViewById(R.id.et_chat).isEnabled());
        type(chat, R.id.et_chat, "你好呀");
        chat.onSend(null);
        ListView lv = (ListView) chat.findViewById(R.id.lv_chat);
        EMMessage sent = (EMMessage) lv.getAdapter().getItem(lv.getAdapter().getCount() - 1);
        assertEquals("你好呀", sent.getText());
        assertEquals("sb10003", sent.getTo());
        assertEquals("", text(chat, R.id.et_chat));

        click(other, R.id.iv_post_starter);
        PersonInfoActivity person = next(other, PersonInfoActivity.class);
        click(person, R.id.ll_private_chat);
        chatOpened(person, "sb10003", 10003);
        chat = next(person, ChatActivity.class);
        lv = (ListView) chat.findViewById(R.id.lv_chat);
        assertEquals("你好呀", ((EMMessage) lv.getAdapter().getItem(lv.getAdapter().getCount() - 1)).getText());
        assertEquals(R.drawable.sex_women, icon(chat.findViewById(android.R.id.content), R.id.iv_chat_sex));
    }

    @Test
    public void customerServiceChatFromMeTabOrderDetailAndRefund() throws Exception {
        MainActivity main = meTab(newPhone("kf"));
        click(main, R.id.own_layout_official);
        chatOpened(main, "caomei_kf001", 0);
        ChatActivity chat = next(main, ChatActivity.class);
        assertEquals("客服", text(chat, R.id.title_name));
        assertEquals(R.drawable.sex_women, icon(chat.findViewById(android.R.id.content), R.id.iv_chat_sex));

        PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.ShopAddress,
                "{\"consignee\":\"李雷\",\"phone\":\"13900000000\",\"proCode\":\"110000\",\"cityCode\":\"110100\",\"areaCode\":\"110101\",\"detail\":\"1号\"}");
        PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.BuyNowShopMsg, "{\"skuId\":101,\"buyCount\":1,\"price\":\"39.90\"}");
        ShopOrderActivity order = Robolectric.buildActivity(ShopOrderActivity.class, new Intent(main, ShopOrderActivity.class)
                .putExtra(ShopOrderActivity.GoIntoId, 1).putExtra("fromCart", false).putExtra(ShopOrderActivity.Shop_All_Price, "39.90")).setup().get();
        click(order, R.id.layout_cash_on_delivery);
        click(order, R.id.submit_order);
        final Dialog placing = ShadowDialog.getLatestDialog();
        waitFor("the order placed", new Callable<Boolean>() {
            public Boolean call() {
                return !placing.isShowing();
            }
        });
        click(main, R.id.own_layout_order);
        OrderManageActivity manage = next(main, OrderManageActivity.class);
        ListView orders = (ListView) manage.findViewById(R.id.listView);
        assertEquals(1, orders.getAdapter().getCount());
        View row = orders.getAdapter().getView(0, null, orders);
        assertTrue(row.findViewById(R.id.shop_layout).performClick());
        OrderDetailsActivity detail = next(manage, OrderDetailsActivity.class);
        click(detail, R.id.layout_kefu);
        chatOpened(detail, "caomei_kf001", 0);
        next(detail, ChatActivity.class);

        assertTrue(row.findViewById(R.id.order_do_something).performClick());
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("申请退款", sheet.getListView().getAdapter().getItem(0));
        shadowOf(sheet).clickOnItem(0);
        chatOpened(manage, "support_account_001", 0);
        String orderNum = text(row.findViewById(R.id.order_number)).substring(3);
        ChatActivity refund = next(manage, ChatActivity.class);
        ListView lv = (ListView) refund.findViewById(R.id.lv_chat);
        assertEquals("我要退款，订单号是：" + orderNum, ((EMMessage) lv.getAdapter().getItem(lv.getAdapter().getCount() - 1)).getText());
        assertEquals(R.drawable.sex_women, icon(refund.findViewById(android.R.id.content), R.id.iv_chat_sex));
    }

    @Test
    public void unreadLabelCountsIncomingMessages() {
        EMChatManager.getInstance().logout(null);
        MainActivity main = meTab(newPhone("unread"));
        TextView badge = (TextView) main.findViewById(R.id.main_own_badge);
        assertEquals(View.GONE, badge.getVisibility());
        EMChatManager.getInstance().importMessage(new EMMessage("caomei_kf001", F.user.getHxNick(), "您好，有什么可以帮您？"));
        EMChatManager.getInstance().importMessage(new EMMessage("sb10002", F.user.getHxNick(), "在吗"));
        main.updateUnreadLabel();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        click(main, R.id.own_layout_official);
        ChatActivity chat = next(main, ChatActivity.class);
        ListView lv = (ListView) chat.findViewById(R.id.lv_chat);
        assertEquals("您好，有什么可以帮您？", ((EMMessage) lv.getAdapter().getItem(0)).getText());
        main.updateUnreadLabel();
        assertEquals("1", badge.getText().toString());
    }

    /** ChatActivity with a fresh user, as the post and profile screens open it. */
    private ChatActivity chatWithNewUser(Activity from) {
        long id = server.newUser("p" + System.nanoTime(), "p");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(from, ChatActivity.class)
                .putExtra("userId", "sb" + id).putExtra("caomeiID", id).putExtra("toUserSex", "1")).setup().get();
        settle();
        return chat;
    }

    @Test
    public void sixthChatPartnerOfADayIsRefused() {
        MainActivity main = meTab(newPhone("chatty"));
        for (int i = 1; i <= 5; i++) {
            assertTrue(chatWithNewUser(main).findViewById(R.id.et_chat).isEnabled());
        }
        ForumsDetailActivity detail = post(main, 10002);
        click(detail, R.id.ll_comment_chat);
        assertEquals("非VIP用户一天聊天人数不能超过五个", toast());
        assertNull(shadowOf(detail).peekNextStartedActivity());
        buyVipDialogLeadsToVip(detail);
        ChatActivity sixth = chatWithNewUser(main);
        assertFalse(sixth.findViewById(R.id.et_chat).isEnabled());
        assertEquals("非VIP用户一天聊天人数不能超过五个", toast());
        buyVipDialogLeadsToVip(sixth);
    }

    @Test
    public void isVipAndDaysLeft() {
        long now = System.currentTimeMillis();
        assertFalse(StrawberryUtil.isVip(0));
        assertFalse(StrawberryUtil.isVip(now - 1000));
        assertTrue(StrawberryUtil.isVip(now + 60000));
        assertEquals("未开通", StrawberryUtil.getSurplusTime(0));
        assertEquals("未开通", StrawberryUtil.getSurplusTime(now - DAY));
        assertEquals("剩余1天", StrawberryUtil.getSurplusTime(now + 60000));
        assertEquals("剩余3天", StrawberryUtil.getSurplusTime(now + 3 * DAY - 60000));
        assertEquals("剩余31天", StrawberryUtil.getSurplusTime(now + 30 * DAY + 60000));
    }

    @Test
    public void payResultsRefreshVipDaysFromTheServerOnlyWhenPaidOrPending() throws Exception {
        MainActivity main = meTab(newPhone("pay"));
        PersonBuyVipActivity vip = vipPage(main);
        View buy = row((ListView) vip.findViewById(R.id.vip_listView), 3).findViewById(R.id.btn_buy);
        TextView days = (TextView) main.findViewById(R.id.vip_days);
        String[][] cases = {{"9000", "支付成功", "未开通"}, {"8000", "支付结果确认中", "未开通"}, {"4000", "支付失败", "stale"}, {"6001", "支付失败", "stale"}};
        for (String[] c : cases) {
            days.setText("stale");
            PayTask.testResultStatus = c[0];
            assertTrue(buy.performClick());
            waitToast(c[1]);
            settle();
            assertEquals(c[0], c[2], days.getText().toString());
            ShadowToast.reset();
        }
        assertFalse(StrawberryUtil.isVip(F.user.getVipEndTime()));
    }
}
