/*
 * Describes one player as a set of profile strings plus a name in LVNAME and an int levelPoint,
 * all passed straight through the accessors. toString quotes each String field, so a null prints
 * as 'null' and an empty value as '', keeping the two distinct in logs.
 */
package com.example.hitpool.data;

public class RoomPlayer {

	private String sMemberNo;
	private String sNickName;
	private String sRemarkName;
	private String sPic;
	private String sSex;
	private String sSignature;
	/**
	 * This is the only field that breaks the lower-case prefix pattern, and its accessors follow
	 * it as getLVNAME and setLVNAME.
	 */
	private String LVNAME;
	/**
	 * An int, so a player whose level was never set reads as 0.
	 */
	private int levelPoint ;

	public int getLevelPoint() {
		return levelPoint;
	}

	public void setLevelPoint(int levelPoint) {
		this.levelPoint = levelPoint;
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

	public String getLVNAME() {
		return LVNAME;
	}

	public void setLVNAME(String LVNAME) {
		this.LVNAME = LVNAME;
	}


	@Override
	public String toString() {
		return "RoomPlayer{" +
				"sMemberNo='" + sMemberNo + '\'' +
				", sNickName='" + sNickName + '\'' +
				", sRemarkName='" + sRemarkName + '\'' +
				", sPic='" + sPic + '\'' +
				", sSex='" + sSex + '\'' +
				", sSignature='" + sSignature + '\'' +
				", LVNAME='" + LVNAME + '\'' +
				", levelPoint=" + levelPoint +
				'}';
	}
}
