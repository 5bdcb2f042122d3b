/*
 * Holds one member record as nine public fields, set all at once by the only constructor and then
 * readable either directly or through the getter and setter pairs. Any code that builds one must
 * pass every value, in order. Any String may be null, and the two ints are whatever the caller
 * passes. No value is checked or changed here, and toString prints every field.
 */
package com.example.hitpool.data;

public class FansBean
{
    /**
     * The fields are public, so a setter is only one of two ways to change them, and any check
     * added to a setter would not cover direct writes such as bean.sNickName = x.
     */
    public String sMemberNo ;
    public String sNickName ;
    public String sRemarkName ;
    public String sPic ;
    public String sSex ;
    public String sSignature ;
    /**
     * iIntegral is a plain int, so a value from outside must fit in the int range before it can be
     * stored here.
     */
    public int iIntegral ;//": 989980,
    public String sGradeName ;//": "砖石球星",
    public int iAtt ;

    /**
     * Assigns each argument to the field of the same name. Seven of the nine parameters are
     * String, so passing two of them in the wrong order still compiles and silently swaps the
     * values.
     */
    public FansBean(String sMemberNo, String sNickName, String sRemarkName, String sPic, String sSex, String sSignature, int iIntegral, String sGradeName, int iAtt)
    {
        this.sMemberNo = sMemberNo;
        this.sNickName = sNickName;
        this.sRemarkName = sRemarkName;
        this.sPic = sPic;
        this.sSex = sSex;
        this.sSignature = sSignature;
        this.iIntegral = iIntegral;
        this.sGradeName = sGradeName;
        this.iAtt = iAtt;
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

    public String getsSignature() {
        return sSignature;
    }

    public void setsSignature(String sSignature) {
        this.sSignature = sSignature;
    }

    public int getiIntegral() {
        return iIntegral;
    }

    public void setiIntegral(int iIntegral) {
        this.iIntegral = iIntegral;
    }

    public String getsGradeName() {
        return sGradeName;
    }

    public void setsGradeName(String sGradeName) {
        this.sGradeName = sGradeName;
    }

    public int getiAtt() {
        return iAtt;
    }

    public void setiAtt(int iAtt) {
        this.iAtt = iAtt;
    }

    /**
     * Strings are wrapped in single quotes and the two ints are not, so a null nickname prints as
     * sNickName='null' and an unset count prints as a bare number.
     */
    @Override
    public String toString() {
        return "FansBean{" +
                "sMemberNo='" + sMemberNo + '\'' +
                ", sNickName='" + sNickName + '\'' +
                ", sRemarkName='" + sRemarkName + '\'' +
                ", sPic='" + sPic + '\'' +
                ", sSex='" + sSex + '\'' +
                ", sSignature='" + sSignature + '\'' +
                ", iIntegral=" + iIntegral +
                ", sGradeName='" + sGradeName + '\'' +
                ", iAtt=" + iAtt +
                '}';
    }
}
