/*
 * Lists OS types with a byte code; only ANDROID, coded 1, exists.
 */
package com.selrono.strawberry.dao.enums;

public enum OsEnum {
    ANDROID((byte) 1);

    private final byte type;

    OsEnum(byte type) {
        this.type = type;
    }

    public byte getType() { return type; }
}
