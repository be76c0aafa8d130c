/*
 * Backs the post list in ModulePostsActivity. Each row shows a title, an abstract, the board name,
 * the author's nick and circular avatar, an elite marker, a VIP badge and up to three square image
 * cells. Rows are recycled through a ViewHolder kept in the view tag, so getView resets every text
 * and visibility on each bind. Cell size is computed once per inflated row from the screen width
 * minus space. setData replaces the list and addData appends to it, both calling
 * notifyDataSetChanged, and tapping the avatar leads to PersonInfoActivity or LoginActivity
 * depending on F.user.
 */
package com.selrono.strawberry.adapter.listview;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrono.strawberry.F;
import com.selrono.strawberry.R;
import com.selrono.strawberry.dao.domain.community.PostsModel;
import com.selrono.strawberry.ui.activity.LoginActivity;
import com.selrono.strawberry.ui.activity.ModulePostsActivity;
import com.selrono.strawberry.ui.activity.PersonInfoActivity;
import com.selrono.strawberry.util.ImageUtil;
import com.selrono.strawberry.util.ScreenUtil;
import com.selrono.strawberry.util.glide.GlideCircleTransform;
import com.selrono.strawberry.util.glide.GlideImageUtil;

import java.util.List;

/**
 * 模块里面贴子的Adpater
 */
public class ModulePostsAdapter extends BaseAdapter {

    LayoutInflater inflater=null;
    /**
     * Stores the caller's list reference, not a copy, so addData makes the caller's list grow as
     * well. A null list is read as zero rows.
     */
    List<PostsModel> communityLists;
    private ModulePostsActivity activity;

    /**
     * Horizontal space subtracted from the screen width before it is split into three image cells.
     * It is set once in the constructor from ScreenUtil.dip2px(activity, 60).
     */
    private int space;

    public ModulePostsAdapter(ModulePostsActivity activity, List<PostsModel> communityList) {
        this.activity = activity;
        this.communityLists = communityList;
        space= ScreenUtil.dip2px(activity,60.0F);
    }

    @Override
    public int getCount() {
        return communityLists ==null?0: communityLists.size();
    }

    @Override
    public PostsModel getItem(int position) {
        // Returns null when the list is null or empty; any other position goes straight to
        // List.get.
        return communityLists ==null|| communityLists.size() ==0?null: communityLists.get(position);
    }

    public void setData(List<PostsModel> communityLists) {
        this.communityLists = communityLists;
        notifyDataSetChanged();
    }

