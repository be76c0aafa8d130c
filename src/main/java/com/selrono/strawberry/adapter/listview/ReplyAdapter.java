/*
 * Binds a forum post's comments to list rows for ForumsDetailActivity. Each row shows the
 * commenter's avatar, nickname, marital state, city, time, VIP badge, floor number, text, like
 * count and up to two nested replies. The comment list lives in a public field: setData replaces
 * it, addData appends to it, and both call notifyDataSetChanged so the list redraws. getView
 * inflates forums_reply_list_item only for a new row, caches its children in a ViewHolder, then
 * fills them from getItem. Tapping the avatar opens either the login screen or the commenter's
 * profile, depending on F.user; tapping the like area passes the comment's like state, id and row
 * position to CommentLikeTask together with this adapter.
 */
package com.selrono.strawberry.adapter.listview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrono.strawberry.F;
import com.selrono.strawberry.R;
import com.selrono.strawberry.dao.LocationDao;
import com.selrono.strawberry.dao.domain.community.CommentModel;
import com.selrono.strawberry.dao.domain.community.SNSUserModel;
import com.selrono.strawberry.task.CommentLikeTask;
import com.selrono.strawberry.ui.activity.ForumsDetailActivity;
import com.selrono.strawberry.ui.activity.LoginActivity;
import com.selrono.strawberry.ui.activity.PersonInfoActivity;
import com.selrono.strawberry.util.DateUtil;
import com.selrono.strawberry.util.ImageUtil;
import com.selrono.strawberry.util.glide.GlideCircleTransform;
import com.selrono.strawberry.util.glide.GlideImageUtil;

import java.util.List;

/**
 * 帖子详情回复的adapter
 */
public class ReplyAdapter extends BaseAdapter {
	/**
	 * Host activity, used as the context for image loading, LocationDao, drawables and activity
	 * launches, and handed out through getActivity.
	 */
	ForumsDetailActivity activity;
	/**
	 * Public, so other code can read or change it directly; getCount and getItem treat null as an
	 * empty list.
	 */
	public List<CommentModel> commentLists;

	LayoutInflater inflater = null;

