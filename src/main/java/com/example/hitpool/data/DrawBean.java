/*
 * Holds one draw record for a member: member and order numbers, sex, picture, nickname, name, a
 * level name and point value, and the int luckyDrawl, each with a plain getter and setter.
 */
package com.example.hitpool.data;

public class DrawBean {
    private String sMemberNo;
    private String sOrderNo;
    private String sSex;
    private String sPic;
    private String sNickName;
    private String sName;
    private String lvNAME;
    /**
     * lvPOINT and luckyDrawl default to 0 when never set, so an unset value reads as 0.
     */
    private int lvPOINT;
    private int luckyDrawl;

    @Override
    public String toString() {
        // Strings print in single quotes and ints bare, so an unset nickname shows
        // sNickName='null' and an unset point shows lvPOINT=0.
        return "DrawBean{" +
                "sMemberNo='" + sMemberNo + '\'' +
                ", sOrderNo='" + sOrderNo + '\'' +
                ", sSex='" + sSex + '\'' +
                ", sPic='" + sPic + '\'' +
                ", sNickName='" + sNickName + '\'' +
                ", sName='" + sName + '\'' +
                ", lvNAME='" + lvNAME + '\'' +
                ", lvPOINT=" + lvPOINT +
                ", luckyDrawl=" + luckyDrawl +
                '}';
    }

    public int getLuckyDrawl() {
        return luckyDrawl;
    }

    public void setLuckyDrawl(int luckyDrawl) {
        this.luckyDrawl = luckyDrawl;
    }

    /**
     * Accessor names keep the lowercase s prefix, e.g. getsMemberNo for sMemberNo.
     */
    public String getsMemberNo() {
        return sMemberNo;
    }

    public void setsMemberNo(String sMemberNo) {
        this.sMemberNo = sMemberNo;
    }

    public String getsOrderNo() {
        return sOrderNo;
    }

    public void setsOrderNo(String sOrderNo) {
        this.sOrderNo = sOrderNo;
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

    public String getsNickName() {
        return sNickName;
    }

    public void setsNickName(String sNickName) {
        this.sNickName = sNickName;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    /**
     * lvNAME and lvPOINT keep their uppercase spelling in getLvNAME and getLvPOINT.
     */
    public String getLvNAME() {
        return lvNAME;
    }

    public void setLvNAME(String lvNAME) {
        this.lvNAME = lvNAME;
    }

    public int getLvPOINT() {
        return lvPOINT;
    }

    public void setLvPOINT(int lvPOINT) {
        this.lvPOINT = lvPOINT;
    }
}
