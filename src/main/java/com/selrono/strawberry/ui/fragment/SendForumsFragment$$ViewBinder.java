/*
 * Stores the required ListView lv_module from the inflated view in SendForumsFragment's field;
 * bind throws if the id is missing or the view cannot be cast, and unbind sets the field back to
 * null.
 */
package com.selrono.strawberry.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.selrono.strawberry.R;

public class SendForumsFragment$$ViewBinder<T extends SendForumsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_module, "field 'lv_module'");
    target.lv_module = finder.castView(view, R.id.lv_module, "field 'lv_module'");
  }

  @Override public void unbind(T target) {
    target.lv_module = null;
  }
}
