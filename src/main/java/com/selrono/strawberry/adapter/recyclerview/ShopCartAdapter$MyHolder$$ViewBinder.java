/*
 * Attaches the cart row holder to its inflated layout. bind looks up each view in source by
 * resource id, casts it to the type of the matching holder field and assigns it, and fails on any
 * id it cannot find. Two of the views also get click listeners that call back into the holder.
 * unbind nulls the same fields so the holder drops its view references. bind must run before any
 * holder field is read, and after unbind those fields are null again.
 */
package com.selrono.strawberry.adapter.recyclerview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrono.strawberry.R;

public class ShopCartAdapter$MyHolder$$ViewBinder<T extends ShopCartAdapter.MyHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each id is used only in the error raised when a lookup or
   * cast fails; it names the holder member that needed the view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_shopCart_item, "field 'layout_shopCart_item'");
    target.layout_shopCart_item = finder.castView(view, R.id.layout_shopCart_item, "field 'layout_shopCart_item'");
    view = finder.findRequiredView(source, R.id.chose, "field 'chose'");
    target.chose = finder.castView(view, R.id.chose, "field 'chose'");
    view = finder.findRequiredView(source, R.id.iv_chose, "field 'iv_chose'");
    target.iv_chose = finder.castView(view, R.id.iv_chose, "field 'iv_chose'");
    view = finder.findRequiredView(source, R.id.shop_icon, "field 'shop_icon'");
    target.shop_icon = finder.castView(view, R.id.shop_icon, "field 'shop_icon'");
    view = finder.findRequiredView(source, R.id.shop_name, "field 'shop_name'");
    target.shop_name = finder.castView(view, R.id.shop_name, "field 'shop_name'");
    view = finder.findRequiredView(source, R.id.shop_count, "field 'shop_count'");
    target.shop_count = finder.castView(view, R.id.shop_count, "field 'shop_count'");
    // shop_price is both a field and a click target, so one lookup serves the cast and the
    // listener below.
    view = finder.findRequiredView(source, R.id.shop_price, "field 'shop_price' and method 'shop_price'");
    target.shop_price = finder.castView(view, R.id.shop_price, "field 'shop_price'");
    // DebouncingOnClickListener ignores repeat clicks until the first one has been handled on the
    // main thread, so a quick double tap reaches shop_price once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shop_price();
        }
      });
    view = finder.findRequiredView(source, R.id.shop_meas, "field 'shop_meas'");
    target.shop_meas = finder.castView(view, R.id.shop_meas, "field 'shop_meas'");
    view = finder.findRequiredView(source, R.id.shop_delete, "field 'shop_delete'");
    target.shop_delete = finder.castView(view, R.id.shop_delete, "field 'shop_delete'");
    view = finder.findRequiredView(source, R.id.shop_chose_reduce, "field 'shop_chose_reduce'");
    target.shop_chose_reduce = finder.castView(view, R.id.shop_chose_reduce, "field 'shop_chose_reduce'");
    view = finder.findRequiredView(source, R.id.shop_chose_add, "field 'shop_chose_add'");
    target.shop_chose_add = finder.castView(view, R.id.shop_chose_add, "field 'shop_chose_add'");
    // layout_shopCart_item_center has a click handler but no holder field, so its view is looked
    // up only for the listener and has nothing to clear in unbind.
    view = finder.findRequiredView(source, R.id.layout_shopCart_item_center, "method 'layout_shopCart_item_center'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.layout_shopCart_item_center(
            p0
          );
        }
      });
  }

  /**
   * Only the eleven fields assigned in bind are cleared; the click listeners stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.layout_shopCart_item = null;
    target.chose = null;
    target.iv_chose = null;
    target.shop_icon = null;
    target.shop_name = null;
    target.shop_count = null;
    target.shop_price = null;
    target.shop_meas = null;
    target.shop_delete = null;
    target.shop_chose_reduce = null;
    target.shop_chose_add = null;
  }
}
