package com.selrono.strawberry;

import android.widget.ListView;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {
    @Test
    public void appStartsWithTheCommunityFeed() {
        MainActivity main = startApp();
        ListView feed = (ListView) main.findViewById(R.id.lv_community);
        assertTrue(feed.getAdapter().getCount() >= 4);
    }
}
