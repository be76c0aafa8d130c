/*
 * Shows a user's profile header and that user's posts in a list, either for the viewer themselves
 * (a non-zero "myPost" extra equal to F.user's id) or for another user passed as a serialized
 * SNSUserModel. initHead attaches header and footer views and an adapter over personLists;
 * initContent fills the header and starts a PersonPostsTask; postResult receives a list of posts
 * and decides whether the adapter gets it. Posts and private chat depend on VIP status. Non-VIP
 * viewers see a VIP banner instead of another user's posts, and they go through a chat-count check
 * before a chat opens.
 */
package com.selrono.strawberry.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.selrono.strawberry.F;
import com.selrono.strawberry.R;
import com.selrono.strawberry.adapter.listview.PersonPostAdapter;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.LocationDao;
import com.selrono.strawberry.dao.domain.community.PostsModel;
import com.selrono.strawberry.dao.domain.community.SNSUserModel;
import com.selrono.strawberry.hxchat.others.ChatActivity;
import com.selrono.strawberry.task.ChatNumberCheckTask;
import com.selrono.strawberry.task.LoginTask;
import com.selrono.strawberry.task.PersonPostsTask;
import com.selrono.strawberry.util.DateUtil;
import com.selrono.strawberry.util.ImageUtil;
import com.selrono.strawberry.util.StrawberryUtil;
import com.selrono.strawberry.util.StringUtil;
import com.selrono.strawberry.util.glide.GlideCircleTransform;
import com.selrono.strawberry.util.glide.GlideImageUtil;
import com.selrono.strawberry.view.dialog.BuyVipDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener; onClick switches on the view id to handle back, private chat and
 * the VIP banner.
 */
public class PersonInfoActivity extends BaseAppCompatActivity implements View.OnClickListener {
    @Bind(R.id.lv_person_forums)
    ListView lv_person_forums;
    @Bind(R.id.ll_person_chat)
    LinearLayout ll_person_chat;
    @Bind(R.id.ll_private_chat)
    LinearLayout ll_private_chat;
    @Bind(R.id.ll_say_hello)
    LinearLayout ll_say_hello;
    @Bind(R.id.iv_person_vip)
    ImageView iv_person_vip;
    /**
     * Found with findViewById in initView rather than bound; iv_operate is hidden there right
     * away.
     */
    ImageView iv_back, iv_operate;

    ImageView iv_person_header, iv_sex_man;

    TextView tv_person_name, tv_person_city, tv_person_state, tv_person_age, tv_post_number;

    TextView user_to_make_friends;

    View headerView, footerView;


    PersonPostAdapter personInfoAdapter;

    /**
     * Set only when the screen shows someone else's profile; in own-profile mode it stays null.
     */
    SNSUserModel postUserModel;
    /**
     * Read from the "myPost" extra, which defaults to 0 when absent.
     */
    long userID;

    /**
     * Starts empty so the adapter has a list before any result arrives; postResult replaces it
     * even when the adapter is not updated.
     */
    List<PostsModel> personLists = new ArrayList<>();
    /**
     * Neither size nor ctime changes in this class, so every PersonPostsTask request sends ctime 0
     * and size 50.
     */
    int size = 50;
    long ctime = 0;

