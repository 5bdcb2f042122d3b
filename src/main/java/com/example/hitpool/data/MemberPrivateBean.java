/*
 * Holds one String and two ints with plain accessors and a toString; the ints read 0 until set.
 */
package com.example.hitpool.data;

/**
 * 个人详情页私人信息
 * */
public class MemberPrivateBean {
    /**
     * iRank : 10
     * mp_hitpoolmessage : 2
     * ret : 1
     * */
    private String ret;
    /**
     * iRank and mp_hitpoolmessage default to 0, so an unset value cannot be told apart from a
     * received 0. The underscore carries through to the accessor names getMp_hitpoolmessage and
     * setMp_hitpoolmessage.
     */
    private int iRank;
    private int mp_hitpoolmessage;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public int getiRank() {
        return iRank;
    }

    public void setiRank(int iRank) {
        this.iRank = iRank;
    }

    public int getMp_hitpoolmessage() {
        return mp_hitpoolmessage;
    }

    public void setMp_hitpoolmessage(int mp_hitpoolmessage) {
        this.mp_hitpoolmessage = mp_hitpoolmessage;
    }

    @Override
    public String toString() {
        return "MemberPrivateBean{" +
                "ret='" + ret + '\'' +
                ", iRank=" + iRank +
                ", mp_hitpoolmessage=" + mp_hitpoolmessage +
                '}';
    }
}
