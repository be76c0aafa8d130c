/*
 * Copies five views from the layout into the matching fields of ModulePostsActivity and clears
 * them again on unbind. Each field is found by id with findRequiredView, which fails with the
 * quoted field name if the id is absent, and is then cast to the field's type with castView.
 * unbind sets the same five fields to null.
 */
package com.selrono.strawberry.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrono.strawberry.R;
import com.selrono.strawberry.view.VRefresh;

public class ModulePostsActivity$$ViewBinder<T extends com.selrono.strawberry.ui.activity.ModulePostsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    view = finder.findRequiredView(source, R.id.lv_community, "field 'lv_community'");
    target.lv_community = finder.castView(view, R.id.lv_community, "field 'lv_community'");
    // The id refresh_loading_more fills the field vRefresh, so the quoted name follows the field,
    // not the id.
    view = finder.findRequiredView(source, R.id.refresh_loading_more, "field 'vRefresh'");
    target.vRefresh = finder.castView(view, R.id.refresh_loading_more, "field 'vRefresh'");
    view = finder.findRequiredView(source, R.id.iv_send_forums, "field 'iv_send_forums'");
    target.iv_send_forums = finder.castView(view, R.id.iv_send_forums, "field 'iv_send_forums'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title_name = null;
    target.lv_community = null;
    target.vRefresh = null;
    target.iv_send_forums = null;
  }
}
