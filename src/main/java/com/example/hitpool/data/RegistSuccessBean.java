/*
 * Registration response: the ret code and, on success, the new member number, both as strings.
 */
package com.example.hitpool.data;

/**
 * regForApp的返回
 */
public class RegistSuccessBean {
    private String ret;
    private String memberNo;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }
}
