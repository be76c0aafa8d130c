/*
 * Lists the replies under one comment and lets the user reply or like. The comment from the
 * "commentModel" extra is shown above a list that postSubCommentsResult fills; postEnd dismisses
 * the loading dialog. Opening the input first checks login, then takes either the VIP shortcut or
 * CommentNumberCheckTask, whose answer is handled in resultNumberCheck. Sending posts
 * SubCommentTask aimed at cuid, and resultCommentTask reloads the list.
 */
package com.selrono.strawberry.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selrono.strawberry.F;
import com.selrono.strawberry.R;
import com.selrono.strawberry.adapter.listview.SubCommentAdapter;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.domain.community.CommentModel;
import com.selrono.strawberry.dao.domain.community.SubCommentModel;
import com.selrono.strawberry.task.CommentNumberCheckTask;
import com.selrono.strawberry.task.SubCommentGetTask;
import com.selrono.strawberry.task.SubCommentLikeTask;
import com.selrono.strawberry.task.SubCommentTask;
import com.selrono.strawberry.util.StrawberryUtil;
import com.selrono.strawberry.view.dialog.BuyVipDialog;

import java.util.List;

/**
 * Replies under one comment ("pid", "commentModel" from ForumsDetailActivity). Replying follows
 * ForumsDetailActivity's comment flow: login gate, then VIP or the daily comment check. Tapping a
 * reply likes it.
 */
public class SubCommentActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private String pid;
    /**
     * Read in initContent and used by every load and send, so the "commentModel" extra must be
     * present.
     */
    private CommentModel commentModel;
    /** The user replied to; 0 replies to the comment itself. */
    private long cuid;
    private SubCommentAdapter adapter;
    private View tv_sub_reply, ll_sub_input;
    private EditText et_sub_comment;

    public SubCommentActivity() {
        super(R.layout.activity_sub_comment, false);
    }

    @Override
    protected void initHead() {
        ((TextView) findViewById(R.id.title_name)).setText(R.string.sub_comment_title);
    }

    @Override
    protected void initContent() {
        pid = getIntent().getStringExtra("pid");
        commentModel = (CommentModel) getIntent().getSerializableExtra("commentModel");
        ((TextView) findViewById(R.id.tv_sub_head_nick)).setText(commentModel.getUser().getNick());
        ((TextView) findViewById(R.id.tv_sub_head_floor)).setText(commentModel.getFloor() + "F");
        ((TextView) findViewById(R.id.tv_sub_head_message)).setText(commentModel.getMessage());
        // Starts with no data; postSubCommentsResult supplies the rows.
        adapter = new SubCommentAdapter(this, null);
        ListView list = (ListView) findViewById(R.id.lv_sub_comment);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SubCommentModel reply = adapter.getItem(position);
                // Sends the reply's current like count, its cid and its list position.
                new SubCommentLikeTask(SubCommentActivity.this, reply.getLikes(), reply.getCid(), false, position).request(0);
            }
        });
        tv_sub_reply = findViewById(R.id.tv_sub_reply);
        ll_sub_input = findViewById(R.id.ll_sub_input);
        et_sub_comment = (EditText) findViewById(R.id.et_sub_comment);
        tv_sub_reply.setOnClickListener(this);
        findViewById(R.id.btn_sub_send).setOnClickListener(this);
    }

    @Override
    protected void initLocation() {
    }

    @Override
    protected void initLogic() {
        load();
    }

    private void load() {
        showLoadingDialog("正在加载");
        // Every load sends the same arguments built from the comment's floor and pid.
        new SubCommentGetTask(this, commentModel.getFloor(), pid, 0L, 30).request(0);
    }

    public void postSubCommentsResult(List<SubCommentModel> subComments) {
        adapter.setData(subComments);
    }

    public void postEnd() {
        dismissLoadingDialog();
    }

    public void resultCommentTask() {
        showToast("评论成功！");
        // Reloads so the new reply appears in the list.
        load();
    }

    /** Aims the reply at a replier (SubCommentAdapter has already refused oneself). */
    public void changeEditTextHint(String nick, long userId) {
        cuid = userId;
        et_sub_comment.setHint("回复 " + nick + ":");
        // Goes through onClick so the login and daily-limit checks still apply before the input
        // opens.
        onClick(tv_sub_reply);
    }

    /** false: under the daily limit, so the input opens. */
    public void resultNumberCheck(Boolean limit) {
        // VIP users reach this method straight from onClick with false.
        if (!limit) {
            tv_sub_reply.setVisibility(View.GONE);
            ll_sub_input.setVisibility(View.VISIBLE);
            et_sub_comment.requestFocus();
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            showToast("非VIP用户一天只能评论5次");
            new BuyVipDialog(this, true).showDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // Both the reply button and the send button stop here when F.user is null.
        if (F.user == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (v.getId() == R.id.tv_sub_reply) {
            // VIP status skips the network count check and opens the input at once.
            if (StrawberryUtil.isVip(F.user.getVipEndTime())) {
                resultNumberCheck(false);
            } else {
                new CommentNumberCheckTask(this).request(0);
            }
        } else {
            String text = et_sub_comment.getText().toString();
            if (text.length() == 0) {
                showToast("评论不能为空!");
                return;
            }
            // The field is cleared and the input closed before the task answers, so a failed send
            // does not bring the text back.
            et_sub_comment.setText("");
            showLoadingDialog("正在发送");
            new SubCommentTask(this, pid, 2, text, commentModel.getFloor(), commentModel.getCid(), cuid).request(0);
            // Reset after the task has taken the value, so the next reply targets the comment
            // itself unless a replier is chosen again.
            cuid = 0;
            et_sub_comment.setHint(R.string.sub_comment_hint);
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_sub_comment.getWindowToken(), 0);
            ll_sub_input.setVisibility(View.GONE);
            tv_sub_reply.setVisibility(View.VISIBLE);
        }
    }

    public void onBack(View view) {
        finish();
    }
}
