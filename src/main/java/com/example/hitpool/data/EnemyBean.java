/*
 * Holds one member's profile and counts: member number, nickname, remark name, picture, sex,
 * signature, the ints iIntegral and iAtt, a grade name, and total, win and lost counts, each with
 * a plain getter and setter.
 */
package com.example.hitpool.data;

public class EnemyBean {

	private String sMemberNo;
	private String sNickName;
	private String sRemarkName;
	private String sPic;
	private String sSex;
	private String sSignature;
	private int iIntegral;
	private String sGradeName;
	private int iAtt;
	/**
	 * totalCount, winCount and lostCount are set independently; nothing here keeps totalCount
	 * equal to winCount plus lostCount, so 10, 6 and 3 can all be stored together.
	 */
	private int totalCount;
	private int winCount;
	private int lostCount;
	@Override
	public String toString() {
		// Prints every field in declaration order, strings in single quotes and ints bare, e.g.
		// winCount=6.
		return "EnemyBean{" + "sMemberNo='" + sMemberNo + '\'' + ", sNickName='"
				+ sNickName + '\'' + ", sRemarkName='" + sRemarkName + '\''
				+ ", sPic='" + sPic + '\'' + ", sSex='" + sSex + '\''
				+ ", sSignature='" + sSignature + '\'' + ", iIntegral="
				+ iIntegral + ", sGradeName='" + sGradeName + '\'' + ", iAtt="
				+ iAtt + ", totalCount=" + totalCount + ", winCount="
				+ winCount + ", lostCount=" + lostCount + '}';
	}
	/**
	 * Accessors keep the lowercase type prefix: sMemberNo pairs with getsMemberNo and iAtt with
	 * getiAtt.
	 */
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
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public int getWinCount() {
		return winCount;
	}
	public void setWinCount(int winCount) {
		this.winCount = winCount;
	}
	public int getLostCount() {
		return lostCount;
	}
	public void setLostCount(int lostCount) {
		this.lostCount = lostCount;
	}
	

}
