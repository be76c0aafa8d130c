/*
 * Binds the fragment's layout field to the view with id R.id.layout, failing if that view is
 * missing. unbind clears the field again so the fragment keeps no reference to a destroyed view.
 */
package com.selrono.strawberry.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selrono.strawberry.R;

public class ShopCartFragment$$ViewBinder<T extends ShopCartFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
  }

  @Override public void unbind(T target) {
    target.layout = null;
  }
}
