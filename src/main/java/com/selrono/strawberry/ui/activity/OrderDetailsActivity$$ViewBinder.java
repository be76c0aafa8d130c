/*
 * Connects OrderDetailsActivity to its inflated layout. bind looks up each view by resource id in
 * the given source, stores it in the matching field of the target, and attaches click listeners
 * that forward to the target's handler methods. unbind clears those fields again. Every lookup is
 * required and they run in a fixed sequence, so a layout missing one of these ids makes bind fail
 * at that id, before any later field is set. The listeners capture the same target that bind
 * received, so each stays tied to that activity instance.
 */
package com.selrono.strawberry.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrono.strawberry.R;

/**
 * Typed to T extends OrderDetailsActivity so that a subclass instance can be bound too, with every
 * field and handler resolved against the members the activity declares.
 */
public class OrderDetailsActivity$$ViewBinder<T extends OrderDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder decides how views are searched within source, and target receives the results; target
   * is final because the anonymous listeners below capture it.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; after each findRequiredView it holds the view that the
    // following cast and listener lines act on.
    View view;
    // The third argument only labels the member in the error raised when the id is absent from
    // source; it does not change which view is found.
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    // back is bound both as a field and as a click target, so the description names both, and the
    // listener goes on the same view object that was just stored.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a fast double tap on back calls target.back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.shop_peo_name, "field 'shop_peo_name'");
    target.shop_peo_name = finder.castView(view, R.id.shop_peo_name, "field 'shop_peo_name'");
    view = finder.findRequiredView(source, R.id.shop_peo_phone, "field 'shop_peo_phone'");
    target.shop_peo_phone = finder.castView(view, R.id.shop_peo_phone, "field 'shop_peo_phone'");
    view = finder.findRequiredView(source, R.id.shop_peo_address, "field 'shop_peo_address'");
    target.shop_peo_address = finder.castView(view, R.id.shop_peo_address, "field 'shop_peo_address'");
    view = finder.findRequiredView(source, R.id.shop_no_receipt_msg, "field 'shop_no_receipt_msg'");
    target.shop_no_receipt_msg = finder.castView(view, R.id.shop_no_receipt_msg, "field 'shop_no_receipt_msg'");
    // This handler receives the clicked view p0 because the activity's layout_location takes a
    // View parameter, while back and layout_kefu call no-argument handlers.
    view = finder.findRequiredView(source, R.id.layout_location, "field 'layout_location' and method 'layout_location'");
    target.layout_location = finder.castView(view, R.id.layout_location, "field 'layout_location'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layout_location(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shop_orders_layout, "field 'shop_orders_layout'");
    target.shop_orders_layout = finder.castView(view, R.id.shop_orders_layout, "field 'shop_orders_layout'");
    view = finder.findRequiredView(source, R.id.order_detail_layout, "field 'order_detail_layout'");
    target.order_detail_layout = finder.castView(view, R.id.order_detail_layout, "field 'order_detail_layout'");
    view = finder.findRequiredView(source, R.id.orderTime, "field 'orderTime'");
    target.orderTime = finder.castView(view, R.id.orderTime, "field 'orderTime'");
    view = finder.findRequiredView(source, R.id.payTime, "field 'payTime'");
    target.payTime = finder.castView(view, R.id.payTime, "field 'payTime'");
    view = finder.findRequiredView(source, R.id.shippedTime, "field 'shippedTime'");
    target.shippedTime = finder.castView(view, R.id.shippedTime, "field 'shippedTime'");
    view = finder.findRequiredView(source, R.id.completeTime, "field 'completeTime'");
    target.completeTime = finder.castView(view, R.id.completeTime, "field 'completeTime'");
    view = finder.findRequiredView(source, R.id.tv_orderNum, "field 'tv_orderNum'");
    target.tv_orderNum = finder.castView(view, R.id.tv_orderNum, "field 'tv_orderNum'");
    view = finder.findRequiredView(source, R.id.layout_order_time, "field 'layout_order_time'");
    target.layout_order_time = finder.castView(view, R.id.layout_order_time, "field 'layout_order_time'");
    // layout_kefu opens the support chat; like back, its handler takes no argument.
    view = finder.findRequiredView(source, R.id.layout_kefu, "field 'layout_kefu' and method 'layout_kefu'");
    target.layout_kefu = finder.castView(view, R.id.layout_kefu, "field 'layout_kefu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layout_kefu();
      }
    });
    view = finder.findRequiredView(source, R.id.order_freight, "field 'order_freight'");
    target.order_freight = finder.castView(view, R.id.order_freight, "field 'order_freight'");
    view = finder.findRequiredView(source, R.id.orderPrice, "field 'orderPrice'");
    target.orderPrice = finder.castView(view, R.id.orderPrice, "field 'orderPrice'");
    // The copy button's handler reads the saved order model from the target, so it works on the
    // data that postSuccess stored.
    view = finder.findRequiredView(source, R.id.order_number_copy, "field 'order_number_copy' and method 'order_number_copy'");
    target.order_number_copy = finder.castView(view, R.id.order_number_copy, "field 'order_number_copy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.order_number_copy(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.yunfei, "field 'yunfei'");
    target.yunfei = finder.castView(view, R.id.yunfei, "field 'yunfei'");
    view = finder.findRequiredView(source, R.id.shop_order_bottom_layout, "field 'shop_order_bottom_layout'");
    target.shop_order_bottom_layout = finder.castView(view, R.id.shop_order_bottom_layout, "field 'shop_order_bottom_layout'");
    view = finder.findRequiredView(source, R.id.pay_layout, "field 'pay_layout'");
    target.pay_layout = finder.castView(view, R.id.pay_layout, "field 'pay_layout'");
    view = finder.findRequiredView(source, R.id.shop_order_ic_alipay, "field 'shop_order_ic_alipay'");
    target.shop_order_ic_alipay = finder.castView(view, R.id.shop_order_ic_alipay, "field 'shop_order_ic_alipay'");
    view = finder.findRequiredView(source, R.id.shop_order_ic_weixin, "field 'shop_order_ic_weixin'");
    target.shop_order_ic_weixin = finder.castView(view, R.id.shop_order_ic_weixin, "field 'shop_order_ic_weixin'");
    view = finder.findRequiredView(source, R.id.shop_order_ic_cash_on_delivery, "field 'shop_order_ic_cash_on_delivery'");
    target.shop_order_ic_cash_on_delivery = finder.castView(view, R.id.shop_order_ic_cash_on_delivery, "field 'shop_order_ic_cash_on_delivery'");
    // Tapping this button makes the target append the order items beyond the first two and then
    // hide the button.
    view = finder.findRequiredView(source, R.id.shop_order_show_all_orders, "field 'shop_order_show_all_orders' and method 'shop_order_show_all_orders'");
    target.shop_order_show_all_orders = finder.castView(view, R.id.shop_order_show_all_orders, "field 'shop_order_show_all_orders'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shop_order_show_all_orders(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_total_money, "field 'order_total_money'");
    target.order_total_money = finder.castView(view, R.id.order_total_money, "field 'order_total_money'");
    // From here on, views are looked up only for their click handlers, so no field is assigned and
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.layout_alipay, "method 'layout_alipay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layout_alipay(p0);
      }
    });
    // layout_weixin and layout_cash_on_delivery follow the same pattern as layout_alipay, each
    // making the target select a different PayType.
    view = finder.findRequiredView(source, R.id.layout_weixin, "method 'layout_weixin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layout_weixin(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_cash_on_delivery, "method 'layout_cash_on_delivery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layout_cash_on_delivery(p0);
      }
    });
    // submit_order calls a no-argument handler that sends the selected pay code together with the
    // order number.
    view = finder.findRequiredView(source, R.id.submit_order, "method 'submit_order'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit_order();
      }
    });
  }

  /**
   * unbind sets all 27 bound fields to null so the activity no longer holds those views; the
   * listeners stay on the views, and the four method-only views never had fields.
   */
  @Override
  public void unbind(T target) {
    target.title_name = null;
    target.back = null;
    target.shop_peo_name = null;
    target.shop_peo_phone = null;
    target.shop_peo_address = null;
    target.shop_no_receipt_msg = null;
    target.layout_location = null;
    target.shop_orders_layout = null;
    target.order_detail_layout = null;
    target.orderTime = null;
    target.payTime = null;
    target.shippedTime = null;
    target.completeTime = null;
    target.tv_orderNum = null;
    target.layout_order_time = null;
    target.layout_kefu = null;
    target.order_freight = null;
    target.orderPrice = null;
    target.order_number_copy = null;
    target.yunfei = null;
    target.shop_order_bottom_layout = null;
    target.pay_layout = null;
    target.shop_order_ic_alipay = null;
    target.shop_order_ic_weixin = null;
    target.shop_order_ic_cash_on_delivery = null;
    target.shop_order_show_all_orders = null;
    target.order_total_money = null;
  }
}
