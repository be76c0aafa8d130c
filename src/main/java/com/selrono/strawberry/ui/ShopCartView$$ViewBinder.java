/*
 * Wires ShopCartView to its layout. Each annotated field is filled with the view of its id from
 * source, and each clickable view gets a debounced listener that calls the matching handler on the
 * target. bind must run before any of these fields or handlers are used. unbind clears the fields
 * afterwards.
 */
package com.selrono.strawberry.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrono.strawberry.R;

public class ShopCartView$$ViewBinder<T extends ShopCartView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required and then cast to the field's type. The description string names the
   * field and method so a missing or mismatched view can be reported by name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_none, "field 'layout_none'");
    target.layout_none = finder.castView(view, R.id.layout_none, "field 'layout_none'");
    view = finder.findRequiredView(source, R.id.shop_none_img, "field 'shop_none_img'");
    target.shop_none_img = finder.castView(view, R.id.shop_none_img, "field 'shop_none_img'");
    // shop_none_text and shop_cart_btn both call goto_shop_mall, so the text and the button share
    // one action.
    view = finder.findRequiredView(source, R.id.shop_none_text, "field 'shop_none_text' and method 'goto_shop_mall'");
    target.shop_none_text = finder.castView(view, R.id.shop_none_text, "field 'shop_none_text'");
    // ButterKnife's debouncing listener ignores a further click that arrives before the previous
    // one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goto_shop_mall(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shop_cart_btn, "field 'shop_cart_btn' and method 'goto_shop_mall'");
    target.shop_cart_btn = finder.castView(view, R.id.shop_cart_btn, "field 'shop_cart_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goto_shop_mall(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.my_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeContainer'");
    target.mSwipeContainer = finder.castView(view, R.id.swipe_container, "field 'mSwipeContainer'");
    view = finder.findRequiredView(source, R.id.order_bottom_layout, "field 'order_bottom_layout' and method 'order_bottom_layout'");
    target.order_bottom_layout = finder.castView(view, R.id.order_bottom_layout, "field 'order_bottom_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.order_bottom_layout(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_chose, "field 'iv_chose' and method 'iv_chose'");
    target.iv_chose = finder.castView(view, R.id.iv_chose, "field 'iv_chose'");
    // The iv_chose handler takes no argument, so the clicked view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.iv_chose();
      }
    });
    view = finder.findRequiredView(source, R.id.shopTotal, "field 'shopTotal'");
    target.shopTotal = finder.castView(view, R.id.shopTotal, "field 'shopTotal'");
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btn_sure' and method 'btn_sure'");
    target.btn_sure = finder.castView(view, R.id.btn_sure, "field 'btn_sure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btn_sure(p0);
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.layout_none = null;
    target.shop_none_img = null;
    target.shop_none_text = null;
    target.shop_cart_btn = null;
    target.recyclerView = null;
    target.mSwipeContainer = null;
    target.order_bottom_layout = null;
    target.iv_chose = null;
    target.shopTotal = null;
    target.btn_sure = null;
  }
}
