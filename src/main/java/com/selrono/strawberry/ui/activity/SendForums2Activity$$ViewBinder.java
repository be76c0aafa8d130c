/*
 * Connects the step-two posting layout to its activity fields: the header back button, title and
 * publish button, the board image and labels, and the title and content inputs. bind finds each
 * required view by id in the source, casts it to the field's declared type and assigns it, failing
 * on a missing id; unbind clears all eight fields.
 */
package com.selrono.strawberry.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selrono.strawberry.R;

public class SendForums2Activity$$ViewBinder<T extends SendForums2Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    // The shared header id more becomes the sendForums publish button here.
    view = finder.findRequiredView(source, R.id.more, "field 'sendForums'");
    target.sendForums = finder.castView(view, R.id.more, "field 'sendForums'");
    view = finder.findRequiredView(source, R.id.iv_face, "field 'iv_face'");
    target.iv_face = finder.castView(view, R.id.iv_face, "field 'iv_face'");
    view = finder.findRequiredView(source, R.id.tv_send_module_title, "field 'tv_send_module_title'");
    target.tv_send_module_title = finder.castView(view, R.id.tv_send_module_title, "field 'tv_send_module_title'");
    view = finder.findRequiredView(source, R.id.tv_send_module_content, "field 'tv_send_module_content'");
    target.tv_send_module_content = finder.castView(view, R.id.tv_send_module_content, "field 'tv_send_module_content'");
    view = finder.findRequiredView(source, R.id.et_post_title, "field 'et_post_title'");
    target.et_post_title = finder.castView(view, R.id.et_post_title, "field 'et_post_title'");
    view = finder.findRequiredView(source, R.id.et_post_content, "field 'et_post_content'");
    target.et_post_content = finder.castView(view, R.id.et_post_content, "field 'et_post_content'");
  }

  /**
   * After this the activity holds no view references, and any later use of these fields sees null.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title_name = null;
    target.sendForums = null;
    target.iv_face = null;
    target.tv_send_module_title = null;
    target.tv_send_module_content = null;
    target.et_post_title = null;
    target.et_post_content = null;
  }
}
