/*
 * Shows one chat conversation and sends text through the Easemob SDK. onCreate fills the header
 * from intent extras, loads the conversation for userId and marks it read, may send an initial
 * message and, for a user chat, starts the daily-limit check whose outcome reaches isLinmit. The
 * first load and every send go through refresh, which rebuilds the list from all stored messages.
 */
package com.selrono.strawberry.hxchat.others;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.selrono.strawberry.F;
import com.selrono.strawberry.R;
import com.selrono.strawberry.task.CheckChatTask;
import com.selrono.strawberry.task.UsernumStatisticsTask;
import com.selrono.strawberry.util.ImageUtil;
import com.selrono.strawberry.util.StrawberryUtil;
import com.selrono.strawberry.util.glide.GlideCircleTransform;
import com.selrono.strawberry.util.glide.GlideImageUtil;
import com.selrono.strawberry.view.dialog.BuyVipDialog;

import java.util.ArrayList;

/**
 * Easemob chat with "userId". A user chat ("caomeiID" set) is counted against a non-VIP's daily
 * chat-partner limit; support chats are not. "system_msg" (a refund request) is sent on opening.
 */
public class ChatActivity extends Activity {

    /**
     * Easemob id of the other party: it keys the conversation, addresses outgoing messages and
     * picks the side each message is drawn on.
     */
    private String userId;
    private long caomeiID;
    private EMConversation conversation;
    private ArrayAdapter<EMMessage> adapter;
    private ListView listView;
    private EditText et_chat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        ((TextView) findViewById(R.id.title_name)).setText(intent.getStringExtra("toUserNick"));
        GlideImageUtil.setBigPhotoFast(this, new GlideCircleTransform(this), intent.getStringExtra("toUserAvatar"), (ImageView) findViewById(R.id.iv_chat_avatar), ImageUtil.PhotoType.BIG);
        ((ImageView) findViewById(R.id.iv_chat_sex)).setImageResource("1".equals(intent.getStringExtra("toUserSex")) ? R.drawable.sex_man : R.drawable.sex_women);
        et_chat = (EditText) findViewById(R.id.et_chat);
        listView = (ListView) findViewById(R.id.lv_chat);
        // Reuses the default TextView row; messages whose sender equals userId align to the start,
        // and all others, this user's own included, to the end.
        adapter = new ArrayAdapter<EMMessage>(this, R.layout.chat_message_item, new ArrayList<EMMessage>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                EMMessage message = getItem(position);
                textView.setGravity(userId.equals(message.getFrom()) ? Gravity.START : Gravity.END);
                textView.setText(message.getText());
                return textView;
            }
        };
        listView.setAdapter(adapter);
        conversation = EMChatManager.getInstance().getConversation(userId);
        conversation.markAllMessagesAsRead();
        refresh();
        String systemMsg = intent.getStringExtra("system_msg");
        // Skipped when savedInstanceState is set, so recreating the activity, for example on
        // rotation, does not send the message again.
        if (systemMsg != null && savedInstanceState == null) {
            send(systemMsg);
        }
        caomeiID = intent.getLongExtra("caomeiID", 0);
        // An absent extra gives 0, which skips the limit check entirely.
        if (caomeiID != 0) {
            // A VIP goes straight to isLinmit(false); everyone else first runs CheckChatTask for
            // this partner.
            if (StrawberryUtil.isVip(F.user.getVipEndTime())) {
                isLinmit(false);
            } else {
                new CheckChatTask(this, caomeiID).request(0);
            }
        }
    }

    /** Result of CheckChatTask: over the daily chat-partner limit, the input is locked. */
    public void isLinmit(boolean limit) {
        if (limit) {
            // The toast states the rule: a non-VIP user may chat with at most five people a day.
            Toast.makeText(this, "非VIP用户一天聊天人数不能超过五个", Toast.LENGTH_SHORT).show();
            new BuyVipDialog(this, true).showDialog();
            et_chat.setEnabled(false);
        } else {
            // Reached only when chatting is allowed, so a blocked chat is not counted.
            new UsernumStatisticsTask(caomeiID).request(0);
        }
    }

    private void send(String text) {
        EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage(text, userId));
        refresh();
    }

    /**
     * Reloads the whole list instead of appending, then scrolls to the last row.
     */
    private void refresh() {
        adapter.clear();
        adapter.addAll(conversation.getAllMessages());
        listView.setSelection(adapter.getCount() - 1);
    }

    public void onSend(View view) {
        String text = et_chat.getText().toString();
        // Empty input sends nothing; whitespace-only text is still sent.
        if (text.length() > 0) {
            et_chat.setText("");
            send(text);
        }
    }

    public void onBack(View view) {
        finish();
    }
}