    /**
     * Throws NullPointerException if no list was ever set, and the given list must not be null
     * either.
     */
    public void addData(List<PostsModel> communityLists) {
        this.communityLists.addAll(communityLists);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids based on position change whenever the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        final PostsModel post=getItem(position);
        // Fresh rows are inflated and their views looked up once; reused rows get the holder back
        // from the tag.
        if(convertView==null){
            inflater=LayoutInflater.from(parent.getContext());
            convertView=inflater.inflate(R.layout.community_list_item, null);
            mHolder=new ViewHolder();
            mHolder.item_image_0= (ImageView) convertView.findViewById(R.id.item_image_0);
            mHolder.item_image_1= (ImageView) convertView.findViewById(R.id.item_image_1);
            mHolder.item_image_2= (ImageView) convertView.findViewById(R.id.item_image_2);
            mHolder.iv_quality=(ImageView) convertView.findViewById(R.id.iv_quality);
            mHolder.iv_user_heard=(ImageView) convertView.findViewById(R.id.iv_user_heard);
            mHolder.iv_user_vip=(ImageView) convertView.findViewById(R.id.iv_user_vip);
            mHolder.forum_content_tx= (TextView) convertView.findViewById(R.id.forum_content_tx);
            mHolder.forum_title_tx= (TextView) convertView.findViewById(R.id.forum_title_tx);
            mHolder.tv_count_images= (TextView) convertView.findViewById(R.id.tv_count_images);
            mHolder.tv_user_name=(TextView) convertView.findViewById(R.id.tv_user_name);
            mHolder.tv_forums_module= (TextView) convertView.findViewById(R.id.tv_forums_module);
            mHolder.item_image_layout= (LinearLayout) convertView.findViewById(R.id.item_image_layout);


            // The single LayoutParams object taken from item_image_0 is edited and then set on all
            // three cells, so all three share its width and height.
            android.view.ViewGroup.LayoutParams layoutParams = mHolder.item_image_0.getLayoutParams();
            // Each cell is a square one third of the width left after space. With a width of 1080
            // and a space of 180, each side is (1080 - 180) / 3 = 300. Integer division drops any
            // remainder.
            layoutParams.width = ((ScreenUtil.getScreenWidth(activity))-space)/3;
            layoutParams.height = ((ScreenUtil.getScreenWidth(activity))-space)/3;
            //设置View的布局参数
            mHolder.item_image_0.setLayoutParams(layoutParams);
            mHolder.item_image_1.setLayoutParams(layoutParams);
            mHolder.item_image_2.setLayoutParams(layoutParams);

            convertView.setTag(mHolder);
        }else{
            mHolder= (ViewHolder) convertView.getTag();
        }

        mHolder.forum_title_tx.setText(post.getTitle());
        mHolder.forum_content_tx.setText(post.getAbsText());
        mHolder.tv_forums_module.setText(post.getSName());
        // getUser must not return null here, because the avatar load and the click handler below
        // read it too.
        mHolder.tv_user_name.setText(post.getUser().getNick());
        GlideImageUtil.setBigPhotoFast(activity, new GlideCircleTransform(activity), post.getUser().getPhotoUrl(), mHolder.iv_user_heard, ImageUtil.PhotoType.BIG);

        // Set in both branches so a recycled row does not keep the previous post's elite marker.
        if(post.isElite()){
            mHolder.iv_quality.setVisibility(View.VISIBLE);
        }else{
            mHolder.iv_quality.setVisibility(View.GONE);
        }

        // Only a VIP level of exactly zero hides the badge; any other value, negative included,
        // shows it.
        if(post.getUser().getVipLevel()==0){
            mHolder.iv_user_vip.setVisibility(View.GONE);
        }else{
            mHolder.iv_user_vip.setVisibility(View.VISIBLE);
        }

        // The branches below follow getTotalImages, but the URLs come from this list. The list
        // must therefore hold at least min(total, 3) entries, or get throws.
        List<String> imgUrlList=post.getImages();
        // With no images the whole strip is hidden. item_image_0 is never set GONE, so showing the
        // strip again is enough to show it.
        if(post.getTotalImages()==0){
            mHolder.tv_count_images.setVisibility(View.GONE);
            mHolder.item_image_layout.setVisibility(View.GONE);
        }else if(post.getTotalImages()==1){
            mHolder.tv_count_images.setVisibility(View.GONE);
            mHolder.item_image_layout.setVisibility(View.VISIBLE);
            GlideImageUtil.setBigPhotoFast(activity,null,imgUrlList.get(0),mHolder.item_image_0, ImageUtil.PhotoType.BIG);
            mHolder.item_image_1.setVisibility(View.GONE);
            mHolder.item_image_2.setVisibility(View.GONE);
        }else if(post.getTotalImages()==2){
            mHolder.tv_count_images.setVisibility(View.GONE);
            mHolder.item_image_layout.setVisibility(View.VISIBLE);
            mHolder.item_image_1.setVisibility(View.VISIBLE);
            mHolder.item_image_2.setVisibility(View.GONE);
            GlideImageUtil.setBigPhotoFast(activity,null,imgUrlList.get(0),mHolder.item_image_0, ImageUtil.PhotoType.BIG);
            GlideImageUtil.setBigPhotoFast(activity,null,imgUrlList.get(1),mHolder.item_image_1, ImageUtil.PhotoType.BIG);

        }else if(post.getTotalImages()==3){
            mHolder.tv_count_images.setVisibility(View.GONE);
            mHolder.item_image_layout.setVisibility(View.VISIBLE);
            mHolder.item_image_1.setVisibility(View.VISIBLE);
            mHolder.item_image_2.setVisibility(View.VISIBLE);
            GlideImageUtil.setBigPhotoFast(activity,null,imgUrlList.get(0),mHolder.item_image_0, ImageUtil.PhotoType.BIG);
            GlideImageUtil.setBigPhotoFast(activity,null,imgUrlList.get(1),mHolder.item_image_1, ImageUtil.PhotoType.BIG);
            GlideImageUtil.setBigPhotoFast(activity,null,imgUrlList.get(2),mHolder.item_image_2, ImageUtil.PhotoType.BIG);

        }else{
            mHolder.tv_count_images.setVisibility(View.VISIBLE);
            mHolder.item_image_layout.setVisibility(View.VISIBLE);
            mHolder.item_image_1.setVisibility(View.VISIBLE);
            mHolder.item_image_2.setVisibility(View.VISIBLE);
            GlideImageUtil.setBigPhotoFast(activity,null,imgUrlList.get(0),mHolder.item_image_0, ImageUtil.PhotoType.BIG);
            GlideImageUtil.setBigPhotoFast(activity,null,imgUrlList.get(1),mHolder.item_image_1, ImageUtil.PhotoType.BIG);
            GlideImageUtil.setBigPhotoFast(activity,null,imgUrlList.get(2),mHolder.item_image_2, ImageUtil.PhotoType.BIG);
            mHolder.tv_count_images.setText("共"+post.getTotalImages()+"张");
        }
        // Opens the author's profile ("postUserModel"), or the login screen when signed out; the
        // listener is set again on every bind.
        mHolder.iv_user_heard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (F.user == null) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }
                Intent intent=new Intent(activity, PersonInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("postUserModel", post.getUser());
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds a row's child views so findViewById runs only when the row is first inflated.
     */
    static class ViewHolder {
        ImageView iv_user_heard;
        ImageView iv_user_vip;
        TextView tv_user_name;
        ImageView iv_quality;
        //  标题
        TextView forum_title_tx;
        //  内容
        TextView forum_content_tx;
        // 版块名称
        TextView tv_forums_module;
        //  图片总数
        TextView tv_count_images;
        ImageView item_image_0;
        ImageView item_image_1;
        ImageView item_image_2;
        LinearLayout item_image_layout;
    }
}
