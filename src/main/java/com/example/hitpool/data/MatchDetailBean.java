/*
 * Holds the full detail of one match. It covers identifiers and names for the match and room,
 * grade, scale, type and flag values, sign-up and play dates, address, four sign fees, three bonus
 * amounts, contact, description, and status and count values. Every private field has a getter and
 * setter that store the value unchanged, and toString prints all of them in declaration order.
 * Dates are Strings, fees and bonuses are doubles, and the b- and i-prefixed values are ints, so
 * nothing is converted or range-checked here.
 */
package com.example.hitpool.data;

public class MatchDetailBean {
    /**
     * ret : 1
     * sMatchNo : ma218070romupresident
     * sMatchName : 第412次比赛
     * sRoomNo : r201807181rstl001
     * sGradeNo : presidentcup
     * iScale : 256
     * iType : 0
     * sBallTypeNo : snooker
     * bIsHitpool : 0
     * sSubjectNo : 00004
     * sPic : Resources/RoomAlbums/00004.jpg
     * iSignType : 0
     * dSignBeginDate : 2018-08-01
     * dSignEndDate : 2018-08-08
     * dBeginDate : 2018-08-09
     * dEndDate : 2018-08-12
     * dDate :
     * fMSignFee : 0.0
     * fFSignFee : 100.0
     * fMSignFee2 : 0.0
     * fFSignFee2 : 20.0
     * fChampionBonus : 30.0
     * fSecondBonus : 20.0
     * fThirdBonus : 10.0
     * sDescription :
     * iStatus : 1
     * iSignStatus : 0
     * iSignCount : 2
     * iMatchClass : 1
     */

    private String ret;
    /**
     * sMatchNo and sRoomNo are Strings, and their samples are mixed letters and digits, so they
     * can only be compared as text.
     */
    private String sMatchNo;
    private String sMatchName;
    private String sRoomNo;
    /**
     * sRoomName, sAddress and sContact have no entry in the class comment's sample. If left unset
     * they stay null, and toString prints them as 'null'.
     */
    private String sRoomName;
    private String sGradeNo;
    /**
     * iScale and iType are plain ints that read as zero when never set. No range is checked, so
     * any int, including a negative one, is stored as given.
     */
    private int iScale;
    private int iType;
    private String sBallTypeNo;
    /**
     * bIsHitpool is an int rather than a boolean, so callers must test it against a number. The
     * sample shows 0.
     */
    private int bIsHitpool;
    private String sSubjectNo;
    /**
     * sPic holds a relative path in the sample, and nothing here joins it to any base before use.
     */
    private String sPic;
    private int iSignType;
    /**
     * The date fields are Strings, and the samples use year-month-day order with sign-up dates
     * ahead of play dates. No order is enforced, and dDate may be empty, as its sample shows.
     */
    private String dSignBeginDate;
    private String dSignEndDate;
    private String dBeginDate;
    private String dEndDate;
    private String dDate;
    private String sAddress;
    /**
     * Fees and bonuses are doubles, so sums built from them follow double arithmetic, where a
     * value such as 0.1 is not exact. Each of the two fee pairs in the sample has one field at 0.0
     * and the other above it.
     */
    private double fMSignFee;
    private double fFSignFee;
    private double fMSignFee2;
    private double fFSignFee2;
    /**
     * The three bonus fields are independent doubles. Nothing here ties them to the fees or checks
     * that the first is the largest, though the sample runs 30.0, 20.0, 10.0.
     */
    private double fChampionBonus;
    private double fSecondBonus;
    private double fThirdBonus;
    private String sContact;
    private String sDescription;
    /**
     * iStatus and iSignStatus are plain ints defaulting to zero. Their meanings are not defined in
     * this class, so any value is stored as given.
     */
    private int iStatus;
    private int iSignStatus;
    private int iSignCount;//报名人数
    private int iMatchClass;//判断是否团队赛

    public int getiMatchClass() {
        return iMatchClass;
    }

    public void setiMatchClass(int iMatchClass) {
        this.iMatchClass = iMatchClass;
    }

    public int getiSignCount() {
        return iSignCount;
    }

    public void setiSignCount(int iSignCount) {
        this.iSignCount = iSignCount;
    }

    public String getsMatchName() {
        return sMatchName;
    }

    public void setsMatchName(String sMatchName) {
        this.sMatchName = sMatchName;
    }

    /**
     * ret is a String even though the sample shows 1, so compare it as text with equals.
     */
    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getsMatchNo() {
        return sMatchNo;
    }

    public void setsMatchNo(String sMatchNo) {
        this.sMatchNo = sMatchNo;
    }

    public String getsRoomNo() {
        return sRoomNo;
    }

    public void setsRoomNo(String sRoomNo) {
        this.sRoomNo = sRoomNo;
    }

    public String getsRoomName() {
        return sRoomName;
    }

    public void setsRoomName(String sRoomName) {
        this.sRoomName = sRoomName;
    }

    public String getsGradeNo() {
        return sGradeNo;
    }

    public void setsGradeNo(String sGradeNo) {
        this.sGradeNo = sGradeNo;
    }

    public int getiScale() {
        return iScale;
    }

    public void setiScale(int iScale) {
        this.iScale = iScale;
    }

    public int getiType() {
        return iType;
    }

    public void setiType(int iType) {
        this.iType = iType;
    }

    public String getsBallTypeNo() {
        return sBallTypeNo;
    }

    public void setsBallTypeNo(String sBallTypeNo) {
        this.sBallTypeNo = sBallTypeNo;
    }

    /**
     * Returns the raw int flag. A caller that wants a boolean must compare it with a number, since
     * 0 is the only value the sample shows.
     */
    public int getbIsHitpool() {
        return bIsHitpool;
    }

