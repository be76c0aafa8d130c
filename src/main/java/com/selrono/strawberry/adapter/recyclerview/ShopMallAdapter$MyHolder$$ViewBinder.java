/*
 * Fills the mall cell holder's image and container fields from the item layout by id, failing if
 * either id is missing, and nulls both on unbind; the holder's three text views are looked up in
 * its own constructor instead.
 */
package com.selrono.strawberry.adapter.recyclerview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selrono.strawberry.R;

public class ShopMallAdapter$MyHolder$$ViewBinder<T extends ShopMallAdapter.MyHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shop_item_view, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.shop_item_view, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.layout_shop_item, "field 'layout_shop_item'");
    target.layout_shop_item = finder.castView(view, R.id.layout_shop_item, "field 'layout_shop_item'");
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
    target.layout_shop_item = null;
  }
}