    public PersonInfoActivity() {
        super(R.layout.activity_person_info, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initHead() {
        LayoutInflater lif = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; they get their layout parent from the ListView when added as
        // header and footer.
        headerView = lif.inflate(R.layout.person_header_view, null);
        footerView = lif.inflate(R.layout.person_footer_view, null);
        // Adding the header as not selectable keeps taps on it from reaching onItemClick, and it
        // shifts post rows down by one position.
        lv_person_forums.addHeaderView(headerView, null, false);
        lv_person_forums.addFooterView(footerView, null, false);
        personInfoAdapter = new PersonPostAdapter(this, personLists);
        lv_person_forums.setAdapter(personInfoAdapter);
    }

    /**
     * Keeps the list first, so onResume or a tap on the VIP banner can show it later. For a
     * non-VIP viewer of another user's 3 posts, the banner appears, the adapter keeps its old list
     * and the heading reads his or her posts (3).
     */
    public void postResult(final List<PostsModel> postsList) {
        personLists = postsList;
        if (postsList == null || postsList.size() == 0||F.user==null) {
            return;
        } else {
            // The adapter receives the posts only if the viewer is VIP, or this is their own
            // profile by userID, or the first post's author is the viewer.
            if(!StrawberryUtil.isVip(F.user.getVipEndTime())&&F.user.getUserId()!=userID&&postsList.get(0).getUser().getUserId()!=F.user.getUserId()){
                iv_person_vip.setVisibility(View.VISIBLE);
            }else {
                personInfoAdapter.setData(personLists);
            }
            // In own-profile mode userID equals the viewer's id, so this test holds and
            // postUserModel, which is null then, is not read; otherwise getSex() == 1 picks "his",
            // anything else "her".
            if (F.user.getUserId() == userID||postsList.get(0).getUser().getUserId()==F.user.getUserId()) {
                tv_post_number.setText("我的帖子(" + postsList.size() + ")");
            } else {
                if (postUserModel.getSex() == 1) {
                    tv_post_number.setText("他的帖子(" + postsList.size() + ")");
                } else {
                    tv_post_number.setText("她的帖子(" + postsList.size() + ")");
                }
            }
       }
    }

    /**
     * A true value means the daily chat limit was reached: a toast appears and BuyVipDialog opens.
     * False follows the same path as a VIP tap on private chat.
     */
    public void resultChatCheck(Boolean number) {
        if (!number) {
            // Comparing chat nicks keeps a user from opening a chat with themselves.
            if (postUserModel.getHxNick().equals(F.user.getHxNick())) {
                Toast.makeText(PersonInfoActivity.this, "不能和自己聊天...", Toast.LENGTH_SHORT).show();
            } else {
                // While F.HXisSuccess is false, a LoginTask is started instead of the chat screen.
                if (!F.HXisSuccess) {
                    if (F.user != null && F.user.getHxNick() != null) {
                        if (StringUtil.isNotBlank(F.user.getPhone())) {//使用手机登陆
                            new LoginTask(this, 0, F.user.getPhone(), F.user.getPassword()).request(0);
                        } else {
                            // A blank QQ id gives index 2 and the WeChat id is sent; a non-blank
                            // one gives index 1 and the QQ id is sent.
                            int index = StringUtil.isBlank(F.user.getQq()) ? 2 : 1;
                            new LoginTask(this, index, index == 1 ? F.user.getQq() : F.user.getWechat(), null, null, 0).request(0);//qq或者微信登陆
                        }
                    }
                } else {
                    // Reuses the intent field; the extras carry the other user's chat nick,
                    // display nick, photo URL, sex as a string and user id.
                    intent = new Intent(PersonInfoActivity.this, ChatActivity.class);
                    intent.putExtra("userId", postUserModel.getHxNick());
                    intent.putExtra("toUserNick", postUserModel.getNick());
                    intent.putExtra("toUserAvatar", postUserModel.getPhotoUrl());
                    intent.putExtra("toUserSex", postUserModel.getSex() + "");
                    intent.putExtra("caomeiID", postUserModel.getUserId());
                    startActivity(intent);
                }
            }
        } else {
            Toast.makeText(PersonInfoActivity.this, "非VIP用户一天聊天人数不能超过五个", Toast.LENGTH_SHORT).show();
            new BuyVipDialog(this, true).showDialog();
        }
    }

    /**
     * initView runs first because the header views it looks up are used below.
     */
    @Override
    protected void initContent() {
        initView();
        Intent intent = getIntent();
        userID = intent.getLongExtra("myPost", 0);
        // The non-zero check keeps a missing extra from counting as the viewer's own profile.
        if ((userID != 0)&&(userID == F.user.getUserId())) {
            ll_person_chat.setVisibility(View.GONE);
            iv_person_vip.setVisibility(View.GONE);
            tv_post_number.setVisibility(View.VISIBLE);
            tv_post_number.setText("我的帖子（0）");
            new PersonPostsTask(this, F.user.getUserId(), ctime, size).request(0);
        } else {
            postUserModel = (SNSUserModel) getIntent().getSerializableExtra("postUserModel");
            // Without a model, the method returns before the header is filled, posts are requested
            // or the item click listener is set.
            if (postUserModel == null) {
                return;
            } else {
                // Reaching your own profile through a post's author also hides the chat bar and
                // the VIP banner.
                if (F.user != null && postUserModel.getUserId() == F.user.getUserId()) {
                    ll_person_chat.setVisibility(View.GONE);
                    iv_person_vip.setVisibility(View.GONE);
                    tv_post_number.setText("我的帖子（0）");
                } else {
                    if (postUserModel.getSex() == 1) {
                        tv_post_number.setText("他的帖子（0）");
                    } else {
                        tv_post_number.setText("她的帖子（0）");
                    }
                }
            }
        }
        // Repeats the own-profile test to choose where the header data comes from: F.user here,
        // postUserModel in the else branch.
        if ((userID != 0)&&(userID == F.user.getUserId())){
            GlideImageUtil.setBigPhotoFast(PersonInfoActivity.this, new GlideCircleTransform(PersonInfoActivity.this), F.user.getFace(), iv_person_header, ImageUtil.PhotoType.BIG);
            if (F.user.getSex() == 1) {
                iv_sex_man.setImageDrawable(ContextCompat.getDrawable(PersonInfoActivity.this, R.drawable.sex_man));
            }
            tv_person_name.setText(F.user.getNick());
            tv_person_age.setText((int) DateUtil.birth2Age(F.user.getBirth()) + "岁");
            // The city code is parsed with Integer.valueOf and looked up in LocationDao to get a
            // display name.
            tv_person_city.setText(LocationDao.getInstance(PersonInfoActivity.this).getLocation(Integer.valueOf(F.user.getCityCode())).getName());
            // For the viewer, status and purpose are built from ids by StrawberryUtil; for another
            // user, the model's ready-made display strings are used.
            tv_person_state.setText("" + StrawberryUtil.getUserStatuses(F.user.getDid()));
            user_to_make_friends.setText("" + StrawberryUtil.getUserPurpose(F.user.getPid()));
            new PersonPostsTask(this, F.user.getUserId(), ctime, size).request(0);
        }else {
            GlideImageUtil.setBigPhotoFast(PersonInfoActivity.this, new GlideCircleTransform(PersonInfoActivity.this), postUserModel.getPhotoUrl(), iv_person_header, ImageUtil.PhotoType.BIG);
            if (postUserModel.getSex() == 1) {
                iv_sex_man.setImageDrawable(ContextCompat.getDrawable(PersonInfoActivity.this, R.drawable.sex_man));
            }
            tv_person_name.setText(postUserModel.getNick());
            tv_person_age.setText((int) DateUtil.birth2Age(postUserModel.getBirth()) + "岁");
            tv_person_city.setText(LocationDao.getInstance(PersonInfoActivity.this).getLocation(Integer.valueOf(postUserModel.getCityCode())).getName());
            tv_person_state.setText(postUserModel.getDisMariState());
            user_to_make_friends.setText(postUserModel.getDisPurpose());
            new PersonPostsTask(this, postUserModel.getUserId(), ctime, size).request(0);
        }


        lv_person_forums.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PersonInfoActivity.this, ForumsDetailActivity.class);
                // parent.getAdapter() is the header-wrapping adapter, so getItem(position) already
                // skips the header row; the post id is sent as a string.
                intent.putExtra("post_id", ((PostsModel) parent.getAdapter().getItem(position)).getPostId() + "");
                startActivity(intent);
            }
        });

    }

    /**
     * Sets click listeners on the bound views and looks up the rest by id.
     */
    private void initView() {
        ll_private_chat.setOnClickListener(this);
        ll_say_hello.setOnClickListener(this);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        iv_operate.setOnClickListener(this);
        iv_operate.setVisibility(View.GONE);

        iv_person_header = (ImageView) findViewById(R.id.iv_person_header);

        iv_sex_man = (ImageView) findViewById(R.id.iv_sex_man);

        tv_person_city = (TextView) findViewById(R.id.tv_person_city);
        tv_person_state = (TextView) findViewById(R.id.tv_person_state);
        tv_person_name = (TextView) findViewById(R.id.tv_person_name);
        tv_person_age = (TextView) findViewById(R.id.tv_person_age);
        tv_post_number = (TextView) findViewById(R.id.tv_post_number);
        user_to_make_friends = (TextView) findViewById(R.id.user_to_make_friends);

        iv_person_vip.setOnClickListener(this);
    }

    /**
     * Runs before super.onResume: once isVip holds for the viewer, posts held back by postResult
     * are shown and the banner is hidden.
     */
    @Override
    protected void onResume() {
        if(StrawberryUtil.isVip(F.user.getVipEndTime())){
            personInfoAdapter.setData(personLists);
            iv_person_vip.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    protected void initLocation() {

    }

    @Override
    protected void initLogic() {

    }

    /**
     * Shared by both chat launches, in onClick and resultChatCheck.
     */
    Intent intent;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                PersonInfoActivity.this.finish();
                break;
            case R.id.ll_private_chat://私聊
                // A tap with no F.user opens LoginActivity and does nothing else.
                if(F.user == null){
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }else {
                    // VIP viewers skip the chat-count check; non-VIP viewers get a
                    // ChatNumberCheckTask, and resultChatCheck holds the steps that follow for
                    // them.
                    if(StrawberryUtil.isVip(F.user.getVipEndTime())){
                        if (postUserModel.getHxNick().equals(F.user.getHxNick())) {
                            Toast.makeText(PersonInfoActivity.this, "不能和自己聊天...", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!F.HXisSuccess) {
                                if (F.user != null && F.user.getHxNick() != null) {
                                    if (StringUtil.isNotBlank(F.user.getPhone())) {//使用手机登陆
                                        new LoginTask(this, 0, F.user.getPhone(), F.user.getPassword()).request(0);
                                    } else {
                                        int index = StringUtil.isBlank(F.user.getQq()) ? 2 : 1;
                                        new LoginTask(this, index, index == 1 ? F.user.getQq() : F.user.getWechat(), null, null,0).request(0);//qq或者微信登陆
                                    }
                                }
                            } else {
                                intent = new Intent(PersonInfoActivity.this, ChatActivity.class);
                                intent.putExtra("userId", postUserModel.getHxNick());
                                intent.putExtra("toUserNick", postUserModel.getNick());
                                intent.putExtra("toUserAvatar", postUserModel.getPhotoUrl());
                                intent.putExtra("toUserSex", postUserModel.getSex() + "");
                                intent.putExtra("caomeiID", postUserModel.getUserId());
                                startActivity(intent);
                            }
                        }
                    }else {
                        new ChatNumberCheckTask(PersonInfoActivity.this).request(0);
                    }
                }
                break;
            case R.id.iv_person_vip://充值vip
                // If the viewer is already VIP, the tap shows the stored posts and hides the
                // banner; otherwise the banner stays visible and BuyVipDialog opens.
                if(StrawberryUtil.isVip(F.user.getVipEndTime())){
                    personInfoAdapter.setData(personLists);
                    iv_person_vip.setVisibility(View.GONE);
                }else {
                    iv_person_vip.setVisibility(View.VISIBLE);
                    new BuyVipDialog(this, true).showDialog();
                }
                break;
        }
    }
}
