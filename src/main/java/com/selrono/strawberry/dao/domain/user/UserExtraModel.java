/*
 * Read-only pair of extra user values, the VIP end time and the post count, matching the
 * same-named fields of UserDo.
 */
package com.selrono.strawberry.dao.domain.user;

public class UserExtraModel {
    private long vipEndTime;
    private int postCount;

    public long getVipEndTime() { return vipEndTime; }
    public int getPostCount() { return postCount; }
}
