/*
 * Holds one entry of a sign-up list as independent mutable fields with plain accessors; no value
 * is derived or validated. Unset Strings read as null, and lvPoint reads 0 until it is set.
 * toString prints every field in declaration order.
 */
package com.example.hitpool.data;

/**
 * 报名球员列表
 * */
public class MatchSignUp {
    private String sSignNo;
    private String sMemberNo;
    private String sMobile;
    private String sNickName;
    private String sSex;
    private String sPic;
    /**
     * lvName and lvPoint are stored separately, and setting one never updates the other, so the
     * two can disagree.
     */
    private String lvName;
    private int lvPoint;
    /**
     * Unlike the other Strings, name has no prefix, so its accessors are getName and setName. Both
     * name and sNickName are kept, and neither falls back to the other when null.
     */
    private String name;

    public String getsSignNo() {
        return sSignNo;
    }

    public void setsSignNo(String sSignNo) {
        this.sSignNo = sSignNo;
    }

    public String getsMemberNo() {
        return sMemberNo;
    }

    public void setsMemberNo(String sMemberNo) {
        this.sMemberNo = sMemberNo;
    }

    public String getsMobile() {
        return sMobile;
    }

    public void setsMobile(String sMobile) {
        this.sMobile = sMobile;
    }

    public String getsNickName() {
        return sNickName;
    }

    public void setsNickName(String sNickName) {
        this.sNickName = sNickName;
    }

    public String getsSex() {
        return sSex;
    }

    public void setsSex(String sSex) {
        this.sSex = sSex;
    }

    public String getsPic() {
        return sPic;
    }

    public void setsPic(String sPic) {
        this.sPic = sPic;
    }

    public String getLvName() {
        return lvName;
    }

    public void setLvName(String lvName) {
        this.lvName = lvName;
    }

    public int getLvPoint() {
        return lvPoint;
    }

    public void setLvPoint(int lvPoint) {
        this.lvPoint = lvPoint;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "MatchSignUp{" +
                "sSignNo='" + sSignNo + '\'' +
                ", sMemberNo='" + sMemberNo + '\'' +
                ", sMobile='" + sMobile + '\'' +
                ", sNickName='" + sNickName + '\'' +
                ", sSex='" + sSex + '\'' +
                ", sPic='" + sPic + '\'' +
                ", lvName='" + lvName + '\'' +
                ", lvPoint=" + lvPoint +
                ", name='" + name + '\'' +
                '}';
    }
}
