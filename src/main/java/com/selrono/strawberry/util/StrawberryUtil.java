/*
 * Gathers app helpers: random tokens, VIP status from an end time, label lookup in the stored
 * registration model, and a ListView sizing step. The label lookups re-read and re-parse the
 * RegisterGlobalModel JSON from preferences on every call and give an empty string when it is
 * absent or unparsable, or when no item has the id.
 */
package com.selrono.strawberry.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selrono.strawberry.dao.domain.bootstrap.RegisterGlobalModel;

import java.util.List;
import java.util.Random;

public class StrawberryUtil {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static String getRandomStr() {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        // Builds 16 characters, each drawn from the 62 letters and digits.
        for (int i = 0; i < 16; i++) sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        return sb.toString();
    }

    /**
     * Compares against the device clock in ms; an end time equal to now counts as expired.
     */
    public static boolean isVip(long vipEndTime) {
        return vipEndTime > System.currentTimeMillis();
    }

    /** VIP days left, e.g. "剩余3天"; "未开通" when not VIP. */
    public static String getSurplusTime(long vipEndTime) {
        long left = vipEndTime - System.currentTimeMillis();
        // (left + DAY − 1) / DAY rounds partial days up: 2.5 days left gives 3, and even 1 ms left
        // gives 1.
        return left > 0 ? "剩余" + (left + DAY - 1) / DAY + "天" : "未开通";
    }

    public static String getUserStatuses(int did) {
        RegisterGlobalModel model = getRegisterGlobalModel();
        return model == null ? "" : nameOf(model.getStatuses(), did);
    }

    public static String getUserPurpose(int pid) {
        RegisterGlobalModel model = getRegisterGlobalModel();
        return model == null ? "" : nameOf(model.getPurposes(), pid);
    }

    private static RegisterGlobalModel getRegisterGlobalModel() {
        return JsonUtil.Json2T(PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.RegisterGlobalModel, null), RegisterGlobalModel.class);
    }

    private static String nameOf(List<RegisterGlobalModel.Item> items, int id) {
        if (items != null) {
            for (RegisterGlobalModel.Item item : items) {
                // The first item with a matching id wins; later duplicates are ignored.
                if (item.getId() == id) return item.getName();
            }
        }
        return "";
    }

    /** Sizes a ListView inside a ScrollView to the total height of its rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) passes unspecified specs, so each row takes its own desired height
            // with no width limit.
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 40 px with a 2 px divider give 120 + 2 × 2 =
        // 124 px; no rows give 0.
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
