/*
 * Connects ShopCommodityFragment's annotated view fields and click handlers to views in its
 * inflated layout. bind looks up each id with findRequiredView, which fails when the id is absent.
 * It casts each view to its field's type where needed and attaches DebouncingOnClickListener
 * instances that forward clicks to the fragment's handler methods. unbind nulls every field that
 * bind stored, so the fragment stops referencing the view hierarchy. The click listeners stay
 * attached to the views themselves.
 */
package com.selrono.strawberry.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrono.strawberry.R;

public class ShopCommodityFragment$$ViewBinder<T extends ShopCommodityFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.title_bg, "field 'title_bg'");
    target.title_bg = finder.castView(view, R.id.title_bg, "field 'title_bg'");
    view = finder.findRequiredView(source, R.id.divider1, "field 'divider1'");
    // divider1 and layout_dark are declared as plain View, so the found view is stored without a
    // cast.
    target.divider1 = view;
    view = finder.findRequiredView(source, R.id.shop_return_top, "field 'shop_return_top' and method 'shop_return_top'");
    target.shop_return_top = finder.castView(view, R.id.shop_return_top, "field 'shop_return_top'");
    // The debouncing listener suppresses rapid repeated clicks, so a quick double tap reaches
    // shop_return_top only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.shop_return_top(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    view = finder.findRequiredView(source, R.id.shop_cart, "field 'shop_cart' and method 'shop_cart'");
    target.shop_cart = finder.castView(view, R.id.shop_cart, "field 'shop_cart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.shop_cart(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shop_img_new, "field 'shop_img_new'");
    target.shop_img_new = finder.castView(view, R.id.shop_img_new, "field 'shop_img_new'");
    view = finder.findRequiredView(source, R.id.layout_main_body, "field 'layout_main_body'");
    target.layout_main_body = finder.castView(view, R.id.layout_main_body, "field 'layout_main_body'");
    view = finder.findRequiredView(source, R.id.layout_dark, "field 'layout_dark'");
    target.layout_dark = view;
    // shop_back, tv_kefu, shop_add_cart and shop_buy have click handlers only, so the view found
    // for them is not stored on the target.
    view = finder.findRequiredView(source, R.id.shop_back, "method 'shop_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.shop_back(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_kefu, "method 'tv_kefu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.tv_kefu(p0);
      }
    });
    // shop_add_cart and shop_buy both call shop_add_cart_or_buy, which tells them apart by the
    // clicked view's id.
    view = finder.findRequiredView(source, R.id.shop_add_cart, "method 'shop_add_cart_or_buy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.shop_add_cart_or_buy(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shop_buy, "method 'shop_add_cart_or_buy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.shop_add_cart_or_buy(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here; the listeners registered in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.title_bg = null;
    target.divider1 = null;
    target.shop_return_top = null;
    target.title_name = null;
    target.shop_cart = null;
    target.shop_img_new = null;
    target.layout_main_body = null;
    target.layout_dark = null;
  }
}
