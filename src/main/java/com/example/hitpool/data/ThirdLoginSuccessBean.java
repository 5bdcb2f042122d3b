package com.example.hitpool.data;

/**
 * loginAppForThirdPlatForm的返回
 */
public class ThirdLoginSuccessBean {
    private String ret;
    private String memberNo;
    private String nickname;
    private String accessToken;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String toString() {
        return "ThirdLoginSuccessBean{" +
                "ret='" + ret + '\'' +
                ", memberNo='" + memberNo + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
