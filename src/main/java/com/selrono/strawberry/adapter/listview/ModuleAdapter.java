/*
 * Backs a list of boards (PlateModel) shown in ModuleFragment. Each row shows a name, a shortened
 * abstract, a follow button and a circular image. Rows are recycled through a ViewHolder stored in
 * the view's tag, so getView rewrites every field on each bind. setData swaps the list and addData
 * appends to it, and both refresh the list view. Tapping the button starts an InterestTask for
 * that row's board when F.user is set, and otherwise opens LoginActivity.
 */
package com.selrono.strawberry.adapter.listview;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrono.strawberry.F;
import com.selrono.strawberry.R;
import com.selrono.strawberry.dao.domain.community.PlateModel;
import com.selrono.strawberry.task.InterestTask;
import com.selrono.strawberry.ui.activity.LoginActivity;
import com.selrono.strawberry.ui.fragment.ModuleFragment;
import com.selrono.strawberry.util.ImageUtil;
import com.selrono.strawberry.util.glide.GlideCircleTransform;
import com.selrono.strawberry.util.glide.GlideImageUtil;

import java.util.List;

/**
 * 模块的Adapter
 */
public class ModuleAdapter extends BaseAdapter {

    /**
     * Reassigned from the parent's context whenever a new row is inflated; no other method reads
     * it.
     */
    LayoutInflater inflater=null;

    /**
     * Holds the list reference that was passed in, not a copy, so addData writes into this same
     * list. It may be null, which getCount reports as zero rows.
     */
    List<PlateModel> moduleLists;

    private ModuleFragment fragment;

    public ModuleAdapter(ModuleFragment fragment, List<PlateModel> moduleLists) {
        this.fragment = fragment;
        this.moduleLists = moduleLists;
    }

    public void setData(List<PlateModel> moduleLists) {
        this.moduleLists = moduleLists;
        notifyDataSetChanged();
    }

    /**
     * Requires the constructor or setData to have supplied a non-null list; appending to null
     * throws NullPointerException.
     */
    public void addData(List<PlateModel> moduleLists) {
        this.moduleLists.addAll(moduleLists);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return moduleLists ==null?0: moduleLists.size();
    }

    @Override
    public PlateModel getItem(int position) {
        // Returns null when the list is null or empty. Any other position goes straight to
        // List.get, so an out-of-range position throws.
        return moduleLists ==null|| moduleLists.size() ==0?null: moduleLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift after setData or any change in order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        final PlateModel plate=getItem(position);
        // A null convertView means a fresh row: inflate it, look up its views once and keep them
        // in the tag for later reuse.
        if(convertView==null){
            inflater=LayoutInflater.from(parent.getContext());
            convertView=inflater.inflate(R.layout.module_list_item, null);
            mHolder=new ViewHolder();
            mHolder.iv_module= (ImageView) convertView.findViewById(R.id.iv_module);
            mHolder.tv_module_title= (TextView) convertView.findViewById(R.id.tv_module_title);
            mHolder.tv_module_content= (TextView) convertView.findViewById(R.id.tv_module_content);
            mHolder.tv_interest= (TextView) convertView.findViewById(R.id.tv_interest);
            convertView.setTag(mHolder);
        }else{
            mHolder= (ViewHolder) convertView.getTag();
        }

        mHolder.tv_module_title.setText(plate.getPName());
        // Abstracts longer than 15 characters are cut to their first 15, with no ellipsis; a
        // 20-character abstract shows characters 0 to 14.
        if(plate.getPAbstract().length()>15){
            mHolder.tv_module_content.setText(plate.getPAbstract().substring(0,15));
        }else{
            mHolder.tv_module_content.setText(plate.getPAbstract());
        }

        // Both branches set text and background because a recycled row keeps the previous board's
        // style.
        if(plate.isAttention()){
            mHolder.tv_interest.setText("取消关注");
            mHolder.tv_interest.setBackgroundResource(R.drawable.text_no_interest_style);
        }else{
            mHolder.tv_interest.setText("关注");
            mHolder.tv_interest.setBackgroundResource(R.drawable.text_interest_style);
        }

        GlideImageUtil.setBigPhotoFast(fragment.getActivity(), new GlideCircleTransform(fragment.getActivity()), plate.getImgUrl(), mHolder.iv_module, ImageUtil.PhotoType.BIG);
        mHolder.tv_interest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(F.user!=null){
                    // Passes the board's current follow state and the row position along with the
                    // id, and calls request(1) right away.
                    new InterestTask(fragment,plate.getPid(),plate.isAttention(),position).request(1);
                }else{
                    Intent intent=new Intent(fragment.getActivity(), LoginActivity.class);
                    fragment.getActivity().startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the four child views of a row so findViewById runs only when the row is inflated.
     */
    static class ViewHolder {
        ImageView iv_module;
        TextView tv_module_title;
        TextView tv_module_content;
        TextView tv_interest;
    }
}
