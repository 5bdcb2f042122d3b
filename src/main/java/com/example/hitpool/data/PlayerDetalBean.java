/*
 * Holds one member's detail record as independent mutable fields: a long run of Strings, including
 * number and name pairs for room and city, several int point values, and the ints iAtt, iAttCount
 * and iFansCount. Every field is read and written only through its own accessor, with no checks
 * and nothing derived, so a pair such as sRoomNo and sRoomName can disagree. Unset ints read as 0
 * and unset Strings as null. toString prints every field in declaration order.
 */
package com.example.hitpool.data;

public class PlayerDetalBean {

    /**
     * ret is a String, so tests against it need equals rather than ==.
     */
    private String ret;
    private String sMemberNo;
    private String sNickName;
    private String sRemarkName;
    private String sPic;
    private String sSex;
    private String sMobile;
    private String sName;
    private String sIDCard;
    private String sRoomNo;
    private String sRoomName;
    private String sCityNo;
    private String sCityName;
    private String sAddress;
    /**
     * iIntegral, iGradePoint and iMatchIntegral are separate ints; none is computed from another.
     * sGradeName and sIntegralGrade are Strings that are not derived from them, so changing a
     * number leaves the related text as it was.
     */
    private int iIntegral;
    private int iGradePoint;
    private String sGradeName;
    private int iMatchIntegral;
    private String sSignature;
    /**
     * iAtt, iAttCount and iFansCount all default to 0, and no setter updates one of them when
     * another changes.
     */
    private int iAtt;
    private String sIntegralGrade;
    private int iAttCount;
    private int iFansCount;

    @Override
    public String toString() {
        // Every String field is printed verbatim in single quotes, and a null shows as 'null'.
        return "PlayerDetalBean{" +
                "ret='" + ret + '\'' +
                ", sMemberNo='" + sMemberNo + '\'' +
                ", sNickName='" + sNickName + '\'' +
                ", sRemarkName='" + sRemarkName + '\'' +
                ", sPic='" + sPic + '\'' +
                ", sSex='" + sSex + '\'' +
                ", sMobile='" + sMobile + '\'' +
                ", sName='" + sName + '\'' +
                ", sIDCard='" + sIDCard + '\'' +
                ", sRoomNo='" + sRoomNo + '\'' +
                ", sRoomName='" + sRoomName + '\'' +
                ", sCityNo='" + sCityNo + '\'' +
                ", sCityName='" + sCityName + '\'' +
                ", sAddress='" + sAddress + '\'' +
                ", iIntegral=" + iIntegral +
                ", iGradePoint=" + iGradePoint +
                ", sGradeName='" + sGradeName + '\'' +
                ", iMatchIntegral=" + iMatchIntegral +
                ", sSignature='" + sSignature + '\'' +
                ", iAtt=" + iAtt +
                ", sIntegralGrade='" + sIntegralGrade + '\'' +
                ", iAttCount=" + iAttCount +
                ", iFansCount=" + iFansCount +
                '}';
    }

    /**
     * Accessors are not in field order: these two pairs come first, then the rest follow
     * declaration order, while toString uses declaration order throughout.
     */
    public int getiAttCount() {
        return iAttCount;
    }

    public void setiAttCount(int iAttCount) {
        this.iAttCount = iAttCount;
    }

    public int getiFansCount() {
        return iFansCount;
    }

    public void setiFansCount(int iFansCount) {
        this.iFansCount = iFansCount;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getsMemberNo() {
        return sMemberNo;
    }

    public void setsMemberNo(String sMemberNo) {
        this.sMemberNo = sMemberNo;
    }

    public String getsNickName() {
        return sNickName;
    }

    public void setsNickName(String sNickName) {
        this.sNickName = sNickName;
    }

    public String getsRemarkName() {
        return sRemarkName;
    }

    public void setsRemarkName(String sRemarkName) {
        this.sRemarkName = sRemarkName;
    }

    public String getsPic() {
        return sPic;
    }

    public void setsPic(String sPic) {
        this.sPic = sPic;
    }

    public String getsSex() {
        return sSex;
    }

    public void setsSex(String sSex) {
        this.sSex = sSex;
    }

    public String getsMobile() {
        return sMobile;
    }

    public void setsMobile(String sMobile) {
        this.sMobile = sMobile;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getsIDCard() {
        return sIDCard;
    }

    public void setsIDCard(String sIDCard) {
        this.sIDCard = sIDCard;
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

    public String getsCityNo() {
        return sCityNo;
    }

    public void setsCityNo(String sCityNo) {
        this.sCityNo = sCityNo;
    }

    public String getsCityName() {
        return sCityName;
    }

    public void setsCityName(String sCityName) {
        this.sCityName = sCityName;
    }

    public String getsAddress() {
        return sAddress;
    }

    public void setsAddress(String sAddress) {
        this.sAddress = sAddress;
    }

    public int getiIntegral() {
        return iIntegral;
    }

    public void setiIntegral(int iIntegral) {
        this.iIntegral = iIntegral;
    }

    public int getiGradePoint() {
        return iGradePoint;
    }

    public void setiGradePoint(int iGradePoint) {
        this.iGradePoint = iGradePoint;
    }

    public String getsGradeName() {
        return sGradeName;
    }

    public void setsGradeName(String sGradeName) {
        this.sGradeName = sGradeName;
    }

    public int getiMatchIntegral() {
        return iMatchIntegral;
    }

    public void setiMatchIntegral(int iMatchIntegral) {
        this.iMatchIntegral = iMatchIntegral;
    }

    public String getsSignature() {
        return sSignature;
    }

    public void setsSignature(String sSignature) {
        this.sSignature = sSignature;
    }

    public int getiAtt() {
        return iAtt;
    }

    public void setiAtt(int iAtt) {
        this.iAtt = iAtt;
    }

    public String getsIntegralGrade() {
        return sIntegralGrade;
    }

    public void setsIntegralGrade(String sIntegralGrade) {
        // Like every setter here, it overwrites the field and returns void, so setter calls cannot
        // be chained.
        this.sIntegralGrade = sIntegralGrade;
    }
}
