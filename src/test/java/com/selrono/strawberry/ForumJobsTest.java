/*
 * Exercises the forum screens from MainActivity: the feed, plates, post detail with comments and
 * replies, profiles and writing posts. Data is seeded as other users through this class's own
 * HttpURLConnection api helper. author makes a signed-in server user, post adds a post and
 * comments adds many comments. row renders an adapter's view for a position directly, so asserts
 * don't depend on what is laid out on screen. refresh and scrollToEnd imitate pull-to-refresh and
 * reaching the list end, settling afterwards. Tests under the rules heading check paging, daily
 * limits, length bounds and empty or unreadable answers.
 */
package com.selrono.strawberry;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selrono.strawberry.dao.domain.community.CommentModel;
import com.selrono.strawberry.dao.domain.community.PostsModel;
import com.selrono.strawberry.ui.activity.ForumsDetailActivity;
import com.selrono.strawberry.ui.activity.ImagesPagerActivity;
import com.selrono.strawberry.ui.activity.LoginActivity;
import com.selrono.strawberry.ui.activity.ModuleActivity;
import com.selrono.strawberry.ui.activity.ModulePostsActivity;
import com.selrono.strawberry.ui.activity.PersonBuyVipActivity;
import com.selrono.strawberry.ui.activity.PersonInfoActivity;
import com.selrono.strawberry.ui.activity.ReplyMyActivity;
import com.selrono.strawberry.ui.activity.SendForums1Activity;
import com.selrono.strawberry.ui.activity.SendForums2Activity;
import com.selrono.strawberry.ui.activity.SubCommentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forum jobs, from MainActivity against the backend replacement. */
public class ForumJobsTest extends AppTest {

    // ---------- jobs ----------

