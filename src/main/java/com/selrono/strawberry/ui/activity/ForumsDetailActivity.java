/*
 * Displays one forum post with its hot comments and a paged list of all comments, and lets a
 * signed-in user comment on it or open a chat with its author. initContent takes the post id from
 * the launch intent, starts ForumsDetailTask and creates both ReplyAdapters; postResult fills the
 * lists and header from a loaded page, and onResume requests it again once a load has completed.
 * When a drag ends at the bottom of the scroll view, MoreCommentTask asks for the comments after
 * the last loaded ctime, and postMoreCommentsResult adds them. Commenting and chatting pass a
 * login check, then a VIP or daily-count check.
 */
package com.selrono.strawberry.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.selrono.strawberry.F;
import com.selrono.strawberry.R;
import com.selrono.strawberry.adapter.gridview.PostDetailGridAdapter;
import com.selrono.strawberry.adapter.listview.ReplyAdapter;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.LocationDao;
import com.selrono.strawberry.dao.domain.community.CommentModel;
import com.selrono.strawberry.dao.domain.community.PostDetailModel;
import com.selrono.strawberry.dao.domain.community.PostDetailPageModel;
import com.selrono.strawberry.dao.domain.community.SNSUserModel;
import com.selrono.strawberry.hxchat.others.ChatActivity;
import com.selrono.strawberry.task.ChatNumberCheckTask;
import com.selrono.strawberry.task.CommentNumberCheckTask;
import com.selrono.strawberry.task.CommentTask;
import com.selrono.strawberry.task.ForumsDetailTask;
import com.selrono.strawberry.task.LoginTask;
import com.selrono.strawberry.task.MoreCommentTask;
import com.selrono.strawberry.util.DateUtil;
import com.selrono.strawberry.util.ImageUtil;
import com.selrono.strawberry.util.StrawberryUtil;
import com.selrono.strawberry.util.StringUtil;
import com.selrono.strawberry.util.glide.GlideCircleTransform;
import com.selrono.strawberry.util.glide.GlideImageUtil;
import com.selrono.strawberry.view.dialog.BuyVipDialog;

import java.util.List;

public class ForumsDetailActivity extends BaseAppCompatActivity implements View.OnClickListener {

	@Bind(R.id.back)
	ImageView back;
	@Bind(R.id.title_name)
	TextView title_name;
	@Bind(R.id.lv_hot_reply)
	ListView lv_hot_reply;
	@Bind(R.id.tv_reply_hot_count)
	TextView tv_reply_hot_count;
	@Bind(R.id.lv_all_reply)
	ListView lv_all_reply;
	@Bind(R.id.tv_reply_all_count)
	TextView tv_reply_all_count;
	@Bind(R.id.tv_forums_title)
	TextView tv_forums_title;
	@Bind(R.id.iv_post_starter)
	ImageView iv_post_starter;
	@Bind(R.id.tv_send_forums_user_name)
	TextView tv_send_forums_user_name;
	@Bind(R.id.iv_user_heard)
	ImageView iv_user_heard;
	@Bind(R.id.tv_user_city)
	TextView tv_user_city;
	@Bind(R.id.tv_user_state)
	TextView tv_user_state;
	@Bind(R.id.tv_forums_time)
	TextView tv_forums_time;
	@Bind(R.id.ll_bottom)
	LinearLayout ll_bottom;
	@Bind(R.id.ll_comment_bottom)
	LinearLayout ll_comment_bottom;
	@Bind(R.id.ll_comment_chat)
	LinearLayout ll_comment_chat;
	@Bind(R.id.ll_comment)
	LinearLayout ll_comment;

	/**
	 * Last page given to postResult; its getTotalComments is the base that commentCount is added
	 * to in the count label, so resultCommentTask needs a page to have been loaded.
	 */
	PostDetailPageModel postDetailPageModel;
	@Bind(R.id.et_Comment)
	EditText etComment;

	@Bind(R.id.btn_send_comment)
	Button btn_send_comment;
	@Bind(R.id.lv_content)
	ListView lv_content;

