/*
 * Binds the views that CommunityFragment declares with @Bind by looking each one up by id in the
 * given source, casting it and storing it in the fragment's field. unbind clears the same five
 * fields.
 */
package com.selrono.strawberry.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.selrono.strawberry.R;

public class CommunityFragment$$ViewBinder<T extends CommunityFragment>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // Each view is looked up as required. The description names the target field, so a missing
    // view is reported with that field name rather than the id.
    View lvCommunityView = finder.findRequiredView(source, R.id.lv_community, "field 'lv_community'");
    target.lv_community = finder.castView(lvCommunityView, R.id.lv_community, "field 'lv_community'");
    View txPlateView = finder.findRequiredView(source, R.id.tx_plate, "field 'tx_plate'");
    target.tx_plate = finder.castView(txPlateView, R.id.tx_plate, "field 'tx_plate'");
    View sendForumsView = finder.findRequiredView(source, R.id.iv_send_forums, "field 'iv_send_forums'");
    target.iv_send_forums = finder.castView(sendForumsView, R.id.iv_send_forums, "field 'iv_send_forums'");
    View msgPointView = finder.findRequiredView(source, R.id.system_msg_point, "field 'system_msg_point'");
    target.system_msg_point = finder.castView(msgPointView, R.id.system_msg_point, "field 'system_msg_point'");
    // The field vRefresh is filled from the id refresh_loading_more, so the description uses the
    // field's name, not the id's.
    View refreshView = finder.findRequiredView(source, R.id.refresh_loading_more, "field 'vRefresh'");
    target.vRefresh = finder.castView(refreshView, R.id.refresh_loading_more, "field 'vRefresh'");
  }

  @Override
  public void unbind(T target)
  {
    // Setting the fields to null drops the fragment's references to the views bound above.
    target.lv_community = null;
    target.tx_plate = null;
    target.iv_send_forums = null;
    target.system_msg_point = null;
    target.vRefresh = null;
  }
}
