/*
 * Names the five order state bytes, -1 to 3, each with a display label in tip; getType maps a byte
 * back to its constant.
 */
package com.selrono.strawberry.dao.enums;

public enum OrderStateEnum {
    CLOSED((byte) -1, "已关闭"), UNPAID((byte) 0, "待付款"), PAID((byte) 1, "待发货"),
    SHIPPED((byte) 2, "待收货"), DONE((byte) 3, "已完成");

    private final byte state;
    public String tip;

    OrderStateEnum(byte state, String tip) {
        this.state = state;
        this.tip = tip;
    }

    public static OrderStateEnum getType(byte state) {
        for (OrderStateEnum e : values()) {
            if (e.state == state) return e;
        }
        // Any other byte, such as 4, yields null, so callers must handle null.
        return null;
    }
}
