/*
 * Hosts the four tab fragments in one container and switches between them by showing one and
 * hiding the rest, so each keeps its state. Startup runs through the base class. initHead finds
 * the tab labels and badges, initContent creates or recovers the fragments and selects tab 0, and
 * initLogic sends the config, update and channel requests. Other code refreshes the cart and me
 * badges through showShopNews, updateUnreadLabel and hxInit.
 */
package com.selrono.strawberry;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.task.CheckChannelTask;
import com.selrono.strawberry.task.CheckUpdateTask;
import com.selrono.strawberry.task.ConfigTask;
import com.selrono.strawberry.ui.fragment.CommunityFragment;
import com.selrono.strawberry.ui.fragment.OwnFragment;
import com.selrono.strawberry.ui.fragment.ShopCartFragment;
import com.selrono.strawberry.ui.fragment.ShopMallFragment;
import com.selrono.strawberry.util.PropertiesUtil;

/**
 * Launcher: four tabs (community, mall, cart, me) in one container, switched with show/hide.
 * tab_0..tab_3 are the bottom bar's onClick handlers; tab_1 is the mall.
 */
public class MainActivity extends BaseAppCompatActivity {
    /**
     * Order matters: index i is also the fragment tag "tab"+i, the label main_tab_i, and the fixed
     * indexes used by getShopCartFragment (2) and getOwnFragment (3).
     */
    private static final Class<?>[] TABS = {CommunityFragment.class, ShopMallFragment.class,
            ShopCartFragment.class, OwnFragment.class};
    public boolean isCheckUpdate;
    public PackageInfo packageInfo;
    /**
     * Filled by initContent; select and the getters expect every entry to be non-null after that.
     */
    private final Fragment[] fragments = new Fragment[TABS.length];
    private TextView[] tabs;
    private TextView cartBadge;
    private TextView ownBadge;
    private final Handler handler = new Handler();

    public MainActivity() {
        // The base class sets this layout before any init step runs.
        super(R.layout.activity_main, false);
    }

    @Override
    protected void initHead() {
        tabs = new TextView[]{(TextView) findViewById(R.id.main_tab_0), (TextView) findViewById(R.id.main_tab_1),
                (TextView) findViewById(R.id.main_tab_2), (TextView) findViewById(R.id.main_tab_3)};
        cartBadge = (TextView) findViewById(R.id.main_cart_badge);
        ownBadge = (TextView) findViewById(R.id.main_own_badge);
    }

    @Override
    protected void initContent() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            // After the activity is recreated, the FragmentManager restores the fragments under
            // their tags; reusing them keeps a second copy of each tab from being added.
            fragments[i] = fm.findFragmentByTag("tab" + i);
            if (fragments[i] == null) {
                fragments[i] = Fragment.instantiate(this, TABS[i].getName());
                ft.add(R.id.main_container, fragments[i], "tab" + i);
            }
        }
        // Both this commit and select's are queued and run in order, so the fragments are added
        // before the show/hide.
        ft.commit();
        select(0);
    }

    @Override
    protected void initLocation() {
    }

    @Override
    protected void initLogic() {
        new ConfigTask(this).request(0);
        try {
            // If the package lookup fails, the update and channel checks are skipped and
            // packageInfo stays null; the config request has already been sent.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        new CheckUpdateTask(packageInfo.versionName, (byte) 0, handler, this).request(0);
        new CheckChannelTask(this, packageInfo.versionName).request(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the me badge each time the activity comes back to the foreground.
        updateUnreadLabel();
    }

    /**
     * One transaction shows the chosen fragment, hides the other three and marks only its label as
     * selected with the highlight color. commitAllowingStateLoss lets a tab switch go through
     * after onSaveInstanceState instead of throwing.
     */
    private void select(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                ft.show(fragments[i]);
            } else {
                ft.hide(fragments[i]);
            }
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(i == index ? 0xFFFF5A78 : 0xFF666666);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Referenced from the layout's onClick, so these must stay public with a single View
     * parameter.
     */
    public void tab_0(View v) {
        select(0);
    }

    public void tab_1(View v) {
        select(1);
    }

    public void tab_2(View v) {
        select(2);
    }

    public void tab_3(View v) {
        select(3);
    }

    public void setShopMall() {
        // select ignores the view, so passing null is fine.
        tab_1(null);
    }

    public OwnFragment getOwnFragment() {
        // These casts hold only while TABS keeps its order.
        return (OwnFragment) fragments[3];
    }

    public ShopCartFragment getShopCartFragment() {
        return (ShopCartFragment) fragments[2];
    }

    public void showXiaomiUI() {
        getOwnFragment().showXiaomiUI();
    }

    /** Cart tab badge: the number of items in the cart, hidden at 0. */
    public void showShopNews(int count) {
        cartBadge.setText(String.valueOf(count));
        // Example: count 3 shows "3"; a count of 0 or below hides the badge, though its text is
        // still set.
        cartBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /** Me tab badge: unread chat messages, or a dot while the Point_GM flag is set. */
    public void updateUnreadLabel() {
        int unread = EMChatManager.getInstance().getUnreadMsgsTotal();
        // The badge can show with empty text: with 0 unread and Point_GM true it is visible as a
        // blank dot.
        ownBadge.setText(unread > 0 ? String.valueOf(unread) : "");
        ownBadge.setVisibility(unread > 0 || PropertiesUtil.getInstance().getBoolean(PropertiesUtil.SpKey.Point_GM, false)
                ? View.VISIBLE : View.GONE);
    }

    /** Called after a chat login, possibly off the main thread. */
    public void hxInit() {
        // The badge may only be changed on the UI thread, so the update is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateUnreadLabel();
            }
        });
    }
}
