/*
 * Holds a result string ret and a member's number, nickname, picture, access token, sign and
 * mobile, plus the ints intergal and gradepoint and a gradename, each behind a plain getter and
 * setter.
 */
package com.example.hitpool.data;

public class BindMobileByOpenId {
	private String ret;
	private String memberNo;
	private String nickname;
	private String sPic;
	private String accessToken;
	/**
	 * intergal and gradepoint default to 0 when unset, so 0 cannot be told apart from a missing
	 * value.
	 */
	private int intergal;
	private int gradepoint;
	private String gradename;
	private String sign;
	private String sMobile;

	@Override
	public String toString() {
		// Prints every field including accessToken and sign; strings appear in single quotes and a
		// null string prints as 'null'.
		return "BindMobileByOpenId{" + "ret='" + ret + '\'' + ", memberNo='"
				+ memberNo + '\'' + ", nickname='" + nickname + '\''
				+ ", sPic='" + sPic + '\'' + ", accessToken='" + accessToken
				+ '\'' + ", intergal=" + intergal + ", gradepoint="
				+ gradepoint + ", gradename='" + gradename + '\'' + ", sign='"
				+ sign + '\'' + ", sMobile='" + sMobile + '\'' + '}';
	}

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

	/**
	 * Accessor names keep the field's lowercase prefix, so sPic pairs with getsPic and setsPic,
	 * and sMobile with getsMobile.
	 */
	public String getsPic() {
		return sPic;
	}

	public void setsPic(String sPic) {
		this.sPic = sPic;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public int getIntergal() {
		return intergal;
	}

	public void setIntergal(int intergal) {
		this.intergal = intergal;
	}

	public int getGradepoint() {
		return gradepoint;
	}

	public void setGradepoint(int gradepoint) {
		this.gradepoint = gradepoint;
	}

	public String getGradename() {
		return gradename;
	}

	public void setGradename(String gradename) {
		this.gradename = gradename;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getsMobile() {
		return sMobile;
	}

	public void setsMobile(String sMobile) {
		this.sMobile = sMobile;
	}
}