    public void setbIsHitpool(int bIsHitpool) {
        this.bIsHitpool = bIsHitpool;
    }

    public String getsSubjectNo() {
        return sSubjectNo;
    }

    public void setsSubjectNo(String sSubjectNo) {
        this.sSubjectNo = sSubjectNo;
    }

    public String getsPic() {
        return sPic;
    }

    public void setsPic(String sPic) {
        this.sPic = sPic;
    }

    /**
     * The iSignType getter is separated from its setter by the iSignStatus pair. Placement has no
     * effect on behaviour, but look for both accessors when changing either one.
     */
    public int getiSignType() {
        return iSignType;
    }

    public int getiSignStatus() {
        return iSignStatus;
    }

    public void setiSignStatus(int iSignStatus) {
        this.iSignStatus = iSignStatus;
    }

    public void setiSignType(int iSignType) {
        this.iSignType = iSignType;
    }

    public String getdSignBeginDate() {
        return dSignBeginDate;
    }

    public void setdSignBeginDate(String dSignBeginDate) {
        this.dSignBeginDate = dSignBeginDate;
    }

    public String getdSignEndDate() {
        return dSignEndDate;
    }

    public void setdSignEndDate(String dSignEndDate) {
        this.dSignEndDate = dSignEndDate;
    }

    public String getdBeginDate() {
        return dBeginDate;
    }

    public void setdBeginDate(String dBeginDate) {
        this.dBeginDate = dBeginDate;
    }

    public String getdEndDate() {
        return dEndDate;
    }

    public void setdEndDate(String dEndDate) {
        this.dEndDate = dEndDate;
    }

    public String getdDate() {
        return dDate;
    }

    public void setdDate(String dDate) {
        this.dDate = dDate;
    }

    public String getsAddress() {
        return sAddress;
    }

    public void setsAddress(String sAddress) {
        this.sAddress = sAddress;
    }

    public double getfMSignFee() {
        return fMSignFee;
    }

    public void setfMSignFee(double fMSignFee) {
        this.fMSignFee = fMSignFee;
    }

    public double getfFSignFee() {
        return fFSignFee;
    }

    public void setfFSignFee(double fFSignFee) {
        this.fFSignFee = fFSignFee;
    }

    public double getfMSignFee2() {
        return fMSignFee2;
    }

    public void setfMSignFee2(double fMSignFee2) {
        this.fMSignFee2 = fMSignFee2;
    }

    public double getfFSignFee2() {
        return fFSignFee2;
    }

    public void setfFSignFee2(double fFSignFee2) {
        this.fFSignFee2 = fFSignFee2;
    }

    public double getfChampionBonus() {
        return fChampionBonus;
    }

    public void setfChampionBonus(double fChampionBonus) {
        this.fChampionBonus = fChampionBonus;
    }

    public double getfSecondBonus() {
        return fSecondBonus;
    }

    public void setfSecondBonus(double fSecondBonus) {
        this.fSecondBonus = fSecondBonus;
    }

    public double getfThirdBonus() {
        return fThirdBonus;
    }

    public void setfThirdBonus(double fThirdBonus) {
        this.fThirdBonus = fThirdBonus;
    }

    public String getsContact() {
        return sContact;
    }

    public void setsContact(String sContact) {
        this.sContact = sContact;
    }

    public String getsDescription() {
        return sDescription;
    }

    public void setsDescription(String sDescription) {
        this.sDescription = sDescription;
    }

    public int getiStatus() {
        return iStatus;
    }

    public void setiStatus(int iStatus) {
        this.iStatus = iStatus;
    }

    /**
     * Doubles are printed through string concatenation, so a fee of 100 shows as 100.0 and an
     * unset fee as 0.0. Strings are wrapped in single quotes and numbers are not.
     */
    @Override
    public String toString() {
        return "MatchDetailBean{" +
                "ret='" + ret + '\'' +
                ", sMatchNo='" + sMatchNo + '\'' +
                ", sMatchName='" + sMatchName + '\'' +
                ", sRoomNo='" + sRoomNo + '\'' +
                ", sRoomName='" + sRoomName + '\'' +
                ", sGradeNo='" + sGradeNo + '\'' +
                ", iScale=" + iScale +
                ", iType=" + iType +
                ", sBallTypeNo='" + sBallTypeNo + '\'' +
                ", bIsHitpool=" + bIsHitpool +
                ", sSubjectNo='" + sSubjectNo + '\'' +
                ", sPic='" + sPic + '\'' +
                ", iSignType=" + iSignType +
                ", dSignBeginDate='" + dSignBeginDate + '\'' +
                ", dSignEndDate='" + dSignEndDate + '\'' +
                ", dBeginDate='" + dBeginDate + '\'' +
                ", dEndDate='" + dEndDate + '\'' +
                ", dDate='" + dDate + '\'' +
                ", sAddress='" + sAddress + '\'' +
                ", fMSignFee=" + fMSignFee +
                ", fFSignFee=" + fFSignFee +
                ", fMSignFee2=" + fMSignFee2 +
                ", fFSignFee2=" + fFSignFee2 +
                ", fChampionBonus=" + fChampionBonus +
                ", fSecondBonus=" + fSecondBonus +
                ", fThirdBonus=" + fThirdBonus +
                ", sContact='" + sContact + '\'' +
                ", sDescription='" + sDescription + '\'' +
                ", iStatus=" + iStatus +
                ", iSignStatus=" + iSignStatus +
                ", iSignCount=" + iSignCount +
                ", iMatchClass=" + iMatchClass +
                '}';
    }
}
