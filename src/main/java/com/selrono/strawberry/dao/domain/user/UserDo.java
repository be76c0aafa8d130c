/*
 * Holds one user's record as the server returns it and as the app keeps it: session token, id,
 * profile fields, chat-service credentials, region codes as ints, VIP end time and post count.
 * LoginTask parses it from the login result, sets password and isMe itself, stores it in F.user
 * and saves it through UserDao.
 */
package com.selrono.strawberry.dao.domain.user;

public class UserDo {
    private String token;
    private long userId;
    private String nick;
    private String face;
    private String phone;
    /**
     * After login this holds the password given to LoginTask, not one from the response; for an
     * openId login it is null.
     */
    private String password;
    private String qq;
    private String wechat;
    /**
     * hxNick and hxPwd are the credentials LoginTask passes to EMChatManager.login and, on
     * success, to LBApplication.
     */
    private String hxNick;
    private String hxPwd;
    private int sex;
    private long birth;
    private int did;
    private int pid;
    private int proCode;
    private int cityCode;
    private int areaCode;
    /**
     * ChatActivity passes this to StrawberryUtil.isVip to decide whether the daily chat limit
     * applies.
     */
    private long vipEndTime;
    private int postCount;
    private boolean isMe;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getFace() { return face; }
    public void setFace(String face) { this.face = face; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getQq() { return qq; }
    public void setQq(String qq) { this.qq = qq; }
    public String getWechat() { return wechat; }
    public void setWechat(String wechat) { this.wechat = wechat; }
    public String getHxNick() { return hxNick; }
    public void setHxNick(String hxNick) { this.hxNick = hxNick; }
    public String getHxPwd() { return hxPwd; }
    public void setHxPwd(String hxPwd) { this.hxPwd = hxPwd; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public long getBirth() { return birth; }
    public void setBirth(long birth) { this.birth = birth; }
    public int getDid() { return did; }
    public void setDid(int did) { this.did = did; }
    public int getPid() { return pid; }
    public void setPid(int pid) { this.pid = pid; }
    public int getProCode() { return proCode; }
    public void setProCode(int proCode) { this.proCode = proCode; }
    public int getCityCode() { return cityCode; }
    public void setCityCode(int cityCode) { this.cityCode = cityCode; }
    public int getAreaCode() { return areaCode; }
    public void setAreaCode(int areaCode) { this.areaCode = areaCode; }
    public long getVipEndTime() { return vipEndTime; }
    public void setVipEndTime(long vipEndTime) { this.vipEndTime = vipEndTime; }
    public int getPostCount() { return postCount; }
    public void setPostCount(int postCount) { this.postCount = postCount; }
    /**
     * Named getIsMe rather than isIsMe, so bean-based JSON mapping sees the property as isMe;
     * LoginTask sets it to true for the logged-in user.
     */
    public boolean getIsMe() { return isMe; }
    public void setIsMe(boolean isMe) { this.isMe = isMe; }
}
