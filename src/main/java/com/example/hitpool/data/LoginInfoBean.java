/*
 * Holds a member's ret, member number, mobile number, access token, gradepoint, gradename,
 * intergal, picture, nickname and sign as private fields. Each field has a plain getter and setter
 * that stores the value unchanged. There is no constructor other than the default, and no
 * toString, so instances are filled field by field.
 */
package com.example.hitpool.data;

public class LoginInfoBean {

    /**
     * ret : 1
     * gradepoint : 8000
     * gradename : 钻石球星
     * intergal : 36268
     */

    private String ret;
    private String sMemberNo;
    private String sMobile;
    /**
     * The access token is kept as a plain String and is printed nowhere in this class, since the
     * class has no toString override.
     */
    private String accessToken;
    /**
     * gradepoint and intergal are ints that read as zero until set. The class comment's samples
     * put them in the thousands and the tens of thousands, well inside the int range.
     */
    private int gradepoint;
    private String gradename;
    private int intergal;
    private String sPic;
    private String sNickName;
    private String sign;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getGradename() {
        return gradename;
    }

    public void setGradename(String gradename) {
        this.gradename = gradename;
    }

    public int getGradepoint() {
        return gradepoint;
    }

    public void setGradepoint(int gradepoint) {
        this.gradepoint = gradepoint;
    }

    public int getIntergal() {
        return intergal;
    }

    public void setIntergal(int intergal) {
        this.intergal = intergal;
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

    public String getsPic() {
        return sPic;
    }

    public void setsPic(String sPic) {
        this.sPic = sPic;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
