/*
 * Binds ModuleFragment's list and refresh views by id into its fields, and clears both fields
 * again in unbind.
 */
package com.selrono.strawberry.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.selrono.strawberry.R;

public class ModuleFragment$$ViewBinder<T extends ModuleFragment>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    View lvModuleView = finder.findRequiredView(source, R.id.lv_module, "field 'lv_module'");
    target.lv_module = finder.castView(lvModuleView, R.id.lv_module, "field 'lv_module'");
    // The refresh view is bound from id refresh_loading_more into the field vRefresh.
    View refreshView = finder.findRequiredView(source, R.id.refresh_loading_more, "field 'vRefresh'");
    target.vRefresh = finder.castView(refreshView, R.id.refresh_loading_more, "field 'vRefresh'");
  }

  @Override
  public void unbind(T target)
  {
    // Clears both bound views from the fragment.
    target.lv_module = null;
    target.vRefresh = null;
  }
}
