/*
 * Shows the sub-comments of a comment as a list, each row giving the commenter's nick, the message
 * and, when present, the nick of the user being replied to. Tapping a commenter's nick passes that
 * user's nick and id to SubCommentActivity.changeEditTextHint. When the id equals F.user's id, a
 * toast is shown instead.
 */
package com.selrono.strawberry.adapter.listview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrono.strawberry.F;
import com.selrono.strawberry.R;
import com.selrono.strawberry.dao.domain.community.SubCommentModel;
import com.selrono.strawberry.ui.activity.SubCommentActivity;

import java.util.List;

public class SubCommentAdapter extends BaseAdapter {

    List<SubCommentModel> commentLists;
    SubCommentActivity activity;
    /**
     * Created from the parent's context the first time a row has to be inflated.
     */
    LayoutInflater inflater = null;

    public SubCommentAdapter(SubCommentActivity activity, List<SubCommentModel> commentLists) {
        this.activity = activity;
        this.commentLists = commentLists;
    }

    /**
     * Replaces the held list; passing null gives an empty list view because getCount treats null
     * as zero.
     */
    public void setData(List<SubCommentModel> commentLists) {
        this.commentLists = commentLists;
        notifyDataSetChanged();
    }

    /**
     * Appends into the held list itself, so that list must already be non-null and the caller's
     * list changes too.
     */
    public void addData(List<SubCommentModel> commentLists) {
        this.commentLists.addAll(commentLists);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == commentLists ? 0 : commentLists.size();
    }

    @Override
    public SubCommentModel getItem(int position) {
        // Returns null for a null or empty list instead of throwing; otherwise the position must
        // be in range.
        return null == commentLists || 0 == commentLists.size() ? null : commentLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // The model is used without a null check below, which holds because the list view only
        // asks for positions under getCount.
        final SubCommentModel commentModel = getItem(position);

        ViewHolder mHolder = null;
        if (null == view) {
            inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.lv_sub_comment_item, null);

            mHolder = new ViewHolder();

            mHolder.tv_sub_comment_user_name = (TextView)view.findViewById(R.id.tv_sub_comment_user_name);
            mHolder.tv_sub_comment_content = (TextView)view.findViewById(R.id.tv_sub_comment_content);
            mHolder.tv_sub_sub_comment_user_name = (TextView)view.findViewById(R.id.tv_sub_sub_comment_user_name);

            view.setTag(mHolder);
        }else {
            mHolder = (ViewHolder)view.getTag();
        }

        mHolder.tv_sub_comment_user_name.setText(commentModel.getNick() + ":");
        mHolder.tv_sub_comment_content.setText(commentModel.getMessage());

        // Visibility is set in both branches because a recycled row keeps whatever state its last
        // model left.
        if (commentModel.getBUserNick()!=null){
            mHolder.tv_sub_sub_comment_user_name.setVisibility(View.VISIBLE);
            mHolder.tv_sub_sub_comment_user_name.setText("回复：" + commentModel.getBUserNick());
        }else{
            mHolder.tv_sub_sub_comment_user_name.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind so it captures this row's model; the listener
        // of a recycled view is replaced.
        mHolder.tv_sub_comment_user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentModel.getUserId() == F.user.getUserId()){
                    activity.showToast("不能回复自己！");
                }else {
                    activity.changeEditTextHint(commentModel.getNick(), commentModel.getUserId());
                }
            }
        });

        return view;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; it caches the three text views of one
     * row.
     */
    static class ViewHolder{
        /*子评论的用户*/
        TextView tv_sub_comment_user_name;

        /*子评论的用户 回复 主评论的用户*/
        TextView tv_sub_sub_comment_user_name;

        /*评论内容*/
        TextView tv_sub_comment_content;

    }
}
