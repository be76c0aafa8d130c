/*
 * One VIP plan as listed: an int id, description text, a price already formatted for display and a
 * hot flag, all read-only.
 */
package com.selrono.strawberry.dao.domain.user;

public class VipModel {
    private int id;
    private String desc;
    private String disPrice;
    private boolean hot;

    public int getId() { return id; }
    public String getDesc() { return desc; }
    public String getDisPrice() { return disPrice; }
    public boolean isHot() { return hot; }
}
