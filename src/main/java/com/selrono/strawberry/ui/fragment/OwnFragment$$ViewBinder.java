/*
 * Connects OwnFragment to its inflated layout: bind finds each required view by id in source,
 * casts it into the matching field on target, and gives tappable views a click listener that
 * forwards the tapped view to target.OnClick. unbind clears those fields again, so bind must run
 * before the fragment reads any of them, and unbind only once its view is gone.
 */
package com.selrono.strawberry.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selrono.strawberry.R;

public class OwnFragment$$ViewBinder<T extends OwnFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Ten views are stored in fields and ten receive click listeners. own_login_out_btn, own_layout
   * and own_layout_posts get both; the vip, order, official, update, about, privacy and go_login
   * views are only wired for clicks and never kept in a field. Every listener calls the same
   * OnClick, which tells the views apart by getId().
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the layout, putting the quoted description in
    // its message. castView throws if the view is not of the field's type. A renamed id or a
    // changed widget therefore fails here at bind time rather than later as a null field.
    view = finder.findRequiredView(source, R.id.own_face, "field 'own_face'");
    target.own_face = finder.castView(view, R.id.own_face, "field 'own_face'");
    view = finder.findRequiredView(source, R.id.own_nick, "field 'own_nick'");
    target.own_nick = finder.castView(view, R.id.own_nick, "field 'own_nick'");
    view = finder.findRequiredView(source, R.id.own_age, "field 'own_age'");
    target.own_age = finder.castView(view, R.id.own_age, "field 'own_age'");
    view = finder.findRequiredView(source, R.id.own_sex, "field 'own_sex'");
    target.own_sex = finder.castView(view, R.id.own_sex, "field 'own_sex'");
    view = finder.findRequiredView(source, R.id.own_login_out_btn, "field 'own_login_out_btn' and method 'OnClick'");
    target.own_login_out_btn = finder.castView(view, R.id.own_login_out_btn, "field 'own_login_out_btn'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has finished
    // dispatching, so a quick double tap does not open the same screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.own_layout, "field 'own_layout' and method 'OnClick'");
    target.own_layout = finder.castView(view, R.id.own_layout, "field 'own_layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.login_layout, "field 'login_layout'");
    target.login_layout = finder.castView(view, R.id.login_layout, "field 'login_layout'");
    view = finder.findRequiredView(source, R.id.vip_days, "field 'vip_days'");
    target.vip_days = finder.castView(view, R.id.vip_days, "field 'vip_days'");
    view = finder.findRequiredView(source, R.id.postCount, "field 'postCount'");
    target.postCount = finder.castView(view, R.id.postCount, "field 'postCount'");
    view = finder.findRequiredView(source, R.id.own_layout_posts, "field 'own_layout_posts' and method 'OnClick'");
    target.own_layout_posts = finder.castView(view, R.id.own_layout_posts, "field 'own_layout_posts'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.own_layout_vip, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.own_layout_order, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.own_layout_official, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.own_layout_update, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.own_layout_about, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.own_layout_privacy, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.go_login, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnClick(p0);
        }
      });
  }

  /**
   * Only the ten field-backed views are cleared; the click listeners set in bind are left on the
   * views.
   */
  @Override public void unbind(T target) {
    target.own_face = null;
    target.own_nick = null;
    target.own_age = null;
    target.own_sex = null;
    target.own_login_out_btn = null;
    target.own_layout = null;
    target.login_layout = null;
    target.vip_days = null;
    target.postCount = null;
    target.own_layout_posts = null;
  }
}
