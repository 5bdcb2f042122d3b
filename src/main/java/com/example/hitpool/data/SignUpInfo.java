/*
 * Records one sign-up entry. It covers who signed (player number, mobile, names, sex, id), how and
 * when they signed, how and how much they paid, a status, four fee amounts and an integral
 * multiple. It is a plain holder with no logic: money is kept in double fields and times in
 * Strings, so no arithmetic or date parsing happens here, and toString dumps every field for
 * logging.
 */
package com.example.hitpool.data;

public class SignUpInfo {

	private String ret;
	private String sPlayerNo;
	private String sSignNo;
	private String sMobile;
	private String sNickName;
	private String sName;
	private String sSex;
	private String sID;
	/**
	 * Because this is a boolean, its getter uses the is-prefix form and is named isbIsSeeds rather
	 * than getbIsSeeds.
	 */
	private boolean bIsSeeds;
	/**
	 * Despite the s prefix this is an int, and its accessors take and return int.
	 */
	private int sSignType;
	private int iSignWay;
	/**
	 * Both time fields are plain Strings, and the bean does not check or convert their format.
	 */
	private String dSignTime;
	private int iPayType;
	/**
	 * Amounts are doubles, so adding them can carry binary rounding; for example, 0.1 + 0.2
	 * evaluates to 0.30000000000000004.
	 */
	private double fPayMoney;
	private String dPayTime;
	private int iStatus;
	/**
	 * The four fee fields are independent doubles. Nothing here chooses among them or keeps them
	 * consistent, and each reads 0.0 until set.
	 */
	private double fMSignFee;
	private double fFSignFee;
	private double fMSignFee2;
	private double fFSignFee2;
	/**
	 * An int that defaults to 0 when never set, with no range check.
	 */
	private int iIntegralMultiple;

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getsPlayerNo() {
		return sPlayerNo;
	}

	public void setsPlayerNo(String sPlayerNo) {
		this.sPlayerNo = sPlayerNo;
	}

	public String getsSignNo() {
		return sSignNo;
	}

	public void setsSignNo(String sSignNo) {
		this.sSignNo = sSignNo;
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

	public String getsName() {
		return sName;
	}

	public void setsName(String sName) {
		this.sName = sName;
	}

	public String getsSex() {
		return sSex;
	}

	public void setsSex(String sSex) {
		this.sSex = sSex;
	}

	public String getsID() {
		return sID;
	}

	public void setsID(String sID) {
		this.sID = sID;
	}

	public boolean isbIsSeeds() {
		return bIsSeeds;
	}

	public void setbIsSeeds(boolean bIsSeeds) {
		this.bIsSeeds = bIsSeeds;
	}

	public int getsSignType() {
		return sSignType;
	}

	public void setsSignType(int sSignType) {
		this.sSignType = sSignType;
	}

	public int getiSignWay() {
		return iSignWay;
	}

	public void setiSignWay(int iSignWay) {
		this.iSignWay = iSignWay;
	}

	public String getdSignTime() {
		return dSignTime;
	}

	public void setdSignTime(String dSignTime) {
		this.dSignTime = dSignTime;
	}

	public int getiPayType() {
		return iPayType;
	}

	public void setiPayType(int iPayType) {
		this.iPayType = iPayType;
	}

	public double getfPayMoney() {
		return fPayMoney;
	}

	public void setfPayMoney(double fPayMoney) {
		this.fPayMoney = fPayMoney;
	}

	public String getdPayTime() {
		return dPayTime;
	}

	public void setdPayTime(String dPayTime) {
		this.dPayTime = dPayTime;
	}

	public int getiStatus() {
		return iStatus;
	}

	public void setiStatus(int iStatus) {
		this.iStatus = iStatus;
	}

	public double getfMSignFee() {
		return fMSignFee;
	}

	public void setfMSignFee(double fMSignFee) {
		this.fMSignFee = fMSignFee;
	}

	public double getfFSignFee() {
		return fFSignFee;
	}

	public void setfFSignFee(double fFSignFee) {
		this.fFSignFee = fFSignFee;
	}

	public double getfMSignFee2() {
		return fMSignFee2;
	}

	public void setfMSignFee2(double fMSignFee2) {
		this.fMSignFee2 = fMSignFee2;
	}

	public double getfFSignFee2() {
		return fFSignFee2;
	}

	public void setfFSignFee2(double fFSignFee2) {
		this.fFSignFee2 = fFSignFee2;
	}

	public int getiIntegralMultiple() {
		return iIntegralMultiple;
	}

	public void setiIntegralMultiple(int iIntegralMultiple) {
		this.iIntegralMultiple = iIntegralMultiple;
	}

	@Override
	public String toString() {
		// Each String field is wrapped in single quotes and the numeric fields are not, so a null
		// String shows as 'null' and an empty one as ''.
		return "SignUpInfo{" +
				"ret='" + ret + '\'' +
				", sPlayerNo='" + sPlayerNo + '\'' +
				", sSignNo='" + sSignNo + '\'' +
				", sMobile='" + sMobile + '\'' +
				", sNickName='" + sNickName + '\'' +
				", sName='" + sName + '\'' +
				", sSex='" + sSex + '\'' +
				", sID='" + sID + '\'' +
				", bIsSeeds=" + bIsSeeds +
				", sSignType=" + sSignType +
				", iSignWay=" + iSignWay +
				", dSignTime='" + dSignTime + '\'' +
				", iPayType=" + iPayType +
				", fPayMoney=" + fPayMoney +
				", dPayTime='" + dPayTime + '\'' +
				", iStatus=" + iStatus +
				", fMSignFee=" + fMSignFee +
				", fFSignFee=" + fFSignFee +
				", fMSignFee2=" + fMSignFee2 +
				", fFSignFee2=" + fFSignFee2 +
				", iIntegralMultiple=" + iIntegralMultiple +
				'}';
	}
}
