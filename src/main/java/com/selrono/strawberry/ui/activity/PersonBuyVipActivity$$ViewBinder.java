/*
 * Attaches a PersonBuyVipActivity to its layout by finding each required view id in source and
 * casting it into the target's field. Clicks on btn_Reload and back go through a debounced
 * listener to target.OnClick, which drops rapid repeat taps. unbind nulls the four fields bound
 * here.
 */
package com.selrono.strawberry.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrono.strawberry.R;

public class PersonBuyVipActivity$$ViewBinder<T extends PersonBuyVipActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vip_listView, "field 'vip_listView'");
    target.vip_listView = finder.castView(view, R.id.vip_listView, "field 'vip_listView'");
    // btn_Reload is both a field and a click source, so it is stored first and then given the
    // listener that calls OnClick.
    view = finder.findRequiredView(source, R.id.btn_Reload, "field 'btn_Reload' and method 'OnClick'");
    target.btn_Reload = finder.castView(view, R.id.btn_Reload, "field 'btn_Reload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'OnClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
  }

  /**
   * Footer views that the activity creates itself are not bound here, so only these four fields
   * are cleared.
   */
  @Override public void unbind(T target) {
    target.vip_listView = null;
    target.btn_Reload = null;
    target.back = null;
    target.title_name = null;
  }
}