	Intent intent;

	ScrollView mScrollView;
	Boolean isFirstScroll = true;
	private int index = 0;//滑动事件计数
	/**
	 * Page size for both ForumsDetailTask and MoreCommentTask, and the threshold that separates a
	 * full page from the last, short one.
	 */
	private int size = 30;
	/**
	 * True when the first page was full (size comments). It enables paging when scrolled to the
	 * bottom, until a short page arrives.
	 */
	boolean isLoadingMore = false;
	/**
	 * Set by the first postResult that has detail data; after that, onResume reloads the post, and
	 * reaching the bottom with no more pages shows ll_loading_more.
	 */
	boolean isLoadComplete = false;

	@Bind(R.id.ll_loading_more)
	LinearLayout ll_loading_more;



	public final static String EXTRA_POST_ID = "post_id";

	PostDetailModel postDetailModels;
	/**
	 * Both lists stay null until data arrives, and the adapters are built with these null values
	 * in initContent.
	 */
	List<CommentModel> hotCommentModels;
	List<CommentModel> allCommentModels;

	PostDetailGridAdapter postDetailGridAdapter;

	ReplyAdapter hotReplyAdapter;
	ReplyAdapter allReplyAdapter;

	/**
	 * Comments posted from this screen since the last detail load, added to the server total in
	 * the count label.
	 */
	int commentCount = 0;
	String postID;

