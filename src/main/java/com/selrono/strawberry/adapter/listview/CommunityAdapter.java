/*
 * Binds community posts for CommunityFragment into a list feed. Each row shows title, abstract,
 * section name, author nick, circular avatar, elite and VIP badges, and up to three thumbnails
 * plus a "共N张" total when a post has more than three images. setData replaces the list and addData
 * appends to it. Tapping the avatar opens the login screen when F.user is null, otherwise the
 * author's profile. The fragment's Activity is used for sizing, image loading and starting
 * screens, so the fragment must be attached while rows bind.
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
import com.selrono.strawberry.dao.domain.community.SNSUserModel;
import com.selrono.strawberry.ui.activity.LoginActivity;
import com.selrono.strawberry.ui.activity.PersonInfoActivity;
import com.selrono.strawberry.ui.fragment.CommunityFragment;
import com.selrono.strawberry.util.ImageUtil;
import com.selrono.strawberry.util.ScreenUtil;
import com.selrono.strawberry.util.glide.GlideCircleTransform;
import com.selrono.strawberry.util.glide.GlideImageUtil;

import java.util.List;

public class CommunityAdapter extends BaseAdapter {
	private CommunityFragment fragment;
	List<PostsModel> communityLists;
	LayoutInflater inflater = null;

	public CommunityAdapter(CommunityFragment fragment,
			List<PostsModel> communityList) {
		this.fragment = fragment;
		this.communityLists = communityList;
		// space is computed before any getView, which needs it for thumbnail sizing; it is 60dp in
		// pixels.
		space = ScreenUtil.dip2px(fragment.getActivity(), 60);
	}

	@Override
	public int getCount() {
		return communityLists == null ? 0 : communityLists.size();
	}

	@Override
	public PostsModel getItem(int position) {
		// getView only asks for positions below getCount, so it receives a non-null post.
		return (communityLists == null || communityLists.size() == 0) ? null
				: communityLists.get(position);
	}

	/**
	 * 设置数据
	 */
	public void setData(List<PostsModel> communityLists) {
		// Stores the caller's list itself, so later addData calls append into that same object.
		this.communityLists = communityLists;
		this.notifyDataSetChanged();
	}

	/**
	 * 追加数据
	 */
	public void addData(List<PostsModel> communityLists) {
		// Appends into the list instance the adapter holds, which is the object the caller passed
		// in, so that caller's list grows as well; the held list must be non-null here.
		this.communityLists.addAll(communityLists);
		this.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 保存ViewHolder对象
	static class ViewHolder {
		TextView tv_user_name;
		ImageView iv_quality;
		ImageView iv_user_heard;
		ImageView iv_user_vip;
		ImageView item_image_0;
		ImageView item_image_1;
		ImageView item_image_2;
		TextView tv_count_images;
		TextView tv_forums_module;
		TextView forum_title_tx;
		TextView forum_content_tx;
		LinearLayout item_image_layout;
	}

	/**
	 * Pixels subtracted from the screen width before dividing it among the three thumbnails.
	 */
	private int space;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final ViewHolder mHolder;
		if (view == null) {
			// 创建一个View布局，即ListView项目的布局
			inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(R.layout.community_list_item, null);
			// 创建一个ViewHolder，以便易于对界面信息的进行更新
			mHolder = new ViewHolder();
			mHolder.item_image_0 = (ImageView) view
					.findViewById(R.id.item_image_0);
			mHolder.item_image_1 = (ImageView) view
					.findViewById(R.id.item_image_1);
			mHolder.item_image_2 = (ImageView) view
					.findViewById(R.id.item_image_2);
			mHolder.iv_quality = (ImageView) view.findViewById(R.id.iv_quality);
			mHolder.iv_user_heard = (ImageView) view
					.findViewById(R.id.iv_user_heard);
			mHolder.iv_user_vip = (ImageView) view.findViewById(R.id.iv_user_vip);
			mHolder.forum_content_tx = (TextView) view
					.findViewById(R.id.forum_content_tx);
			mHolder.forum_title_tx = (TextView) view
					.findViewById(R.id.forum_title_tx);
			mHolder.tv_count_images = (TextView) view
					.findViewById(R.id.tv_count_images);
			mHolder.tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
			mHolder.tv_forums_module = (TextView) view
					.findViewById(R.id.tv_forums_module);
			mHolder.item_image_layout = (LinearLayout) view
					.findViewById(R.id.item_image_layout);
			// All three thumbnails share one LayoutParams instance sized to a third of the screen
			// width minus space; for example, a 1080 px screen with 180 px space gives (1080 -
			// 180) / 3 = 300 px squares.
			ViewGroup.LayoutParams layoutParams = mHolder.item_image_0.getLayoutParams();
			layoutParams.width = (ScreenUtil.getScreenWidth(fragment
					.getActivity()) - space) / 3;
			layoutParams.height = (ScreenUtil.getScreenWidth(fragment
					.getActivity()) - space) / 3;
			mHolder.item_image_0.setLayoutParams(layoutParams);
			mHolder.item_image_1.setLayoutParams(layoutParams);
			mHolder.item_image_2.setLayoutParams(layoutParams);
			view.setTag(mHolder);

		} else {
			// 如果view已经存在，则直接从view中取得ViewHolder
			mHolder = (ViewHolder) view.getTag();
		}
		final PostsModel post = getItem(position);

		mHolder.forum_title_tx.setText(post.getTitle());
		mHolder.forum_content_tx.setText(post.getAbsText());
		// Every text is set on each bind, so recycled rows never keep an earlier post's text.
		mHolder.tv_forums_module.setText(post.getSName());

		// 设置其他组件
		mHolder.tv_user_name.setText(post.getUser().getNick());

		// The avatar is loaded through GlideCircleTransform, so it is drawn as a circle.
		GlideImageUtil.setBigPhotoFast(fragment.getActivity(),
				new GlideCircleTransform(fragment.getActivity()),
				post.getUser().getPhotoUrl(), mHolder.iv_user_heard,
				ImageUtil.PhotoType.BIG);
		// 判断是否为精品
		if (post.isElite()) {// 判断是否为精品
			mHolder.iv_quality.setVisibility(View.VISIBLE);
		} else {
			mHolder.iv_quality.setVisibility(View.GONE);
		}
		// 会员标识
		if (post.getUser().getVipLevel() == 0)
			mHolder.iv_user_vip.setVisibility(View.GONE);
		else
			mHolder.iv_user_vip.setVisibility(View.VISIBLE);

		// The branches index this list by getTotalImages, so it must hold at least min(total, 3)
		// URLs.
		List<String> imgUrlList = post.getImages();
		// 包含图片为 0 张图片时从请求返回的数据里把图片显示的layout隐藏
		if (post.getTotalImages() == 0) {
			// Hiding the whole image row is enough here; later binds with images make it visible
			// again.
			mHolder.tv_count_images.setVisibility(View.GONE);
			mHolder.item_image_layout.setVisibility(View.GONE);
		}
		// 包含图片为 1 张图片时从请求返回的数据里把图片显示的layout显示 和第一个imageview显示
		else if (post.getTotalImages() == 1) {
			mHolder.tv_count_images.setVisibility(View.GONE);
			mHolder.item_image_layout.setVisibility(View.VISIBLE);
			GlideImageUtil.setBigPhotoFast(fragment.getActivity(), null,
					imgUrlList.get(0), mHolder.item_image_0, ImageUtil.PhotoType.BIG);
			// Each branch sets image 1 and image 2 visibility explicitly, because a recycled row
			// may have shown or hidden them for another post.
			mHolder.item_image_1.setVisibility(View.GONE);
			mHolder.item_image_2.setVisibility(View.GONE);
		}
		// 包含图片为 2 张图片时从请求返回的数据里把图片显示的layout显示
		else if (post.getTotalImages() == 2) {
			mHolder.tv_count_images.setVisibility(View.GONE);
			mHolder.item_image_layout.setVisibility(View.VISIBLE);
			mHolder.item_image_1.setVisibility(View.VISIBLE);
			mHolder.item_image_2.setVisibility(View.GONE);
			GlideImageUtil.setBigPhotoFast(fragment.getActivity(), null,
					imgUrlList.get(0), mHolder.item_image_0, ImageUtil.PhotoType.BIG);
			GlideImageUtil.setBigPhotoFast(fragment.getActivity(), null,
					imgUrlList.get(1), mHolder.item_image_1, ImageUtil.PhotoType.BIG);
		}
		// 包含图片为 3 张图片时从请求返回的数据里把图片显示的layout显示
		else if (post.getTotalImages() == 3) {
			mHolder.tv_count_images.setVisibility(View.GONE);
			mHolder.item_image_layout.setVisibility(View.VISIBLE);
			mHolder.item_image_1.setVisibility(View.VISIBLE);
			mHolder.item_image_2.setVisibility(View.VISIBLE);
			GlideImageUtil.setBigPhotoFast(fragment.getActivity(), null,
					imgUrlList.get(0), mHolder.item_image_0, ImageUtil.PhotoType.BIG);
			GlideImageUtil.setBigPhotoFast(fragment.getActivity(), null,
					imgUrlList.get(1), mHolder.item_image_1, ImageUtil.PhotoType.BIG);
			GlideImageUtil.setBigPhotoFast(fragment.getActivity(), null,
					imgUrlList.get(2), mHolder.item_image_2, ImageUtil.PhotoType.BIG);
		}
		// 包含图片为 N 张图片时从请求返回的数据里把图片显示的layout显示
		else {
			// Any total other than 0 to 3 lands here. For example, 5 images show the first three
			// thumbnails and the text "共5张".
			mHolder.tv_count_images.setVisibility(View.VISIBLE);
			mHolder.item_image_layout.setVisibility(View.VISIBLE);
			mHolder.item_image_1.setVisibility(View.VISIBLE);
			mHolder.item_image_2.setVisibility(View.VISIBLE);
			GlideImageUtil.setBigPhotoFast(fragment.getActivity(), null,
					imgUrlList.get(0), mHolder.item_image_0, ImageUtil.PhotoType.BIG);
			GlideImageUtil.setBigPhotoFast(fragment.getActivity(), null,
					imgUrlList.get(1), mHolder.item_image_1, ImageUtil.PhotoType.BIG);
			GlideImageUtil.setBigPhotoFast(fragment.getActivity(), null,
					imgUrlList.get(2), mHolder.item_image_2, ImageUtil.PhotoType.BIG);
			mHolder.tv_count_images.setText("共" + post.getTotalImages()
					+ "张");
		}

		// When F.user is null the login screen opens. Otherwise the author's profile opens, passed
		// as a serialized SNSUserModel under "postUserModel". post is captured per bind,
		// so the listener follows row recycling.
		mHolder.iv_user_heard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (F.user == null) {
					fragment.getActivity().startActivity(
							new Intent(fragment.getActivity(),
									LoginActivity.class));
				} else {
					SNSUserModel postUserModel = post.getUser();
					Intent intent = new Intent(fragment.getActivity(),
							PersonInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("postUserModel", postUserModel);
					intent.putExtras(bundle);
					fragment.getActivity().startActivity(intent);
				}
			}
		});
		return view;
	}
}