	public ReplyAdapter(
			ForumsDetailActivity activity, List<CommentModel> commentLists) {
		super();
		this.activity = activity;
		this.commentLists = commentLists;
	}
	/**
	 * Stores the given list reference itself, then redraws every row from it.
	 */
	public void setData(List<CommentModel> commentLists) {
		this.commentLists = commentLists;
		notifyDataSetChanged();
	}
	/**
	 * Appends the next page to the current list, so that list must be non-null and support addAll.
	 */
	public void addData(List<CommentModel> commentLists) {
		this.commentLists.addAll(commentLists);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return commentLists == null ? 0 : commentLists.size();
	}
	@Override
	public CommentModel getItem(int position) {
		// Returns null for a null or empty list; otherwise List.get decides, so the position must
		// be within range.
		return commentLists == null || commentLists.size() == 0 ? null : commentLists
				.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids change when rows are inserted before it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mHolder;
		// Inflate and look up child views only when the ListView has no recycled row to reuse.
		if (convertView == null) {
			inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.forums_reply_list_item,
					null);
			mHolder = new ViewHolder();
			mHolder.iv_post_starter = (ImageView) convertView.findViewById(R.id.iv_post_starter);
			mHolder.iv_user_vip = (ImageView) convertView.findViewById(R.id.iv_user_vip);
			mHolder.iv_likes = (ImageView) convertView.findViewById(R.id.iv_likes);
			mHolder.tv_send_forums_user_name = (TextView) convertView.findViewById(R.id.tv_send_forums_user_name);
			mHolder.tv_user_state = (TextView) convertView.findViewById(R.id.tv_user_state);
			mHolder.tv_user_city = (TextView) convertView.findViewById(R.id.tv_user_city);
			mHolder.tv_reply_content = (TextView) convertView.findViewById(R.id.tv_reply_content);
			mHolder.tv_reply_like = (TextView) convertView.findViewById(R.id.tv_reply_like);
			mHolder.tv_forums_time = (TextView) convertView.findViewById(R.id.tv_forums_time);
			mHolder.tv_reply_floor = (TextView) convertView.findViewById(R.id.tv_reply_floor);
			mHolder.tv_reply_reply_content = (TextView) convertView.findViewById(R.id.tv_reply_reply_content);
			mHolder.tv_reply_user_name = (TextView) convertView.findViewById(R.id.tv_reply_user_name);
			mHolder.tv_reply_reply_content1 = (TextView) convertView.findViewById(R.id.tv_reply_reply_content1);
			mHolder.tv_reply_user_name1 = (TextView) convertView.findViewById(R.id.tv_reply_user_name1);
			mHolder.tv_more_comment = (TextView) convertView.findViewById(R.id.tv_more_comment);
			mHolder.ll_user_like = (LinearLayout) convertView.findViewById(R.id.ll_user_like);
			mHolder.ll_reply = (LinearLayout) convertView.findViewById(R.id.ll_reply);
			mHolder.ll_reply_1 = (LinearLayout) convertView.findViewById(R.id.ll_reply_1);
			mHolder.ll_reply_2 = (LinearLayout) convertView.findViewById(R.id.ll_reply_2);
			// Storing the holder as the tag lets a recycled row skip every findViewById call.
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Every field below is set again on each bind, because a recycled row still shows the
		// values of the comment it held before.
		final CommentModel commentModel = getItem(position);
		mHolder.tv_send_forums_user_name.setText(commentModel.getUser().getNick());
		GlideImageUtil.setBigPhotoFast(activity,new GlideCircleTransform(activity),commentModel.getUser().getPhotoUrl(),mHolder.iv_post_starter, ImageUtil.PhotoType.BIG);
		mHolder.tv_user_state.setText(commentModel.getUser().getDisMariState());
		// The city code is stored as text and parsed with Integer.valueOf, so a non-numeric code
		// throws NumberFormatException here.
		mHolder.tv_user_city.setText(""+LocationDao.getInstance(activity).getLocation(Integer.valueOf(commentModel.getUser().getCityCode())).getName());
		mHolder.tv_forums_time.setText(DateUtil.longToStrng(commentModel.getCtime()));
		// Any VIP level above 0 shows the badge; 0 or below hides it, which also clears a badge
		// left on a recycled row.
		if(commentModel.getUser().getVipLevel()>0){
			mHolder.iv_user_vip.setVisibility(View.VISIBLE);
		}else{
			mHolder.iv_user_vip.setVisibility(View.GONE);
		}
		// Every branch sets the reply blocks' visibility explicitly; a branch that left one unset
		// would keep whatever the recycled row showed.
		if(commentModel.getSubComments()==null||commentModel.getSubComments().size()==0){
			mHolder.ll_reply.setVisibility(View.GONE);
		}else if(commentModel.getSubComments().size()==1){  // 有一条回复
			mHolder.ll_reply.setVisibility(View.VISIBLE);
			mHolder.ll_reply_2.setVisibility(View.GONE);
			mHolder.ll_reply_1.setVisibility(View.VISIBLE);
			mHolder.tv_reply_user_name.setText(commentModel.getSubComments().get(0).getNick()+":");
			mHolder.tv_reply_reply_content.setText(commentModel.getSubComments().get(0).getMessage());
		}else{
			mHolder.ll_reply.setVisibility(View.VISIBLE);
			mHolder.ll_reply_2.setVisibility(View.VISIBLE);
			mHolder.ll_reply_1.setVisibility(View.VISIBLE);
			mHolder.tv_reply_user_name.setText(commentModel.getSubComments().get(0).getNick()+":");
			mHolder.tv_reply_reply_content.setText(commentModel.getSubComments().get(0).getMessage());
			mHolder.tv_reply_user_name1.setText(commentModel.getSubComments().get(1).getNick()+":");
			mHolder.tv_reply_reply_content1.setText(commentModel.getSubComments().get(1).getMessage());
		}
		// Fewer than 3 children hides the counter; with 5 children the label reads "共5条评论" (5
		// comments in total).
		if(commentModel.getTotalChildren()<3){
			mHolder.tv_more_comment.setVisibility(View.GONE);
		}else{
			mHolder.tv_more_comment.setVisibility(View.VISIBLE);
			mHolder.tv_more_comment.setText("共"+commentModel.getTotalChildren()+"条评论");
		}
		// Floor 12 is shown as "12F".
		mHolder.tv_reply_floor.setText(commentModel.getFloor()+"F");
		mHolder.tv_reply_content.setText(commentModel.getMessage());
		mHolder.tv_reply_like.setText(""+commentModel.getLikes());
		// Liked comments get the like_p drawable and the rest get like_n, so a recycled row always
		// gets the current state.
		if(commentModel.isLiked()){
			mHolder.iv_likes.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.like_p));
		}else{
			mHolder.iv_likes.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.like_n));
		}
		// The listener is replaced on every bind so that it captures this row's commentModel
		// rather than an earlier one.
		mHolder.iv_post_starter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no logged-in user in F.user, tapping the avatar sends the viewer to login
				// instead of the profile.
				if(F.user==null){
					activity.startActivity(new Intent(activity, LoginActivity.class));
				}else {
					SNSUserModel postUserModel = commentModel.getUser();
					Intent intent = new Intent(activity, PersonInfoActivity.class);
					Bundle bundle = new Bundle();
					// PersonInfoActivity receives the commenter as a Serializable under the key
					// "postUserModel".
					bundle.putSerializable("postUserModel", postUserModel);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			}
		});
		mHolder.ll_user_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			 	// Passes this adapter, the like count and liked flag as currently bound, the
			 	// comment id and the row position, then calls request(0).
			 	new CommentLikeTask(ReplyAdapter.this,commentModel.getLikes(),commentModel.getCid(),commentModel.isLiked(),position).request(0);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views; the fields match the ids looked up in getView.
	 */
	static class ViewHolder {
		ImageView iv_post_starter ,iv_likes ,  iv_user_vip ;
		TextView tv_send_forums_user_name , tv_reply_content,tv_reply_like ,  tv_forums_time , tv_user_state , tv_user_city , tv_reply_floor, tv_reply_reply_content ,tv_reply_user_name,tv_reply_reply_content1 ,tv_reply_user_name1,tv_more_comment ;
		LinearLayout ll_user_like ,ll_reply,ll_reply_1,ll_reply_2;
	}

	public ForumsDetailActivity getActivity() {
		return activity;
	}

}
