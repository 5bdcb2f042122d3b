/*
 * Holds one entry of a match result as independent mutable fields, each read and written through
 * its own getter and setter, with no checks and no derived values. Unset Strings read as null and
 * unset ints as 0, so an iMatchRank of 0 looks the same as one never set. toString prints every
 * field, with Strings in single quotes.
 */
package com.example.hitpool.data;

/**
 * 赛事结果
 * */
public class MatchResultBean {
    private String sSignNo;
    private String sMemberNo;
    private String sMobile;
    private String sNickName;
    private String sName;
    private String sSex;
    private String sPic;
    private String sPhoto;
    /**
     * The three int fields are stored independently; none is computed from another, and they are
     * not range-checked.
     */
    private int iMatchRank;
    private int iAddIntegral;
    private int iIntegralMultiple;
    /**
     * Prints fields in declaration order, not in the order of the accessors below.
     */
    @Override
    public String toString() {
        return "MatchResultBean{" +
                "sSignNo='" + sSignNo + '\'' +
                ", sMemberNo='" + sMemberNo + '\'' +
                ", sMobile='" + sMobile + '\'' +
                ", sNickName='" + sNickName + '\'' +
                ", sName='" + sName + '\'' +
                ", sSex='" + sSex + '\'' +
                ", sPic='" + sPic + '\'' +
                ", sPhoto='" + sPhoto + '\'' +
                ", iMatchRank=" + iMatchRank +
                ", iAddIntegral=" + iAddIntegral +
                ", iIntegralMultiple=" + iIntegralMultiple +
                '}';
    }

    /**
     * Accessors here put a lower-case letter after get or set, so under the JavaBeans rule
     * getiIntegralMultiple exposes a property named iIntegralMultiple, which matches the field
     * name. This differs from the getDBeginDate style in MatchListData.MchListBean.
     */
    public int getiIntegralMultiple() {
        return iIntegralMultiple;
    }

    public void setiIntegralMultiple(int iIntegralMultiple) {
        this.iIntegralMultiple = iIntegralMultiple;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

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

    public String getsPhoto() {
        return sPhoto;
    }

    public void setsPhoto(String sPhoto) {
        this.sPhoto = sPhoto;
    }

    public int getiMatchRank() {
        return iMatchRank;
    }

    public void setiMatchRank(int iMatchRank) {
        this.iMatchRank = iMatchRank;
    }

    public int getiAddIntegral() {
        return iAddIntegral;
    }

    public void setiAddIntegral(int iAddIntegral) {
        this.iAddIntegral = iAddIntegral;
    }
}
