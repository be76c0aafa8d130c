/*
 * Connects the five @Bind fields of PersonInfoActivity to their views. bind looks up each id in
 * source through the finder, which fails with an error naming the field if a required view is
 * absent, then casts and stores the view in target. unbind sets the same five fields back to null
 * so the activity stops holding the views.
 */
package com.selrono.strawberry.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selrono.strawberry.R;

public class PersonInfoActivity$$ViewBinder<T extends com.selrono.strawberry.ui.activity.PersonInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The order of lookups does not matter; each view is looked up and cast before its field is set,
   * so a missing or wrongly typed view stops binding at that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_person_forums, "field 'lv_person_forums'");
    target.lv_person_forums = finder.castView(view, R.id.lv_person_forums, "field 'lv_person_forums'");
    view = finder.findRequiredView(source, R.id.ll_person_chat, "field 'll_person_chat'");
    target.ll_person_chat = finder.castView(view, R.id.ll_person_chat, "field 'll_person_chat'");
    view = finder.findRequiredView(source, R.id.ll_private_chat, "field 'll_private_chat'");
    target.ll_private_chat = finder.castView(view, R.id.ll_private_chat, "field 'll_private_chat'");
    view = finder.findRequiredView(source, R.id.ll_say_hello, "field 'll_say_hello'");
    target.ll_say_hello = finder.castView(view, R.id.ll_say_hello, "field 'll_say_hello'");
    view = finder.findRequiredView(source, R.id.iv_person_vip, "field 'iv_person_vip'");
    target.iv_person_vip = finder.castView(view, R.id.iv_person_vip, "field 'iv_person_vip'");
  }

  /**
   * Clears exactly the fields that bind set, and no others.
   */
  @Override public void unbind(T target) {
    target.lv_person_forums = null;
    target.ll_person_chat = null;
    target.ll_private_chat = null;
    target.ll_say_hello = null;
    target.iv_person_vip = null;
  }
}