    @Test
    public void feedListsTheNewestPostsAndRefreshReplacesThem() throws Exception {
        // Posts with 1, 3 and 4 images in plate 1; the feed is newest first, so rows 0, 1 and 2
        // hold the 4-, 3- and 1-image posts.
        JSONObject a = author("feeder");
        for (int images : new int[]{1, 3, 4}) post(a, "1", images + "图", images);
        MainActivity main = startApp();
        ListView feed = (ListView) main.findViewById(R.id.lv_community);
        View four = row(feed, 0), three = row(feed, 1), one = row(feed, 2);
        assertEquals("4图", text(four, R.id.forum_title_tx));
        assertEquals("正文内容4图", text(four, R.id.forum_content_tx));
        assertEquals("情感树洞", text(four, R.id.tv_forums_module));
        assertEquals("feeder", text(four, R.id.tv_user_name));
        // Only the 4-image post shows a count (共4张). The 3-image row shows its third image but no
        // count, and the 1-image row hides item_image_1.
        assertEquals("共4张", text(four, R.id.tv_count_images));
        assertEquals(View.VISIBLE, three.findViewById(R.id.item_image_2).getVisibility());
        assertEquals(View.GONE, three.findViewById(R.id.tv_count_images).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.item_image_1).getVisibility());
        // After a refresh, a newer post without images must come first with its image layout
        // hidden, pushing the 4-image post to row 1.
        post(a, "1", "刷新出来的", 0);
        refresh(feed);
        assertEquals("刷新出来的", text(row(feed, 0), R.id.forum_title_tx));
        assertEquals(View.GONE, row(feed, 0).findViewById(R.id.item_image_layout).getVisibility());
        assertEquals("4图", text(row(feed, 1), R.id.forum_title_tx));
    }

    /**
     * The plates screen has 4 category tabs, with 6 plates on the first and 2 on 情感. The red point
     * on the main screen is shown at start and must be INVISIBLE once MainActivity resumes after
     * the visit.
     */
    @Test
    public void platesOpenWithATabPerCategoryAndTheRedPointGoes() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
        settle();
        MainActivity main = c.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.system_msg_point).getVisibility());
        click(main, R.id.tx_plate);
        ViewPager pager = (ViewPager) next(main, ModuleActivity.class).findViewById(R.id.vp_view);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("情感", pager.getAdapter().getPageTitle(1));
        assertEquals(6, page(pager, 0).getAdapter().getCount());
        ListView love = page(pager, 1);
        assertEquals(2, love.getAdapter().getCount());
        assertEquals("脱单互助", text(row(love, 1), R.id.tv_module_title));
        // pause then resume runs MainActivity's onResume, which is where the point is redrawn.
        c.pause().resume();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.system_msg_point).getVisibility());
    }

    /**
     * The follow button on plate row 4 sends a logged-out user to LoginActivity. Logged in, it
     * toggles between 关注 and 取消关注, and a reopened plates screen must show the server's state.
     */
    @Test
    public void followAndUnfollowAPlate() throws Exception {
        MainActivity main = startApp();
        click(main, R.id.tx_plate);
        ModuleActivity m = next(main, ModuleActivity.class);
        ListView plates = page((ViewPager) m.findViewById(R.id.vp_view), 0);
        row(plates, 4).findViewById(R.id.tv_interest).performClick();
        next(m, LoginActivity.class);
        login(newPhone("关注者"));
        row(plates, 4).findViewById(R.id.tv_interest).performClick();
        settle();
        assertEquals("取消关注", text(row(plates, 4), R.id.tv_interest));
        click(main, R.id.tx_plate);
        ListView again = page((ViewPager) next(main, ModuleActivity.class).findViewById(R.id.vp_view), 0);
        assertEquals("取消关注", text(row(again, 4), R.id.tv_interest));
        row(again, 4).findViewById(R.id.tv_interest).performClick();
        settle();
        assertEquals("关注", text(row(again, 4), R.id.tv_interest));
    }

    @Test
    public void aPlatesPostsRefreshAndLoadMoreGiveTheRightPagesAndOpenPostsAndAuthors() throws Exception {
        JSONObject a = author("摄影师");
        // Counts plate 6's existing posts; the tops-up below make the count end in 5 modulo 50 and
        // reach at least 55, so the last page holds 5 posts.
        int n = count("/api/plate/posts", "plate=6");
        // Posts until n mod 50 is 5. For example, n=48 takes 7 posts to reach 55, while n=5 needs
        // no posts here and gets 50 more on the next line.
        for (int i = n % 50; i != 5; i = (i + 1) % 50) post(a, "6", "摄影" + n++, 0);
        if (n < 55) for (int i = 0; i < 50; i++) post(a, "6", "摄影" + n++, 0);
        MainActivity main = startApp();
        click(main, R.id.tx_plate);
        ModuleActivity m = next(main, ModuleActivity.class);
        ListView plates = page((ViewPager) m.findViewById(R.id.vp_view), 0);
        // Plate row 5 on the first tab is 摄影, as the title check below confirms.
        plates.performItemClick(row(plates, 5), 5, 5);
        ModulePostsActivity posts = next(m, ModulePostsActivity.class);
        assertEquals("摄影", ((TextView) posts.findViewById(R.id.title_name)).getText().toString());
        ListView l = (ListView) posts.findViewById(R.id.lv_community);
        assertEquals(50, l.getAdapter().getCount());
        while (l.getAdapter().getCount() < n) {
            int before = l.getAdapter().getCount();
            scrollToEnd(l);
            // Each scroll to the end must add one page of 50, or only what is left on the last
            // page.
            assertEquals(Math.min(n, before + 50), l.getAdapter().getCount());
        }
        // At the end a further scroll must add nothing.
        scrollToEnd(l);
        assertEquals(n, l.getAdapter().getCount());
        // A refresh drops back to the first 50, and one more scroll gives 100, or n if that is
        // less.
        refresh(l);
        assertEquals(50, l.getAdapter().getCount());
        scrollToEnd(l);
        assertEquals(Math.min(n, 100), l.getAdapter().getCount());
        assertEquals("摄影" + (n - 1), text(row(l, 0), R.id.forum_title_tx));
        l.performItemClick(row(l, 0), 0, 0);
        assertEquals("摄影" + (n - 1), text(next(posts, ForumsDetailActivity.class).getWindow().getDecorView(), R.id.tv_forums_title));
        // The author's head opens LoginActivity for a logged-out viewer and the author's profile
        // after login.
        row(l, 0).findViewById(R.id.iv_user_heard).performClick();
        next(posts, LoginActivity.class);
        login(newPhone("看客"));
        row(l, 0).findViewById(R.id.iv_user_heard).performClick();
        assertEquals("摄影师", text(next(posts, PersonInfoActivity.class).getWindow().getDecorView(), R.id.tv_person_name));
    }

    @Test
    public void readAPostWithItsRepliesAndMoreRepliesOnDemand() throws Exception {
        JSONObject a = author("楼主");
        // The asserts expect city code 440300 to show as 深圳市 and marital status 1 as 单身.
        api("/api/user/strawberry/update", "cityCode=440300&maritalStatus=1", a);
        String pid = post(a, "3", "三十二条回帖", 1);
        String first = comments(pid, 32);
        // One like on the first comment makes it the single hot reply.
        api("/api/user/comment/like", "like=true&cid=" + first, a);
        ForumsDetailActivity d = open(startApp(), 0);
        View v = d.getWindow().getDecorView();
        assertEquals("三十二条回帖", text(v, R.id.tv_forums_title));
        assertEquals("楼主", text(v, R.id.tv_send_forums_user_name));
        assertEquals("深圳市", text(v, R.id.tv_user_city));
        assertEquals("单身", text(v, R.id.tv_user_state));
        assertFalse(text(v, R.id.tv_forums_time).isEmpty());
        ListView content = (ListView) d.findViewById(R.id.lv_content);
        assertEquals("正文内容三十二条回帖", text(row(content, 0), R.id.tv_post_content));
        assertEquals(View.VISIBLE, row(content, 1).findViewById(R.id.album_image).getVisibility());
        assertEquals("热门回帖：（1）", text(v, R.id.tv_reply_hot_count));
        assertEquals("全部回帖：（32）", text(v, R.id.tv_reply_all_count));
        ListView all = (ListView) d.findViewById(R.id.lv_all_reply);
        // Lets layout run so the list's children exist. The first load of all replies shows 30 of
        // the 32 comments.
        layout();
        assertEquals(30, all.getChildCount());
        assertEquals(1, ((ListView) d.findViewById(R.id.lv_hot_reply)).getChildCount());
        // Dragging to the bottom loads the remaining two; c31 is the last comment made by
        // comments.
        dragToBottom(d);
        assertEquals(32, all.getAdapter().getCount());
        assertEquals("c31", ((CommentModel) all.getAdapter().getItem(31)).getMessage());
        // A drag with nothing left must still show the loading-more row.
        dragToBottom(d);
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_loading_more).getVisibility());
    }

    @Test
    public void postImagesOpenFullScreenAtTheTappedOne() throws Exception {
        // The 3-image post is older; the mixed post (text, image, text, image, image) is newest
        // and takes feed row 0.
        post(author("图多"), "4", "三张图", 3);
        String img = "{\"type\":0,\"value\":\"http://images.example/x0\"}", txt = "{\"type\":1,\"value\":\"图文\"}";
        api("/api/user/post/add", "{\"plate\":\"4\",\"title\":\"图文相间\",\"values\":[" + String.join(",", txt, img, txt, img, img) + "]}", author("图文"));
        MainActivity main = startApp();
        ForumsDetailActivity d = open(main, 1);
        ListView content = (ListView) d.findViewById(R.id.lv_content);
        // In the 3-image post, content row 0 is the text and rows 1 to 3 are images, so row 2 is
        // the second image and the pager opens at index 1, shown as 2/3.
        row(content, 2).findViewById(R.id.album_image).performClick();
        ImagesPagerActivity p = next(d, ImagesPagerActivity.class);
        ViewPager vp = (ViewPager) p.findViewById(R.id.vp_images);
        TextView at = (TextView) p.findViewById(R.id.tv_images_indicator);
        assertEquals(1, vp.getCurrentItem());
        assertEquals("2/3", at.getText().toString());
        vp.setCurrentItem(2);
        assertEquals("3/3", at.getText().toString());
        d = open(main, 0);
        // In the mixed post, content row 3 is its second image, so the indicator counts images
        // only and skips the text rows.
        row((ListView) d.findViewById(R.id.lv_content), 3).findViewById(R.id.album_image).performClick();
        assertEquals("2/3", text(next(d, ImagesPagerActivity.class).getWindow().getDecorView(), R.id.tv_images_indicator));
    }

    /**
     * Like on a comment needs login. Liked, it toasts 赞成功！ and shows 1 with like_p; tapped again,
     * it toasts 取消赞成功！ and shows 0 with like_n.
     */
    @Test
    public void likeAndUnlikeAComment() throws Exception {
        JSONObject a = author("被赞的人");
        api("/api/user/comment/add", "level=1&text=赞我&cuid=0&pid=" + post(a, "5", "求赞", 0), a);
        ForumsDetailActivity d = open(startApp(), 0);
        ListView all = (ListView) d.findViewById(R.id.lv_all_reply);
        row(all, 0).findViewById(R.id.ll_user_like).performClick();
        next(d, LoginActivity.class);
        login(newPhone("点赞者"));
        row(all, 0).findViewById(R.id.ll_user_like).performClick();
        settle();
        assertEquals("赞成功！", toast());
        assertLikes(row(all, 0), "1", R.drawable.like_p);
        row(all, 0).findViewById(R.id.ll_user_like).performClick();
        settle();
        assertEquals("取消赞成功！", toast());
        assertLikes(row(all, 0), "0", R.drawable.like_n);
    }

    @Test
    public void commentOnAPost() throws Exception {
        post(author("发帖人"), "5", "来评论", 0);
        ForumsDetailActivity d = open(startApp(), 0);
        // The comment bar is gated on login; the first tap only opens LoginActivity.
        click(d, R.id.ll_comment);
        next(d, LoginActivity.class);
        login(newPhone("评论者"));
        click(d, R.id.ll_comment);
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_comment_bottom).getVisibility());
        // An empty comment is refused before any request.
        click(d, R.id.btn_send_comment);
        assertEquals("评论不能为空!", toast());
        type(d, R.id.et_Comment, "写得真好");
        click(d, R.id.btn_send_comment);
        assertEquals("评论成功！", toast());
        // After sending, the count and the new row must show the comment and the commenter's nick.
        assertEquals("全部回帖：（1）", text(d.getWindow().getDecorView(), R.id.tv_reply_all_count));
        ListView all = (ListView) d.findViewById(R.id.lv_all_reply);
        assertEquals("写得真好", text(row(all, 0), R.id.tv_reply_content));
        assertEquals("评论者", text(row(all, 0), R.id.tv_send_forums_user_name));
        all.performItemClick(row(all, 0), 0, 0);
        next(d, SubCommentActivity.class);
    }

    /**
     * Reply threads: B answers A's post and A replies to B. A third user's reply is aimed at
     * nobody, replying to oneself is refused, tapping another user's name aims the next reply at
     * them, and tapping a reply row likes it on the server.
     */
    @Test
    public void repliesUnderACommentAreListedSentAimedAndLiked() throws Exception {
        JSONObject a = author("楼主甲"), b = author("层主乙");
        String pid = post(a, "5", "楼中楼", 0);
        String cid = api("/api/user/comment/add", "level=1&text=一楼&cuid=0&pid=" + pid, b).getJSONObject("result").getString("cid");
        // cuid is the user being replied to, which makes the row read 回复：层主乙.
        api("/api/user/comment/add", "level=2&text=谢谢&cuid=" + b.getString("userId") + "&cid=" + cid, a);
        MainActivity main = startApp();
        login(newPhone("路人丙"));
        ForumsDetailActivity d = open(main, 0);
        ListView all = (ListView) d.findViewById(R.id.lv_all_reply);
        all.performItemClick(row(all, 0), 0, 0);
        SubCommentActivity s = next(d, SubCommentActivity.class);
        ListView subs = (ListView) s.findViewById(R.id.lv_sub_comment);
        assertEquals(1, subs.getAdapter().getCount());
        assertEquals("楼主甲:", text(row(subs, 0), R.id.tv_sub_comment_user_name));
        assertEquals("谢谢", text(row(subs, 0), R.id.tv_sub_comment_content));
        assertEquals("回复：层主乙", text(row(subs, 0), R.id.tv_sub_sub_comment_user_name));
        // tv_sub_reply sends an unaimed reply, so its row hides the 回复 line.
        click(s, R.id.tv_sub_reply);
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_sub_input).getVisibility());
        type(s, R.id.et_sub_comment, "顶一下");
        click(s, R.id.btn_sub_send);
        assertEquals("评论成功！", toast());
        assertEquals(2, subs.getAdapter().getCount());
        assertEquals(View.GONE, row(subs, 1).findViewById(R.id.tv_sub_sub_comment_user_name).getVisibility());
        row(subs, 1).findViewById(R.id.tv_sub_comment_user_name).performClick();
        assertEquals("不能回复自己！", toast());
        // Tapping another user's name sets the input hint to 回复 楼主甲: and aims the next send at
        // that user.
        row(subs, 0).findViewById(R.id.tv_sub_comment_user_name).performClick();
        settle();
        assertEquals("回复 楼主甲:", ((TextView) s.findViewById(R.id.et_sub_comment)).getHint().toString());
        type(s, R.id.et_sub_comment, "同意");
        click(s, R.id.btn_sub_send);
        assertEquals("回复：楼主甲", text(row(subs, 2), R.id.tv_sub_sub_comment_user_name));
        // Tapping the reply row likes it; the public children list read from the server must
        // report 1 like.
        subs.performItemClick(row(subs, 0), 0, 0);
        settle();
        JSONArray onServer = api("/api/comment/children", "index=1&pid=" + pid, null).getJSONArray("result");
        assertEquals(1, onServer.getJSONObject(0).getIntValue("likes"));
    }

    /**
     * The viewer's own profile shows the post count, status and purpose, and another user's
     * profile shows their count and the VIP icon.
     */
    @Test
    public void profilesOfMeAndOfAnotherUser() throws Exception {
        post(author("别人"), "5", "别人的帖子", 0);
        String phone = newPhone("我自己");
        JSONObject me = api("/api/strawberry/user/login", "type=0&pwd=123456&phone=" + phone, null).getJSONObject("result");
        // The asserts expect maritalStatus 2 to show as 恋爱中 and purpose 3 as 结婚.
        api("/api/user/strawberry/update", "maritalStatus=2&purpose=3", me);
        post(me, "5", "我的帖子一", 0);
        post(me, "5", "我的帖子二", 0);
        MainActivity main = startApp();
        login(phone);
        click(main, R.id.main_tab_3);
        assertEquals("2", text(main.getWindow().getDecorView(), R.id.postCount));
        click(main, R.id.own_layout_posts);
        PersonInfoActivity mine = next(main, PersonInfoActivity.class);
        assertEquals("我自己", text(mine.getWindow().getDecorView(), R.id.tv_person_name));
        assertEquals("我的帖子(2)", text(mine.getWindow().getDecorView(), R.id.tv_post_number));
        assertEquals("恋爱中", text(mine.getWindow().getDecorView(), R.id.tv_person_state));
        assertEquals("结婚", text(mine.getWindow().getDecorView(), R.id.user_to_make_friends));
        ListView l = (ListView) mine.findViewById(R.id.lv_person_forums);
        assertEquals("我的帖子二", ((PostsModel) l.getAdapter().getItem(1)).getTitle());
        // Two posts give an adapter count of 4, with the newer post 我的帖子二 at position 1.
        assertEquals(4, l.getAdapter().getCount());
        ListView feed = (ListView) main.findViewById(R.id.lv_community);
        // Feed row 2 is the other user's post, which is older than both of the viewer's posts.
        row(feed, 2).findViewById(R.id.iv_user_heard).performClick();
        PersonInfoActivity his = next(main, PersonInfoActivity.class);
        assertEquals("别人", text(his.getWindow().getDecorView(), R.id.tv_person_name));
        assertEquals("他的帖子(1)", text(his.getWindow().getDecorView(), R.id.tv_post_number));
        assertEquals(View.VISIBLE, his.findViewById(R.id.iv_person_vip).getVisibility());
        assertEquals(2, ((ListView) his.findViewById(R.id.lv_person_forums)).getAdapter().getCount());
    }

    /**
     * Writing a post: plate choice in step 1, then title, content and two pictures in step 2. The
     * new post must appear first in the feed, the post count must rise to 1, and the server must
     * hold the text and both images, with the images reachable.
     */
    @Test
    public void writeAPostWithPhotos() throws Exception {
        File pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pics.mkdirs();
        picture(new File(pics, "a.png"), 40, 30);
        picture(new File(pics, "b.png"), 20, 50);
        MainActivity main = startApp();
        String phone = newPhone("写手");
        login(phone);
        click(main, R.id.iv_send_forums);
        SendForums1Activity step1 = next(main, SendForums1Activity.class);
        // Going on without a plate is refused with a toast.
        click(step1, R.id.more);
        assertEquals("亲选择一个板块发帖", toast());
        ListView plates = page((ViewPager) step1.findViewById(R.id.vp_view), 0);
        row(plates, 1).findViewById(R.id.radioBtn).performClick();
        click(step1, R.id.more);
        SendForums2Activity step2 = next(step1, SendForums2Activity.class);
        assertEquals("脱单互助", text(step2.getWindow().getDecorView(), R.id.tv_send_module_title));
        type(step2, R.id.et_post_title, "我的第一帖");
        type(step2, R.id.et_post_content, "今天天气很好适合出门拍照");
        GridView grid = (GridView) step2.findViewById(R.id.gv_show_images_list);
        // Grid entry 0 opens a multi-choice picker of picture names; both are chosen and
        // confirmed.
        grid.performItemClick(row(grid, 0), 0, 0);
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        ListView names = pick.getListView();
        names.performItemClick(row(names, 0), 0, 0);
        names.performItemClick(row(names, 1), 1, 1);
        pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Two picked pictures give three grid entries.
        assertEquals(3, grid.getAdapter().getCount());
        click(step2, R.id.more);
        waitFor("posted", () -> "发帖成功".equals(toast()));
        settle();
        assertTrue(step2.isFinishing());
        click(main, R.id.iv_send_forums);
        // A new step 1 starts with no plate chosen, so going on is refused again.
        click(next(main, SendForums1Activity.class), R.id.more);
        assertEquals("亲选择一个板块发帖", toast());
        ListView feed = (ListView) main.findViewById(R.id.lv_community);
        refresh(feed);
        View mine = row(feed, 0);
        assertEquals("我的第一帖", text(mine, R.id.forum_title_tx));
        assertEquals("脱单互助", text(mine, R.id.tv_forums_module));
        // With two images, the feed row shows item_image_1 and hides item_image_2.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.item_image_1).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.item_image_2).getVisibility());
        click(main, R.id.main_tab_3);
        click(main, R.id.own_layout_posts);
        PersonInfoActivity posts = next(main, PersonInfoActivity.class);
        assertEquals("我的帖子(1)", text(posts.getWindow().getDecorView(), R.id.tv_post_number));
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.postCount));
        JSONArray desc = api("/api/post/detail", "postId=" + ((PostsModel) feed.getAdapter().getItem(0)).getPostId(), null)
                .getJSONObject("result").getJSONObject("detail").getJSONArray("desc");
        assertEquals(3, desc.size());
        // The second desc entry is the first uploaded image, and its URL must answer HTTP 200.
        assertEquals(200, ((HttpURLConnection) new URL(desc.getJSONObject(1).getString("value")).openConnection()).getResponseCode());
    }

    /**
     * Deleting the picked file before sending makes the upload fail with a toast and a closed
     * dialog; sending again once the file is back must post with one image.
     */
    @Test
    public void aPhotoThatFailsToUploadIsReportedAndSendingAgainPostsOnce() throws Exception {
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "c.png");
        photo.getParentFile().mkdirs();
        picture(photo, 30, 30);
        startApp();
        login(newPhone("重发"));
        SendForums2Activity s = compose();
        type(s, R.id.et_post_title, "再发一次");
        type(s, R.id.et_post_content, "第一次图片没有传上去");
        GridView grid = (GridView) s.findViewById(R.id.gv_show_images_list);
        grid.performItemClick(row(grid, 0), 0, 0);
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        ListView names = pick.getListView();
        int at = 0;
        while (!"c.png".equals(names.getAdapter().getItem(at).toString())) at++;
        names.performItemClick(row(names, at), at, at);
        pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(photo.delete());
        click(s, R.id.more);
        waitFor("upload failed", () -> "图片上传失败".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        picture(photo, 30, 30);
        click(s, R.id.more);
        waitFor("posted", s::isFinishing);
        // The api helper only needs token and userId, so a JSONObject holding F.user's values lets
        // it act as the signed-in app user.
        String pid = api("/api/user/posts", "size=1&postUserId=" + F.user.getUserId(), new JSONObject()
                .fluentPut("token", F.user.getToken()).fluentPut("userId", F.user.getUserId())).getJSONArray("result").getJSONObject(0).getString("postId");
        // Text plus one image: two desc entries.
        assertEquals(2, api("/api/post/detail", "postId=" + pid, null).getJSONObject("result").getJSONObject("detail").getJSONArray("desc").size());
    }

    /**
     * Replies to me, opened with no data, must show the empty view over an empty list.
     */
    @Test
    public void repliesToMeShowTheirEmptyList() {
        ReplyMyActivity r = Robolectric.buildActivity(ReplyMyActivity.class).setup().visible().get();
        assertEquals(0, ((ListView) r.findViewById(R.id.lv_reply_my)).getAdapter().getCount());
        assertEquals(View.VISIBLE, r.findViewById(R.id.tv_reply_my_empty).getVisibility());
    }

    // ---------- rules ----------

    @Test
    public void feedPagesByTheLastCtimeUntilAShortOrEmptyPage() throws Exception {
        JSONObject a = author("翻页");
        int n = count("/api/post/get", "");
        // Posts until n mod 20 is 7 and n is at least 27. For example, n=15 takes 12 posts to
        // reach 27: one full page of 20 and a short page of 7.
        for (int i = n % 20; i != 7 || n < 27; i = (i + 1) % 20) post(a, "2", "翻页" + n++, 0);
        MainActivity main = startApp();
        ListView feed = (ListView) main.findViewById(R.id.lv_community);
        pageToTheEnd(feed, n);
        // Tops up to a multiple of 20, so the last page is full and the next request returns
        // nothing.
        for (int i = n % 20; i != 0; i = (i + 1) % 20) post(a, "2", "翻页" + n++, 0);
        refresh(feed);
        pageToTheEnd(feed, n);
        assertEquals("没有数据", toast());
        // A refresh goes back to one page of 20, and one scroll gives 40.
        refresh(feed);
        assertEquals(20, feed.getAdapter().getCount());
        scrollToEnd(feed);
        assertEquals(40, feed.getAdapter().getCount());
    }

    /**
     * Non-VIP users get 5 comments a day. Four made on the server still let the bar open. The
     * fifth, made behind the app's back, makes the app's send fail. After that, the bar and the
     * sub-reply input stay closed and offer VIP instead.
     */
    @Test
    public void theDailyCommentLimitGatesTheBarsAndTheServerRefusesTheSixth() throws Exception {
        JSONObject a = author("限额楼主");
        String pid = post(a, "5", "限额测试", 0);
        // The author's own comment gives a row to open SubCommentActivity from later.
        api("/api/user/comment/add", "level=1&text=一楼&cuid=0&pid=" + pid, a);
        String phone = newPhone("话痨");
        JSONObject u = api("/api/strawberry/user/login", "type=0&pwd=123456&phone=" + phone, null).getJSONObject("result");
        for (int i = 0; i < 4; i++) api("/api/user/comment/add", "level=1&text=说" + i + "&cuid=0&pid=" + pid, u);
        MainActivity main = startApp();
        login(phone);
        ForumsDetailActivity d = open(main, 0);
        click(d, R.id.ll_comment);
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_comment_bottom).getVisibility());
        api("/api/user/comment/add", "level=1&text=第五条&cuid=0&pid=" + pid, u);
        type(d, R.id.et_Comment, "第六条");
        click(d, R.id.btn_send_comment);
        assertEquals("评论失败！", toast());
        click(d, R.id.ll_comment);
        assertEquals("非VIP用户一天只能评论5次", toast());
        assertEquals(View.GONE, d.findViewById(R.id.ll_comment_bottom).getVisibility());
        buyVipOffered(d);
        ListView all = (ListView) d.findViewById(R.id.lv_all_reply);
        all.performItemClick(row(all, 0), 0, 0);
        SubCommentActivity s = next(d, SubCommentActivity.class);
        click(s, R.id.tv_sub_reply);
        assertEquals("非VIP用户一天只能评论5次", toast());
        assertEquals(View.GONE, s.findViewById(R.id.ll_sub_input).getVisibility());
        buyVipOffered(s);
    }

    @Test
    public void aPostNeedsATitleOf4To25AndContentOf10To700Characters() throws Exception {
        MainActivity main = startApp();
        login(newPhone("边界"));
        SendForums2Activity s = compose();
        // Lengths just outside each bound (3 and 26 title characters, 9 and 701 content
        // characters) must each give their own toast.
        String[][] refused = {{"abc", "0123456789", "标题必须为4-25个字符"}, {repeat(26), "0123456789", "标题必须为4-25个字符"},
                {"abcd", "012345678", "内容必须为10-700个字符"}, {"abcd", repeat(701), "内容必须为10-700个字符"}};
        for (String[] r : refused) {
            type(s, R.id.et_post_title, r[0]);
            type(s, R.id.et_post_content, r[1]);
            click(s, R.id.more);
            assertEquals(r[2], toast());
        }
        type(s, R.id.et_post_title, "abcd");
        type(s, R.id.et_post_content, "0123456789");
        // garbleNext makes the backend answer this path unreadably once; the app must toast an
        // error starting 访问错误！, stay open and close its dialog.
        server.garbleNext("/api/user/post/add");
        click(s, R.id.more);
        waitFor("unreadable answer shown", () -> String.valueOf(toast()).startsWith("访问错误！"));
        assertFalse(s.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(s, R.id.more);
        waitFor("short post sent", s::isFinishing);
        // Waits until no live thread's name ends with the post path, so the first request has
        // ended before the next screen sends.
        waitFor("post request ended", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().endsWith("/api/user/post/add")));
        SendForums2Activity s2 = compose();
        // Exactly 25 and 700 characters are the upper bounds that must be accepted.
        type(s2, R.id.et_post_title, repeat(25));
        type(s2, R.id.et_post_content, repeat(700));
        click(s2, R.id.more);
        waitFor("long post sent", s2::isFinishing);
        JSONArray mine = api("/api/user/posts", "size=10&postUserId=" + F.user.getUserId(), new JSONObject()
                .fluentPut("token", F.user.getToken()).fluentPut("userId", F.user.getUserId())).getJSONArray("result");
        // Only the two accepted posts exist on the server, the newest first.
        assertEquals(2, mine.size());
        assertEquals(repeat(25), mine.getJSONObject(0).getString("title"));
    }

    /**
     * An empty answer body on each endpoint must give its failure toast. The feed's refresh
     * spinner must also stop, and a comment that was sent but whose list reload comes back empty
     * toasts 请求失败.
     */
    @Test
    public void anEmptyAnswerShowsTheFailure() throws Exception {
        post(author("空答"), "5", "空答的帖子", 0);
        MainActivity main = startApp();
        login(newPhone("空答者"));
        click(main, R.id.tx_plate);
        ModuleActivity m = next(main, ModuleActivity.class);
        ListView plates = page((ViewPager) m.findViewById(R.id.vp_view), 0);
        plates.performItemClick(row(plates, 5), 5, 5);
        ListView platePosts = (ListView) next(m, ModulePostsActivity.class).findViewById(R.id.lv_community);
        ListView feed = (ListView) main.findViewById(R.id.lv_community);
        answerNext("/api/post/get", "");
        refresh(feed);
        assertEquals("请求失败", toast());
        assertFalse(((SwipeRefreshLayout) feed.getParent()).isRefreshing());
        answerNext("/api/plate/posts", "");
        refresh(platePosts);
        assertEquals("请求失败", toast());
        answerNext("/api/user/posts", "");
        click(main, R.id.main_tab_3);
        click(main, R.id.own_layout_posts);
        next(main, PersonInfoActivity.class);
        assertEquals("获取用户帖子失败！", toast());
        ForumsDetailActivity d = open(main, 0);
        click(d, R.id.ll_comment);
        type(d, R.id.et_Comment, "没有回音");
        answerNext("/api/user/comment/add", "");
        click(d, R.id.btn_send_comment);
        // An empty answer to the comment send gives 服务未响应，请稍后再试.
        assertEquals("服务未响应，请稍后再试", toast());
        click(d, R.id.ll_comment);
        type(d, R.id.et_Comment, "列表空答");
        // Here the send succeeds but the comment list reload gets an empty answer.
        answerNext("/api/post/comment/list", "");
        click(d, R.id.btn_send_comment);
        assertEquals("请求失败", toast());
    }

    @Test
    public void anotherUsersPostsStayLockedForANonVipViewer() throws Exception {
        JSONObject other = author("她");
        api("/api/user/strawberry/update", "sex=2", other);
        post(other, "5", "她的帖子", 0);
        String phone = newPhone("非会员");
        post(api("/api/strawberry/user/login", "type=0&pwd=123456&phone=" + phone, null).getJSONObject("result"), "5", "我发的", 0);
        MainActivity main = startApp();
        ListView feed = (ListView) main.findViewById(R.id.lv_community);
        // Feed row 0 is the viewer's own newer post and row 1 is hers; her head needs login first.
        row(feed, 1).findViewById(R.id.iv_user_heard).performClick();
        next(main, LoginActivity.class);
        login(phone);
        row(feed, 1).findViewById(R.id.iv_user_heard).performClick();
        PersonInfoActivity hers = next(main, PersonInfoActivity.class);
        assertEquals("她的帖子(1)", text(hers.getWindow().getDecorView(), R.id.tv_post_number));
        assertEquals(View.VISIBLE, hers.findViewById(R.id.iv_person_vip).getVisibility());
        row(feed, 0).findViewById(R.id.iv_user_heard).performClick();
        PersonInfoActivity mine = next(main, PersonInfoActivity.class);
        assertEquals("我的帖子(1)", text(mine.getWindow().getDecorView(), R.id.tv_post_number));
        assertEquals(View.GONE, mine.findViewById(R.id.iv_person_vip).getVisibility());
        // The viewer's own profile hides the VIP icon and lists 3 adapter entries for one post.
        assertEquals(3, ((ListView) mine.findViewById(R.id.lv_person_forums)).getAdapter().getCount());
    }

    // ---------- helpers ----------

    private static void picture(File f, int w, int h) throws IOException {
        // A w by h RGB PNG; a new BufferedImage is all black.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
    }

    /**
     * size=100000 asks for every item in one page; an empty query leaves a leading ampersand.
     */
    private static int count(String path, String query) throws IOException {
        return api(path, query + "&size=100000", null).getJSONArray("result").size();
    }

    /** n top-level comments c0..c(n-1) on the post from fresh users (5 a day each); returns the first one's cid. */
    private String comments(String pid, int n) throws IOException {
        String first = null;
        JSONObject u = null;
        for (int i = 0; i < n; i++) {
            // A new user for every five comments, keeping each under the daily limit. For example,
            // 32 comments use 7 users (at i = 0, 5, ..., 30).
            if (i % 5 == 0) u = author("评论" + i);
            String cid = api("/api/user/comment/add", "level=1&cuid=0&text=c" + i + "&pid=" + pid, u).getJSONObject("result").getString("cid");
            if (first == null) first = cid;
        }
        return first;
    }

    private static ForumsDetailActivity open(MainActivity main, int p) {
        ListView feed = (ListView) main.findViewById(R.id.lv_community);
        // The row view passed in is a fresh render from row, not the on-screen child.
        feed.performItemClick(row(feed, p), p, p);
        return next(main, ForumsDetailActivity.class);
    }

    private static SendForums2Activity compose() {
        // Opens step 2 directly for plate 2, skipping the plate choice.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SendForums2Activity.class).putExtra(SendForums2Activity.EXTRA_PID, "2");
        SendForums2Activity s = Robolectric.buildActivity(SendForums2Activity.class, i).setup().visible().get();
        settle();
        return s;
    }

    private static ListView page(ViewPager pager, int i) {
        // Takes the lv_module list from the fragment that the pager's adapter returns for page i;
        // that fragment's view must already exist.
        return (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.lv_module);
    }

    private static void assertLikes(View row, String count, int heart) {
        assertEquals(count, text(row, R.id.tv_reply_like));
        assertEquals(heart, shadowOf(((ImageView) row.findViewById(R.id.iv_likes)).getDrawable()).getCreatedFromResId());
    }

    private static void buyVipOffered(Activity a) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        next(a, PersonBuyVipActivity.class);
    }

    private static void pageToTheEnd(ListView l, int n) {
        assertEquals(20, l.getAdapter().getCount());
        // Scrolls until a scroll adds nothing, so the loop ends on the first page load that is
        // empty or gets no growth.
        for (int before = 0; before < l.getAdapter().getCount(); ) {
            before = l.getAdapter().getCount();
            scrollToEnd(l);
        }
        assertEquals(n, l.getAdapter().getCount());
        // Strictly falling ctime also shows that no post repeats across pages.
        for (int i = 1; i < n; i++)
            assertTrue(((PostsModel) l.getAdapter().getItem(i)).getCtime() < ((PostsModel) l.getAdapter().getItem(i - 1)).getCtime());
    }

    private static void dragToBottom(Activity d) {
        ScrollView sv = (ScrollView) d.findViewById(R.id.sv_forums_detail);
        // Scrolls to the full child height, then sends a move and an up event, so the release
        // handling sees the view at the bottom.
        sv.scrollTo(0, sv.getChildAt(0).getMeasuredHeight());
        sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
    }

    private static String repeat(int n) {
        // n characters of 字: a char array starts as n '\0' chars, each replaced.
        return new String(new char[n]).replace('\0', '字');
    }

    private static JSONObject api(String path, String body, JSONObject as) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://203.0.113.10" + path).openConnection();
        c.setDoOutput(true);
        // A body starting with a brace is sent as JSON, anything else as a form.
        boolean json = body.startsWith("{");
        c.setRequestProperty("Content-Type", json ? "application/json" : "application/x-www-form-urlencoded");
        // With a user given, its token and userId go as the x-token and userId headers; without
        // one the call is anonymous.
        if (as != null) {
            c.setRequestProperty("x-token", as.getString("token"));
            c.setRequestProperty("userId", as.getString("userId"));
        }
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads the whole answer byte by byte before decoding it as UTF-8, so multi-byte
        // characters are not split.
        for (int n; (n = in.read()) >= 0; ) out.write(n);
        JSONObject r = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        // Returns the whole answer, not just result, after asserting ok, with the answer as the
        // failure message.
        assertTrue(r.toString(), r.getBooleanValue("ok"));
        return r;
    }

    /** A fresh user, signed in on the server (token and userId), not in the app. */
    private JSONObject author(String nick) throws IOException {
        // Logs a fresh newPhone account in on the server; the result carries the token and userId
        // that api sends as that user.
        return api("/api/strawberry/user/login", "type=0&pwd=123456&phone=" + newPhone(nick), null).getJSONObject("result");
    }

    private static String post(JSONObject as, String plate, String title, int images) throws IOException {
        JSONArray v = new JSONArray();
        // Text first (正文内容 plus the title), then the given number of images, each declared 4 by 3.
        v.add(JSON.parseObject("{\"type\":1}").fluentPut("value", "正文内容" + title));
        for (int i = 0; i < images; i++)
            v.add(JSON.parseObject("{\"type\":0,\"width\":4,\"height\":3}").fluentPut("value", "http://images.example/x" + i));
        JSONObject p = new JSONObject().fluentPut("plate", plate).fluentPut("title", title).fluentPut("values", v);
        return api("/api/user/post/add", p.toJSONString(), as).getJSONObject("result").getString("postId");
    }

    private static View row(AbsListView l, int p) {
        // A null convertView makes the adapter build a new row, independent of what the list has
        // laid out.
        return l.getAdapter().getView(p, null, l);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Pull to refresh, from the top of the list as a user does it. */
    private static void refresh(ListView l) throws Exception {
        // Selecting row 0 first puts the list at its top, as a real pull starts there.
        l.setSelection(0);
        layout();
        // The SwipeRefreshLayout's private listener is read by reflection and called directly; the
        // list's parent must be that layout.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(l.getParent())).onRefresh();
        settle();
        layout();
        settle();
    }

    private static void layout() {
        // Advances the looper clock by 50 ms, so delayed layout and scroll work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void scrollToEnd(ListView l) {
        // Selecting the last item and letting layout run makes the list reach its end, which
        // triggers the next page load that settle then waits for.
        l.setSelection(l.getAdapter().getCount() - 1);
        layout();
        settle();
    }
}
