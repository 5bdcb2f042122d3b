/*
 * Carries two Strings, ret and signUpNo, with plain accessors and a toString that quotes both.
 */
package com.example.hitpool.data;

public class MatchSignBean {
    //{"ret":"1","signUpNo":"01"}
    private String ret;
    /**
     * Kept as a String, so a value such as "01" keeps its leading zero.
     */
    private String signUpNo;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getSignUpNo() {
        return signUpNo;
    }

    public void setSignUpNo(String signUpNo) {
        this.signUpNo = signUpNo;
    }

    @Override
    public String toString() {
        return "MatchSignBean{" +
                "ret='" + ret + '\'' +
                ", signUpNo='" + signUpNo + '\'' +
                '}';
    }
}