	/**
	 * The position is used as an index into hotCommentModels, so this relies on the hot adapter
	 * showing exactly that list. The chosen comment is passed serialized, with the post id as pid,
	 * to SubCommentActivity.
	 */
	public AdapterView.OnItemClickListener listItemListenerHot = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CommentModel commentModel = hotCommentModels.get(position);
			Intent intent = new Intent(ForumsDetailActivity.this, SubCommentActivity.class);
			intent.putExtra("pid",postDetailModels.getPostId());
			Bundle bundle = new Bundle();
			bundle.putSerializable("commentModel", commentModel);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	public AdapterView.OnItemClickListener listItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CommentModel commentModel = allCommentModels.get(position);
			Intent intent = new Intent(ForumsDetailActivity.this, SubCommentActivity.class);
			intent.putExtra("pid",postDetailModels.getPostId());
			Bundle bundle = new Bundle();
			bundle.putSerializable("commentModel", commentModel);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	public ForumsDetailActivity() {
		super(R.layout.activity_forums_detail, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Only shows a toast with the message appended; nothing is retried.
	 */
	public void postFail(String msg) {
		showToast("帖子详情页请求失败" + msg);
	}

	/**
	 * The page is stored first, so postDetailPageModel is replaced even when the detail is null
	 * and the method returns early with a toast. The hot label is shown only for a non-empty hot
	 * list. commentCount restarts at 0, so the label shows the loaded total alone: a total of 12
	 * reads 12, and one comment posted here then makes it 13 until the next load.
	 */
	public void postResult(PostDetailPageModel postDetailPageModel) {

		this.postDetailPageModel = postDetailPageModel;
		postDetailModels = postDetailPageModel.getDetail();

		if(postDetailModels == null) {
			showToast("没有数据");
			return;
		}

		if (postDetailPageModel.getHotComments() != null && postDetailPageModel.getHotComments().size() > 0) {

			hotCommentModels = postDetailPageModel.getHotComments();

			hotReplyAdapter.setData(postDetailPageModel.getHotComments());
			StrawberryUtil.setListViewHeightBasedOnChildren(lv_hot_reply);
			tv_reply_hot_count.setVisibility(View.VISIBLE);
			tv_reply_hot_count.setText("热门回帖：（" + hotCommentModels.size() + "）");

		} else {
			tv_reply_hot_count.setVisibility(View.GONE);
		}

		if (postDetailPageModel.getComments() != null && postDetailPageModel.getComments().size() > 0) {

			allCommentModels = postDetailPageModel.getComments();

			allReplyAdapter.setData(allCommentModels);
			StrawberryUtil.setListViewHeightBasedOnChildren(lv_all_reply);
			tv_reply_all_count.setVisibility(View.VISIBLE);

			// A full page (size 30) enables paging.
			if(allCommentModels.size() >= size) {
				isLoadingMore = true;
			}

		}

		commentCount = 0;
		tv_reply_all_count.setText("全部回帖：（" + postDetailPageModel.getTotalComments() + "）");

		ll_bottom.setVisibility(View.VISIBLE);

		// Set even when there are no comments, so the end footer can also appear on a post with no
		// replies.
		isLoadComplete = true;

		initHeadData();
	}

	/**
	 * A null page only toasts. Otherwise the page is appended when comments are already loaded, or
	 * becomes the list when none are. Example: with 30 loaded and 12 returned, the 12 are added
	 * and isLoadingMore turns false, so the next time the bottom is reached the footer is shown
	 * instead of sending a request.
	 */
	public void postMoreCommentsResult(List<CommentModel> commentModel) {

		if(commentModel == null) {
			showToast("没有数据");
			return;
		}

		tv_reply_all_count.setVisibility(View.VISIBLE);
		// A short page is the last one, so paging stops and the end footer can show.
		if(commentModel.size() < size) {
			isLoadingMore = false;
		}

		if(allCommentModels != null && allCommentModels.size()>0) {
			allReplyAdapter.addData(commentModel);
		} else {
			allCommentModels = commentModel;
			allReplyAdapter.setData(commentModel);
		}
		StrawberryUtil.setListViewHeightBasedOnChildren(lv_all_reply);

	}

	/**
	 * Shows the success toast for a posted comment. It requests the comments after the last loaded
	 * ctime, or from 0 when none are loaded, and then shows the total plus commentCount: a total
	 * of 12 with two comments posted here reads 14.
	 */
	public void resultCommentTask() {

		if(allCommentModels != null && allCommentModels.size()>0) {
			new MoreCommentTask(ForumsDetailActivity.this, postID, allCommentModels.get(allCommentModels.size()-1).getCtime(), size).request(0);
		} else {
			new MoreCommentTask(ForumsDetailActivity.this, postID, 0L, size).request(0);
		}
		commentCount++;
		tv_reply_all_count.setText("全部回帖：（" + (postDetailPageModel.getTotalComments() + commentCount) + "）");
		Toast.makeText(this, "评论成功！", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Only shows one of two toasts, chosen by like; nothing on screen is updated.
	 */
	public void resultLikeTask(int position, boolean like) {
		if (like) {
			Toast.makeText(this, "赞成功！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "取消赞成功！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void initHead() {

	}

	@Override
	protected void initLocation() {

	}

	/**
	 * initView must come first because it assigns mScrollView, which is used below. postResult
	 * uses both ReplyAdapters, and these are created after the request is started, so the response
	 * has to be delivered after this method returns.
	 */
	@Override
	protected void initContent() {

		initView();

		Intent intent = getIntent();
		postID = intent.getStringExtra(EXTRA_POST_ID);
		new ForumsDetailTask(this, postID, 0L, size).request(0);

		iv_post_starter.setOnClickListener(this);

		hotReplyAdapter = new ReplyAdapter(this, hotCommentModels);
		lv_hot_reply.setAdapter(hotReplyAdapter);
		lv_hot_reply.setOnItemClickListener(listItemListenerHot);

		allReplyAdapter = new ReplyAdapter(this, allCommentModels);
		lv_all_reply.setAdapter(allReplyAdapter);
		lv_all_reply.setOnItemClickListener(listItemListener);

		etComment.addTextChangedListener(new MyTextWatcher(etComment));

		// The listener returns false, so the ScrollView still scrolls normally. When a drag ends,
		// the view counts as at the bottom if the child's measured height is at most scrollY plus
		// the visible height: a child of 2000 with scrollY 1200 and height 800 gives 2000 <= 2000.
		// Then either the next page is requested or, once everything is loaded, the footer is
		// shown.
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()){
					case MotionEvent.ACTION_MOVE:
						index++;
						break;
				}
				// Requiring index > 0 means a tap with no ACTION_MOVE never runs the bottom check;
				// index is zeroed again here for the next gesture.
				if(event.getAction()==MotionEvent.ACTION_UP&&index>0){
					index=0;

						View view = ((ScrollView)v).getChildAt(0);
						if(view.getMeasuredHeight()<=v.getScrollY()+v.getHeight()){
							if(isLoadingMore){
								ll_loading_more.setVisibility(View.GONE);
								// isLoadingMore being true implies allCommentModels holds at
								// least size items, so the last index exists.
								new MoreCommentTask(ForumsDetailActivity.this, postID, allCommentModels.get(allCommentModels.size()-1).getCtime(), size).request(0);
							} else if(isLoadComplete){
								ll_loading_more.setVisibility(View.VISIBLE);
							}
						}

				}
				return false;
			}
		});
	}

	@Override
	protected void initLogic() {

	}


	private void initView() {

		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		title_name.setVisibility(View.VISIBLE);
		title_name.setText("帖子详情");

		ll_comment_bottom.setOnClickListener(this);
		ll_comment.setOnClickListener(this);
		btn_send_comment.setOnClickListener(this);
		ll_comment_chat.setOnClickListener(this);

		// Looked up by id instead of bound, so the cast fails if sv_forums_detail is not a
		// ScrollView.
		mScrollView = (ScrollView) findViewById(R.id.sv_forums_detail);

	}

	/**
	 * Requires postDetailModels with a user. The city code is parsed with Integer.valueOf, so a
	 * non-numeric code throws NumberFormatException. The VIP badge is only made visible here,
	 * never hidden.
	 */
	private void initHeadData() {
		tv_forums_title.setText(postDetailModels.getTitle());
		GlideImageUtil.setBigPhotoFast(this, new GlideCircleTransform(this), postDetailModels.getUser().getPhotoUrl(), iv_post_starter, ImageUtil.PhotoType.BIG);
		tv_send_forums_user_name.setText(postDetailModels.getUser().getNick());
		tv_forums_time.setText(DateUtil.longToStrng(postDetailModels.getCtime()));
		tv_user_city.setText(LocationDao.getInstance(this).getLocation(Integer.valueOf(postDetailModels.getUser().getCityCode())).getName());
		tv_user_state.setText(postDetailModels.getUser().getDisMariState());
		if (postDetailModels.getUser().getVipLevel() > 0) {
			iv_user_heard.setVisibility(View.VISIBLE);
		}

		postDetailGridAdapter = new PostDetailGridAdapter(postDetailModels.getDesc(), this);
		lv_content.setAdapter(postDetailGridAdapter);
		StrawberryUtil.setListViewHeightBasedOnChildren(lv_content);

		dismissLoadingDialog();
	}

	/**
	 * Only the vertical position is compared: a touch whose y lies strictly between the focused
	 * view's top and bottom keeps the keyboard. Example: top 1500 and height 100 keep it for y
	 * 1550, but hide it for y 400 or exactly 1500. Any other focus, or none, returns false.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText || v instanceof Button)) {
			int[] leftTop = {0, 0};
			//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			if ((event.getY() > top && event.getY() < bottom)) {
				//点击EditText的事件，忽略它。
				return false;
			} else {
				return true;//如果事件发生位置不在输入框的区域里，则需要隐藏输入法
			}
		}
		// 如果焦点不是EditText则忽略
		return false;
	}

	/**
	 * On each ACTION_DOWN outside the focused field or button, the comment bar is hidden at once,
	 * the chat bar returns after 300 ms and the keyboard is closed. The event is always passed on
	 * to the base class, so the touch still reaches its view.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				ll_comment_bottom.setVisibility(View.GONE);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						ll_comment_chat.setVisibility(View.VISIBLE);
					}
				}, 300);
				imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);

			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		// Every action except back needs a logged-in F.user, and otherwise opens LoginActivity.
		switch (v.getId()) {
			case R.id.iv_post_starter:
				if(F.user == null) {
					startActivity(new Intent(ForumsDetailActivity.this, LoginActivity.class));
				} else {
					SNSUserModel postUserModel = postDetailModels.getUser();
					intent = new Intent(ForumsDetailActivity.this, PersonInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("postUserModel", postUserModel);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			case R.id.btn_send_comment:
				String comment = etComment.getText().toString();
				if(F.user == null) {
					startActivity(new Intent(ForumsDetailActivity.this, LoginActivity.class));
				} else {
					// An empty comment only toasts. A non-empty one clears the field before
					// CommentTask is sent, with 1 and the post author's user id alongside the
					// text.
					if (comment.length() > 0) {
						etComment.setText("");
						new CommentTask(ForumsDetailActivity.this, postID, 1, comment, postDetailModels.getUser().getUserId()).request(0);
						imm = (InputMethodManager) getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
						ll_comment_chat.setVisibility(View.VISIBLE);
						ll_comment_bottom.setVisibility(View.GONE);
					} else {
						Toast.makeText(this, "评论不能为空!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.ll_comment_chat:
				if(F.user == null) {
					startActivity(new Intent(ForumsDetailActivity.this, LoginActivity.class));
				} else {
					if (postDetailModels != null) {
						if (StrawberryUtil.isVip(F.user.getVipEndTime())) {
							if (postDetailModels.getUser().getHxNick().equals(F.user.getHxNick())) {
								Toast.makeText(this, "不能和自己聊天...", Toast.LENGTH_SHORT).show();
							} else {
								// While F.HXisSuccess is false, this tap only starts LoginTask: by
								// phone and password when a phone is set, otherwise with the QQ id
								// as type 1, or with the WeChat id as type 2 when QQ is blank. The
								// chat itself opens on a later tap.
								if (!F.HXisSuccess) {
									if (F.user != null && F.user.getHxNick() != null) {
										if (StringUtil.isNotBlank(F.user.getPhone())) {
											new LoginTask(ForumsDetailActivity.this, 0, F.user.getPhone(), F.user.getPassword()).request(0);
										} else {
											int type = StringUtil.isBlank(F.user.getQq()) ? 2 : 1;
											new LoginTask(ForumsDetailActivity.this, type, type == 1 ? F.user.getQq() : F.user.getWechat(), null, null, 0).request(0);
										}
									}
								} else {
									intent = new Intent(this, ChatActivity.class);
									intent.putExtra("userId", postDetailModels.getUser().getHxNick());
									intent.putExtra("toUserNick", postDetailModels.getUser().getNick());
									intent.putExtra("toUserAvatar", postDetailModels.getUser().getPhotoUrl());
									intent.putExtra("toUserSex", (int) postDetailModels.getUser().getSex() + "");
									intent.putExtra("caomeiID", postDetailModels.getUser().getUserId());
									startActivity(intent);
								}
							}
						} else {
							// Non-VIP users get ChatNumberCheckTask instead; resultChatCheck
							// repeats the VIP-path steps when given false.
							new ChatNumberCheckTask(this).request(0);
						}
					}
				}
				break;
			case R.id.ll_comment:
				if(F.user == null) {
					startActivity(new Intent(ForumsDetailActivity.this, LoginActivity.class));
				} else {
					// VIP users open the comment bar directly. Other users first go through
					// CommentNumberCheckTask, and resultNumberCheck opens the bar when given
					// false.
					if (StrawberryUtil.isVip(F.user.getVipEndTime())) {
						ll_comment_bottom.setVisibility(View.VISIBLE);
						ll_comment_chat.setVisibility(View.GONE);
						etComment.setFocusable(true);
						etComment.requestFocus();
						imm = (InputMethodManager) getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					} else {
						new CommentNumberCheckTask(this).request(0);
					}
				}
				break;
			case R.id.back:
				// There is no break here, so control falls into default, which only breaks.
				finish();
			default:
				break;
		}

	}

	/**
	 * On the first resume, a scroll to the top is queued on the view. Later resumes reload the
	 * post once a load has completed, and this also resets commentCount through postResult.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if(isFirstScroll) {
			mScrollView.post(new Runnable() {
				@Override
				public void run() {
					mScrollView.smoothScrollTo(0,0);
				}
			});
			isFirstScroll = false;
		}

		if(isLoadComplete) {
			new ForumsDetailTask(this, postID, 0L, size).request(0);
		}


	}

	/**
	 * A key event with action and key code both 0, dispatched into the comment field by
	 * MyTextWatcher on every text change.
	 */
	private KeyEvent UnknownKey = new KeyEvent(0, 0);

	public class MyTextWatcher implements TextWatcher {

		private EditText editText;

		public MyTextWatcher(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			editText.dispatchKeyEvent(UnknownKey);
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * Back is always consumed. With the comment bar open and the keyboard active on its field it
	 * closes the keyboard and restores the chat bar; otherwise it finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = false;
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Both checks must hold, so pressing back while the bar is open but etComment is not
			// active in the input method finishes the activity.
			if(imm.isActive(etComment) && ll_comment_bottom.getVisibility() == View.VISIBLE) {
				imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
				ll_comment_chat.setVisibility(View.VISIBLE);
				ll_comment_bottom.setVisibility(View.GONE);
			} else {
				finish();
			}
			retVal = true;
		} else {
			retVal = super.onKeyDown(keyCode, event);
		}
		return retVal;
	}

	/**
	 * false opens the comment bar and keyboard, as the VIP path does. true is treated as the daily
	 * limit being reached and shows the toast plus BuyVipDialog.
	 */
	public void resultNumberCheck(Boolean number) {
		if(!number) {
			ll_comment_bottom.setVisibility(View.VISIBLE);
			ll_comment_chat.setVisibility(View.GONE);
			etComment.setFocusable(true);
			etComment.requestFocus();
			imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			Toast.makeText(this, "非VIP用户一天只能评论5次", Toast.LENGTH_SHORT).show();
			new BuyVipDialog(this, true).showDialog();
		}
	}

	/**
	 * On false it follows the same steps as the VIP branch of the chat click. It dereferences
	 * postDetailModels and F.user before any null check, so both must be set.
	 */
	public void resultChatCheck(Boolean number) {

		if(!number) {

			if(postDetailModels.getUser().getHxNick().equals(F.user.getHxNick())) {
				Toast.makeText(this, "不能和自己聊天...", Toast.LENGTH_SHORT).show();
			} else {
				if (!F.HXisSuccess) {

					if (F.user != null && F.user.getHxNick() != null) {
						if (StringUtil.isNotBlank(F.user.getPhone())) {
							new LoginTask(ForumsDetailActivity.this, 0, F.user.getPhone(), F.user.getPassword()).request(0);
						} else {
							int type = StringUtil.isBlank(F.user.getQq()) ? 2 : 1;
							new LoginTask(ForumsDetailActivity.this, type, type == 1 ? F.user.getQq() : F.user.getWechat(), null, null, 0).request(0);
						}
					}
				} else {
					intent = new Intent(this, ChatActivity.class);
					intent.putExtra("userId", postDetailModels.getUser().getHxNick());
					intent.putExtra("toUserNick", postDetailModels.getUser().getNick());
					intent.putExtra("toUserAvatar", postDetailModels.getUser().getPhotoUrl());
					intent.putExtra("toUserSex", (int) postDetailModels.getUser().getSex() + "");
					intent.putExtra("caomeiID", postDetailModels.getUser().getUserId());
					startActivity(intent);
				}
			}

		} else {
			Toast.makeText(this, "非VIP用户一天聊天人数不能超过五个", Toast.LENGTH_SHORT).show();
			new BuyVipDialog(this, true).showDialog();
		}
	}
}
