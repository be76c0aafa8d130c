/*
 * A community user's public profile: id, nickname, photo, marital and purpose display text, city
 * code, VIP level, sex, birth and chat nick. Serializable so it can sit inside CommentModel.
 */
package com.selrono.strawberry.dao.domain.community;

import java.io.Serializable;

public class SNSUserModel implements Serializable {
    private long userId;
    private String nick;
    private String photoUrl;
    private String disMariState;
    private String disPurpose;
    /**
     * A string here, while LocationDao looks places up by int code.
     */
    private String cityCode;
    private int vipLevel;
    private byte sex;
    private long birth;
    private String hxNick;

    public long getUserId() { return userId; }
    public String getNick() { return nick; }
    public String getPhotoUrl() { return photoUrl; }
    public String getDisMariState() { return disMariState; }
    public String getDisPurpose() { return disPurpose; }
    public String getCityCode() { return cityCode; }
    public int getVipLevel() { return vipLevel; }
    public byte getSex() { return sex; }
    public long getBirth() { return birth; }
    public String getHxNick() { return hxNick; }
}
