/*
 * Shows the replies other users made to the current user's posts or comments, one row per
 * CommentMessage, for ReplyMyActivity. getView inflates lv_reply_my_item for new rows, keeps its
 * views in a ViewHolder, and fills the replier's avatar, name, relative time, reply text and the
 * replied-to content. The message type decides the label in front of the replied-to text.
 */
package com.selrono.strawberry.adapter.listview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrono.strawberry.R;
import com.selrono.strawberry.dao.domain.msg.CommentMessage;
import com.selrono.strawberry.ui.activity.ReplyMyActivity;
import com.selrono.strawberry.util.DateUtil;
import com.selrono.strawberry.util.ImageUtil;
import com.selrono.strawberry.util.glide.GlideCircleTransform;
import com.selrono.strawberry.util.glide.GlideImageUtil;

import java.util.Date;
import java.util.List;

/**
 * 回复我的adapter
 */
public class ReplyMyAdapter extends BaseAdapter {
	ReplyMyActivity activity;
	/**
	 * Public and supplied by the constructor; there is no setter, so callers must change this
	 * field and notify the adapter themselves.
	 */
	public List<CommentMessage> commentMessages;

	LayoutInflater inflater = null;

	public ReplyMyAdapter(ReplyMyActivity activity,List<CommentMessage> commentMessages) {
		super();
		this.activity = activity;
		this.commentMessages=commentMessages;
	}
	@Override
	public int getCount() {
		return commentMessages == null ? 0 : commentMessages.size();
	}
	@Override
	public CommentMessage getItem(int position) {
		// Returns null for a null or empty list; otherwise the position must be within range.
		return commentMessages == null || commentMessages.size() == 0 ? null : commentMessages
				.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mHolder;
		// Layout inflation and view lookup happen once per new row; reused rows take the holder
		// from their tag.
		if (convertView == null) {
			inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.lv_reply_my_item,
					null);
			mHolder = new ViewHolder();
			mHolder.iv_user_heard= (ImageView) convertView.findViewById(R.id.iv_user_heard);
			mHolder.tv_reply_user_name= (TextView) convertView.findViewById(R.id.tv_reply_user_name);
			mHolder.tv_reply_time= (TextView) convertView.findViewById(R.id.tv_reply_time);
			mHolder.tv_reply_content= (TextView) convertView.findViewById(R.id.tv_reply_content);
			mHolder.tv_reply_kinds= (TextView) convertView.findViewById(R.id.tv_reply_kinds);
			mHolder.tv_reply_content_title = (TextView) convertView.findViewById(R.id.tv_reply_content_title);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Reads the list directly rather than through getItem, so it relies on getCount having
		// returned a non-zero size.
		CommentMessage commentMessage=commentMessages.get(position);
		GlideImageUtil.setBigPhotoFast(activity,new GlideCircleTransform(activity),commentMessage.getImageUrl(),mHolder.iv_user_heard, ImageUtil.PhotoType.BIG);
		mHolder.tv_reply_user_name.setText(""+commentMessage.getUserName());
		// The creation time is wrapped in a Date and shown as an interval relative to now, not as
		// a fixed date.
		mHolder.tv_reply_time.setText(""+DateUtil.getTimeIntervalSince(new Date(commentMessage.getCtime())));
		mHolder.tv_reply_content.setText(""+commentMessage.getReplyContent());
		mHolder.tv_reply_content_title.setText(""+commentMessage.getBeContent());
		// Type 0 is labelled as a reply to my post; any other value is labelled as a reply to my
		// comment.
		if(commentMessage.getType()==0){
			mHolder.tv_reply_kinds.setText("回复我的帖子：");
		}else{
			mHolder.tv_reply_kinds.setText("回复我的评论：");
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView iv_user_heard;
		TextView tv_reply_user_name,tv_reply_time ,tv_reply_content , tv_reply_kinds,tv_reply_content_title;

	}

}
