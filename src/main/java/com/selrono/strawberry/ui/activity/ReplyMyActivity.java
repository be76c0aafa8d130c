/*
 * Titles the screen and binds its list to a ReplyMyAdapter over a new empty list, so the
 * empty-state view is what shows.
 */
package com.selrono.strawberry.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selrono.strawberry.R;
import com.selrono.strawberry.adapter.listview.ReplyMyAdapter;
import com.selrono.strawberry.dao.domain.msg.CommentMessage;

import java.util.ArrayList;

/**
 * "Replies to me". Nothing in the app feeds this list yet, so it shows its empty state.
 */
public class ReplyMyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_my);
        ((TextView) findViewById(R.id.title_name)).setText(R.string.reply_my_title);
        ListView listView = (ListView) findViewById(R.id.lv_reply_my);
        // The ListView shows this view in place of itself whenever the adapter reports no items.
        listView.setEmptyView(findViewById(R.id.tv_reply_my_empty));
        listView.setAdapter(new ReplyMyAdapter(this, new ArrayList<CommentMessage>()));
    }

    /**
     * Closes the screen; it takes a View so it fits a click-handler signature.
     */
    public void onBack(View view) {
        finish();
    }
}
