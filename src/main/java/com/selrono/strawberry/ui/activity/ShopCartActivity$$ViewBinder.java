/*
 * Connects the shopping cart layout's container, back button and title to the activity's fields by
 * id; bind finds, casts and assigns each required view, and unbind nulls all three.
 */
package com.selrono.strawberry.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selrono.strawberry.R;

public class ShopCartActivity$$ViewBinder<T extends ShopCartActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // layout is the container that later receives the cart view.
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
  }

  @Override public void unbind(T target) {
    target.layout = null;
    target.back = null;
    target.title_name = null;
  }
}
