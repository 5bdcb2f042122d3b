/*
 * Holds a video-count reply: a ret string, an int count and an expiry time kept as an unparsed
 * String. Unlike the other two beans here, it does not implement Serializable.
 */
package com.example.hitpool.playballnet.httpModel.httpBean;

public class RequestRoomVideoCountBean {

    private String ret;
    private int videocount;
    private String expireTime;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public int getVideocount() {
        return videocount;
    }

    public void setVideocount(int videocount) {
        this.videocount = videocount;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
