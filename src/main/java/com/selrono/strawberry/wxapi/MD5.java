/*
 * Hashing and signing helpers: hex MD5 of bytes, and the fixed-order parameter string for a
 * signature.
 */
package com.selrono.strawberry.wxapi;

import java.security.MessageDigest;

public class MD5 {
    private static final String KEY = "strawberry";

    /**
     * @return 小写十六进制的MD5, 出错时为null
     */
    public static String getMessageDigest(byte[] buffer) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(buffer)) {
                // Masking with 0xff makes each byte non-negative and %02x pads it to two digits,
                // so a 16-byte digest becomes 32 hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取验证码请求的待签名串, 服务端按同样方式校验
     */
    public static String getSign(String phone, String randStr, long time, int ccode) {
        // Field order and the trailing key parameter must match what the server expects; this
        // returns plain text, not a hash.
        return "phone=" + phone + "&randStr=" + randStr + "&time=" + time + "&ccode=" + ccode + "&key=" + KEY;
    }
}
