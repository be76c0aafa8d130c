/*
 * Binds the order screen's views and click handlers onto a ShopOrderActivity and releases the view
 * fields afterwards. bind looks up each view by resource id, casts it into the matching target
 * field, and where the screen reacts to taps it sets a debouncing click listener that calls the
 * target's handler. unbind nulls the fourteen view fields that bind assigned. bind must run before
 * any of those fields or handlers are used, and unbind is its counterpart once the views are gone.
 */
package com.selrono.strawberry.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrono.strawberry.R;

/**
 * T is bounded by ShopOrderActivity so the binder can write that class's package-visible view
 * fields and call its handler methods directly.
 */
public class ShopOrderActivity$$ViewBinder<T extends ShopOrderActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * Every lookup is required, so a layout missing any of these ids fails here with the quoted
	 * description instead of leaving a null field. The description strings name both a field and a
	 * method when one view is used for both.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// A single local is reused for each lookup, and each listener is set on the view just
		// found, so a listener line must stay directly after the lookup it belongs to.
		View view;
		view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
		target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
		view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
		target.back = finder.castView(view, R.id.back, "field 'back'");
		// A debouncing listener suppresses rapid repeated taps, so a double tap on back calls
		// back() once; back takes no argument, so the clicked view is dropped.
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
		view = finder.findRequiredView(source, R.id.shop_orders_layout, "field 'shop_orders_layout'");
		target.shop_orders_layout = finder.castView(view, R.id.shop_orders_layout, "field 'shop_orders_layout'");
		view = finder.findRequiredView(source, R.id.shop_order_ic_alipay, "field 'shop_order_ic_alipay'");
		target.shop_order_ic_alipay = finder.castView(view, R.id.shop_order_ic_alipay, "field 'shop_order_ic_alipay'");
		view = finder.findRequiredView(source, R.id.shop_order_ic_weixin, "field 'shop_order_ic_weixin'");
		target.shop_order_ic_weixin = finder.castView(view, R.id.shop_order_ic_weixin, "field 'shop_order_ic_weixin'");
		view = finder.findRequiredView(source, R.id.shop_order_ic_cash_on_delivery, "field 'shop_order_ic_cash_on_delivery'");
		target.shop_order_ic_cash_on_delivery = finder.castView(view, R.id.shop_order_ic_cash_on_delivery, "field 'shop_order_ic_cash_on_delivery'");
		view = finder.findRequiredView(source, R.id.shop_order_show_all_orders, "field 'shop_order_show_all_orders' and method 'shop_order_show_all_orders'");
		target.shop_order_show_all_orders = finder.castView(view, R.id.shop_order_show_all_orders, "field 'shop_order_show_all_orders'");
		// Unlike back, this handler takes the clicked view, so p0 is passed through.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.shop_order_show_all_orders(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.order_total_money, "field 'order_total_money'");
		target.order_total_money = finder.castView(view, R.id.order_total_money, "field 'order_total_money'");
		view = finder.findRequiredView(source, R.id.leave_message, "field 'leave_message'");
		target.leave_message = finder.castView(view, R.id.leave_message, "field 'leave_message'");
		view = finder.findRequiredView(source, R.id.order_freight, "field 'order_freight'");
		target.order_freight = finder.castView(view, R.id.order_freight, "field 'order_freight'");
		// These five views get no field on the target; they are looked up only to attach a click
		// handler.
		view = finder.findRequiredView(source, R.id.layout_location, "method 'layout_location'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.layout_location(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.layout_alipay, "method 'layout_alipay'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.layout_alipay(p0);
			}
		});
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
		// submit_order takes no argument, so the tapped view is not passed.
		view = finder.findRequiredView(source, R.id.submit_order, "method 'submit_order'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.submit_order();
			}
		});
	}

	/**
	 * Only the fields are cleared; the click listeners set in bind stay on the views.
	 */
	@Override
	public void unbind(T target) {
		target.title_name = null;
		target.back = null;
		target.shop_peo_name = null;
		target.shop_peo_phone = null;
		target.shop_peo_address = null;
		target.shop_no_receipt_msg = null;
		target.shop_orders_layout = null;
		target.shop_order_ic_alipay = null;
		target.shop_order_ic_weixin = null;
		target.shop_order_ic_cash_on_delivery = null;
		target.shop_order_show_all_orders = null;
		target.order_total_money = null;
		target.leave_message = null;
		target.order_freight = null;
	}
}
