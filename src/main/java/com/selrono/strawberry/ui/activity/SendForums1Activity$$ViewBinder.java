/*
 * Connects the step-one posting layout's views to the activity's fields by resource id and clears
 * them again. bind finds each required view in the source, casts it to the field's type and stores
 * it; unbind sets the same three fields to null.
 */
package com.selrono.strawberry.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selrono.strawberry.R;

public class SendForums1Activity$$ViewBinder<T extends SendForums1Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    // The view with id more is stored as sendNext, the next-step button.
    view = finder.findRequiredView(source, R.id.more, "field 'sendNext'");
    target.sendNext = finder.castView(view, R.id.more, "field 'sendNext'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title_name = null;
    target.sendNext = null;
  }
}
