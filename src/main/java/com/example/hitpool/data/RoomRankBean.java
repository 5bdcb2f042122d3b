/*
 * Represents one row of a room ranking: a member's identity and profile strings, an int position
 * in ranks, grade fields, and two int values, iAtt and iMatchIntegral. The bean only stores and
 * returns what it is given. It has no ordering or comparison of its own, so any sorting by ranks
 * happens outside it.
 */
package com.example.hitpool.data;

public class RoomRankBean {

	private String sMemberNo;
	private int ranks;
	private	String sNickName;
	private String sRemarkName;
	private String sPic;
	private String sSex;
	private String sSignature;
	/**
	 * Held as a String here, while SelfInfoBean keeps a field of the same name as an int, so code
	 * copying between the two beans must convert explicitly.
	 */
	private String iGradePoint;
	private	String sGradeName;
	private int iAtt;
	/**
	 * Although this is an int, toString wraps it in single quotes like the String fields, so an
	 * unset value logs as iMatchIntegral='0'.
	 */
	private	int iMatchIntegral;

	@Override
	public String toString() {
		return "RoomRankBean{" +
				"sMemberNo='" + sMemberNo + '\'' +
				", ranks=" + ranks +
				", sNickName='" + sNickName + '\'' +
				", sRemarkName='" + sRemarkName + '\'' +
				", sPic='" + sPic + '\'' +
				", sSex='" + sSex + '\'' +
				", sSignature='" + sSignature + '\'' +
				", iGradePoint='" + iGradePoint + '\'' +
				", sGradeName='" + sGradeName + '\'' +
				", iAtt=" + iAtt +
				", iMatchIntegral='" + iMatchIntegral + '\'' +
				'}';
	}

	public int getiMatchIntegral() {
		return iMatchIntegral;
	}

	public void setiMatchIntegral(int iMatchIntegral) {
		this.iMatchIntegral = iMatchIntegral;
	}

	public String getsMemberNo() {
		return sMemberNo;
	}

	public void setsMemberNo(String sMemberNo) {
		this.sMemberNo = sMemberNo;
	}

	public int getRanks() {
		return ranks;
	}

	public void setRanks(int ranks) {
		this.ranks = ranks;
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

	public void setsRemarkName(String sRemarkName){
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

	public String getiGradePoint() {
		return iGradePoint;
	}

	public void setiGradePoint(String iGradePoint) {
		this.iGradePoint = iGradePoint;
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
	
}
