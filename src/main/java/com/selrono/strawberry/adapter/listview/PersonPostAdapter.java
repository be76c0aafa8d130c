/*
 * Backs the list of a user's posts in PersonInfoActivity. Each row shows a title, an abstract, a
 * relative time, the comment count, an elite marker and up to three square image cells. Rows are
 * recycled through a ViewHolder in the view tag, so each bind resets every text and visibility.
 * The image layout follows the size of the post's image list, and cells are sized once per
 * inflated row from the screen width less space. setData replaces the held list and addData
 * appends to it, each calling notifyDataSetChanged; rows get no click handlers here.
 */
package com.selrono.strawberry.adapter.listview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrono.strawberry.R;
import com.selrono.strawberry.dao.domain.community.PostsModel;
import com.selrono.strawberry.ui.activity.PersonInfoActivity;
import com.selrono.strawberry.util.DateUtil;
import com.selrono.strawberry.util.ImageUtil;
import com.selrono.strawberry.util.ScreenUtil;
import com.selrono.strawberry.util.glide.GlideImageUtil;

import java.util.Date;
import java.util.List;

/**个人主页发帖信息
 */
public class PersonPostAdapter extends BaseAdapter {

    LayoutInflater inflater=null;
    /**
     * Holds the same list reference the caller passed, so addData appends into it. A null list is
     * shown as zero rows.
     */
    List<PostsModel> communityLists;
    PersonInfoActivity activity;
    /**
     * Width taken off the screen width before it is split into three cells. It is set once from
     * ScreenUtil.dip2px(activity, 40).
     */
    private int space;

    public PersonPostAdapter(PersonInfoActivity activity, List<PostsModel> communityList) {
        this.activity = activity;
        this.communityLists = communityList;
        space= ScreenUtil.dip2px(activity,40.0F);
    }

    public void setData(List<PostsModel> communityList) {
        this.communityLists = communityList;
        notifyDataSetChanged();
    }

    public void addData(List<PostsModel> communityList) {
        // Needs both the held list and the argument to be non-null, or it throws
        // NullPointerException.
        this.communityLists.addAll(communityList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return communityLists ==null?0: communityLists.size();
    }

    @Override
    public PostsModel getItem(int position) {
        // Returns null for a null or empty list; a position outside the list throws from List.get.
        return communityLists ==null|| communityLists.size() ==0?null: communityLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        final PostsModel post=getItem(position);
        if(convertView==null){
            inflater=LayoutInflater.from(parent.getContext());
            convertView=inflater.inflate(R.layout.person_forums_list_item, null);
            mHolder=new ViewHolder();
            mHolder.item_image_0= (ImageView) convertView.findViewById(R.id.item_image_0);
            mHolder.item_image_1= (ImageView) convertView.findViewById(R.id.item_image_1);
            mHolder.item_image_2= (ImageView) convertView.findViewById(R.id.item_image_2);
            mHolder.iv_quality=(ImageView) convertView.findViewById(R.id.iv_quality);
            mHolder.forum_content_tx= (TextView) convertView.findViewById(R.id.forum_content_tx);
            mHolder.forum_title_tx= (TextView) convertView.findViewById(R.id.forum_title_tx);
            mHolder.tv_count_images= (TextView) convertView.findViewById(R.id.tv_count_images);
            /////////////  帖子相关的内容
            mHolder.tv_reply_time= (TextView) convertView.findViewById(R.id.tv_reply_time);
            mHolder.tv_forums_comment_number= (TextView) convertView.findViewById(R.id.tv_forums_comment_number);
            mHolder.item_image_layout= (LinearLayout) convertView.findViewById(R.id.item_image_layout);


            // One LayoutParams instance from item_image_0 is resized and then set on all three
            // cells.
            android.view.ViewGroup.LayoutParams layoutParams = mHolder.item_image_0.getLayoutParams();
            // Each cell is square: with a screen width of 720 and a space of 120, each side is
            // (720 - 120) / 3 = 200. Integer division drops the remainder.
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
        // new Date treats getCtime as milliseconds since the epoch, and the leading "" turns the
        // result into a String for setText.
        mHolder.tv_reply_time.setText(""+ DateUtil.getTimeIntervalSince(new Date(post.getCtime())));
        // Concatenating with "" makes a String; passing the int itself would make setText look it
        // up as a string resource id.
        mHolder.tv_forums_comment_number.setText(""+post.getTotalComments());

        // Both branches run so a recycled row drops the previous post's elite marker.
        if(post.isElite()){
            mHolder.iv_quality.setVisibility(View.VISIBLE);
        }else{
            mHolder.iv_quality.setVisibility(View.GONE);
        }

        List<String> imgUrlList=post.getImages();
        // Unlike ModulePostsAdapter, which branches on getTotalImages, the cells here follow the
        // list's own size, and a null list counts as no images.
        if(imgUrlList==null||imgUrlList.size()==0){
            mHolder.tv_count_images.setVisibility(View.GONE);
            mHolder.item_image_layout.setVisibility(View.GONE);
        }else if(imgUrlList.size()==1){
            mHolder.tv_count_images.setVisibility(View.GONE);
            mHolder.item_image_layout.setVisibility(View.VISIBLE);
            GlideImageUtil.setBigPhotoFast(activity,null,imgUrlList.get(0),mHolder.item_image_0, ImageUtil.PhotoType.BIG);
            mHolder.item_image_1.setVisibility(View.GONE);
            mHolder.item_image_2.setVisibility(View.GONE);
        }else if(imgUrlList.size()==2){
            mHolder.tv_count_images.setVisibility(View.GONE);
            mHolder.item_image_layout.setVisibility(View.VISIBLE);
            mHolder.item_image_1.setVisibility(View.VISIBLE);
            mHolder.item_image_2.setVisibility(View.GONE);
            GlideImageUtil.setBigPhotoFast(activity,null,imgUrlList.get(0),mHolder.item_image_0, ImageUtil.PhotoType.BIG);
            GlideImageUtil.setBigPhotoFast(activity,null,imgUrlList.get(1),mHolder.item_image_1, ImageUtil.PhotoType.BIG);

        }else if(imgUrlList.size()==3){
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
            mHolder.tv_count_images.setText("共"+imgUrlList.size()+"张");
        }
        return convertView;
    }

    /**
     * Caches a row's child views so the lookup happens only when the row is inflated.
     */
    static class ViewHolder {
        ImageView iv_quality;
        //  标题
        TextView forum_title_tx;
        //  内容
        TextView forum_content_tx;
        //  图片总数
        TextView tv_count_images;
        ImageView item_image_0;
        ImageView item_image_1;
        ImageView item_image_2;
        LinearLayout item_image_layout;
        //  帖子的回复时间tv_reply_time
        TextView tv_reply_time;
        //  回复数 tv_forums_comment_number
        TextView tv_forums_comment_number;
    }
}
