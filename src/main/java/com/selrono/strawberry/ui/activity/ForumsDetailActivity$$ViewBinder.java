/*
 * Copies ForumsDetailActivity's view references out of an inflated layout and clears them again,
 * following ButterKnife's ViewBinder contract. bind resolves each resource id with the Finder,
 * casts the view to the type of the matching field and assigns it on the target. unbind nulls
 * those same fields so the activity no longer holds its views. Each id handled here pairs with one
 * @Bind field on the activity, so adding, renaming or retyping such a field means changing both
 * places.
 */
package com.selrono.strawberry.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selrono.strawberry.R;

public class ForumsDetailActivity$$ViewBinder<T extends ForumsDetailActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * source is whatever the Finder searches for ids. findRequiredView fails with an exception
   * naming the quoted field description when an id is absent, so every one of these views must
   * exist in the inflated layout. castView converts to the field's declared type, inferred from
   * the assignment, so a layout widget of a different class also fails here rather than at first
   * use.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each lookup is immediately followed by its cast,
    // so each pair of lines must stay together.
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    view = finder.findRequiredView(source, R.id.lv_hot_reply, "field 'lv_hot_reply'");
    target.lv_hot_reply = finder.castView(view, R.id.lv_hot_reply, "field 'lv_hot_reply'");
    view = finder.findRequiredView(source, R.id.tv_reply_hot_count, "field 'tv_reply_hot_count'");
    target.tv_reply_hot_count = finder.castView(view, R.id.tv_reply_hot_count, "field 'tv_reply_hot_count'");
    view = finder.findRequiredView(source, R.id.lv_all_reply, "field 'lv_all_reply'");
    target.lv_all_reply = finder.castView(view, R.id.lv_all_reply, "field 'lv_all_reply'");
    view = finder.findRequiredView(source, R.id.tv_reply_all_count, "field 'tv_reply_all_count'");
    target.tv_reply_all_count = finder.castView(view, R.id.tv_reply_all_count, "field 'tv_reply_all_count'");
    view = finder.findRequiredView(source, R.id.tv_forums_title, "field 'tv_forums_title'");
    target.tv_forums_title = finder.castView(view, R.id.tv_forums_title, "field 'tv_forums_title'");
    view = finder.findRequiredView(source, R.id.iv_post_starter, "field 'iv_post_starter'");
    target.iv_post_starter = finder.castView(view, R.id.iv_post_starter, "field 'iv_post_starter'");
    view = finder.findRequiredView(source, R.id.tv_send_forums_user_name, "field 'tv_send_forums_user_name'");
    target.tv_send_forums_user_name = finder.castView(view, R.id.tv_send_forums_user_name, "field 'tv_send_forums_user_name'");
    view = finder.findRequiredView(source, R.id.iv_user_heard, "field 'iv_user_heard'");
    target.iv_user_heard = finder.castView(view, R.id.iv_user_heard, "field 'iv_user_heard'");
    view = finder.findRequiredView(source, R.id.tv_user_city, "field 'tv_user_city'");
    target.tv_user_city = finder.castView(view, R.id.tv_user_city, "field 'tv_user_city'");
    view = finder.findRequiredView(source, R.id.tv_user_state, "field 'tv_user_state'");
    target.tv_user_state = finder.castView(view, R.id.tv_user_state, "field 'tv_user_state'");
    view = finder.findRequiredView(source, R.id.tv_forums_time, "field 'tv_forums_time'");
    target.tv_forums_time = finder.castView(view, R.id.tv_forums_time, "field 'tv_forums_time'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_bottom = finder.castView(view, R.id.ll_bottom, "field 'll_bottom'");
    view = finder.findRequiredView(source, R.id.ll_comment_bottom, "field 'll_comment_bottom'");
    target.ll_comment_bottom = finder.castView(view, R.id.ll_comment_bottom, "field 'll_comment_bottom'");
    view = finder.findRequiredView(source, R.id.ll_comment_chat, "field 'll_comment_chat'");
    target.ll_comment_chat = finder.castView(view, R.id.ll_comment_chat, "field 'll_comment_chat'");
    view = finder.findRequiredView(source, R.id.ll_comment, "field 'll_comment'");
    target.ll_comment = finder.castView(view, R.id.ll_comment, "field 'll_comment'");
    // The id is spelled et_Comment while the field is etComment; the description string follows
    // the field name, and that is what an error message will show.
    view = finder.findRequiredView(source, R.id.et_Comment, "field 'etComment'");
    target.etComment = finder.castView(view, R.id.et_Comment, "field 'etComment'");
    view = finder.findRequiredView(source, R.id.btn_send_comment, "field 'btn_send_comment'");
    target.btn_send_comment = finder.castView(view, R.id.btn_send_comment, "field 'btn_send_comment'");
    view = finder.findRequiredView(source, R.id.lv_content, "field 'lv_content'");
    target.lv_content = finder.castView(view, R.id.lv_content, "field 'lv_content'");
    view = finder.findRequiredView(source, R.id.ll_loading_more, "field 'll_loading_more'");
    target.ll_loading_more = finder.castView(view, R.id.ll_loading_more, "field 'll_loading_more'");
  }

  /**
   * Sets to null every field that bind assigned, all twenty-one of them, so a field left out of
   * this list would still reference its view after unbinding.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title_name = null;
    target.lv_hot_reply = null;
    target.tv_reply_hot_count = null;
    target.lv_all_reply = null;
    target.tv_reply_all_count = null;
    target.tv_forums_title = null;
    target.iv_post_starter = null;
    target.tv_send_forums_user_name = null;
    target.iv_user_heard = null;
    target.tv_user_city = null;
    target.tv_user_state = null;
    target.tv_forums_time = null;
    target.ll_bottom = null;
    target.ll_comment_bottom = null;
    target.ll_comment_chat = null;
    target.ll_comment = null;
    target.etComment = null;
    target.btn_send_comment = null;
    target.lv_content = null;
    target.ll_loading_more = null;
  }
}
