/*
 * Names three payment methods as plain constants with no numeric code attached.
 */
package com.selrono.strawberry.dao.enums;

public enum PayType {
    ALIPAY, WECHAT, DELIVERYPAY
}
