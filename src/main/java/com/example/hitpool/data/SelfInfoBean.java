/*
 * Holds one member's profile and score values and makes them Parcelable, so the object can be
 * passed between Android components. writeToParcel writes the fields as a fixed sequence of ints
 * and strings, and CREATOR reads them back in that same sequence into a fresh bean, so the two
 * must always change together. toString prints most fields but leaves out sIntegralGrade and
 * dRegDate, which travel only through the parcel and the accessors.
 */
package com.example.hitpool.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SelfInfoBean implements Parcelable{

	/**
	 * Kept as an unparsed String, and it is the last value written to and read from the parcel.
	 */
	private String dRegDate;
	public String getdRegDate() {
		return dRegDate;
	}

	public void setdRegDate(String dRegDate) {
		this.dRegDate = dRegDate;
	}

	public String getsIntegralGrade() {
		return sIntegralGrade;
	}

	public void setsIntegralGrade(String sIntegralGrade) {
		this.sIntegralGrade = sIntegralGrade;
	}

	private String sIntegralGrade; //积分等级，如A级


	private int iGradePoint;//等级的积分

	public int getiGradePoint() {
		return iGradePoint;
	}

	public void setiGradePoint(int iGradePoint) {
		this.iGradePoint = iGradePoint;
	}

	public int getiIntegral() {
		return iIntegral;
	}

	/**
	 * Sex is an int here, unlike the String sSex in RoomPlayer and SignUpInfo, so values cannot be
	 * copied between those beans without conversion.
	 */
	public int getsSex() {
		return sSex;
	}

	public void setsSex(int sSex) {
		this.sSex = sSex;
	}

	public void setiIntegral(int iIntegral) {
		this.iIntegral = iIntegral;
	}



	private int iIntegral;//积分
	private int iMatchIntegral;
	private String ret;
	private String  sCityName;
	private String  sCityNo;
	private String  sGradeName;
	private String  sIDCard;
	private String  sMemberNo;
	private String  sMobile;
	private String  sName;
	private String  sNickName;
	private String  sPic;
	private String  sRoomName;
	private String  sRoomNo;
	private int sSex;
	private String  sSignature;
	private String  sAddress;


	public int getiMatchIntegral() {
		return iMatchIntegral;
	}

	public void setiMatchIntegral(int iMatchIntegral) {
		this.iMatchIntegral = iMatchIntegral;
	}

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getsCityName() {
		return sCityName;
	}

	public void setsCityName(String sCityName) {
		this.sCityName = sCityName;
	}

	public String getsCityNo() {
		return sCityNo;
	}

	public void setsCityNo(String sCityNo) {
		this.sCityNo = sCityNo;
	}

	public String getsGradeName() {
		return sGradeName;
	}

	public void setsGradeName(String sGradeName) {
		this.sGradeName = sGradeName;
	}

	public String getsIDCard() {
		return sIDCard;
	}

	public void setsIDCard(String sIDCard) {
		this.sIDCard = sIDCard;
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

	public String getsName() {
		return sName;
	}

	public void setsName(String sName) {
		this.sName = sName;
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

	public String getsRoomName() {
		return sRoomName;
	}

	public void setsRoomName(String sRoomName) {
		this.sRoomName = sRoomName;
	}

	public String getsRoomNo() {
		return sRoomNo;
	}

	public void setsRoomNo(String sRoomNo) {
		this.sRoomNo = sRoomNo;
	}


	public String getsSignature() {
		return sSignature;
	}

	public void setsSignature(String sSignature) {
		this.sSignature = sSignature;
	}

	public String getsAddress() {
		return sAddress;
	}

	public void setsAddress(String sAddress) {
		this.sAddress = sAddress;
	}

	@Override
	public String toString() {
		return "SelfInfoBean{" +
				"iGradePoint=" + iGradePoint +
				", iIntegral=" + iIntegral +
				", iMatchIntegral=" + iMatchIntegral +
				", ret='" + ret + '\'' +
				", sCityName='" + sCityName + '\'' +
				", sCityNo='" + sCityNo + '\'' +
				", sGradeName='" + sGradeName + '\'' +
				", sIDCard='" + sIDCard + '\'' +
				", sMemberNo='" + sMemberNo + '\'' +
				", sMobile='" + sMobile + '\'' +
				", sName='" + sName + '\'' +
				", sNickName='" + sNickName + '\'' +
				", sPic='" + sPic + '\'' +
				", sRoomName='" + sRoomName + '\'' +
				", sRoomNo='" + sRoomNo + '\'' +
				", sSex=" + sSex +
				", sSignature='" + sSignature + '\'' +
				", sAddress='" + sAddress + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor: every value written is a primitive
		// int or a String.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the wire format. The three int scores come first, then the strings,
		// with sSex written as an int between sRoomNo and sSignature, and the two fields declared
		// near the top of the class come last. Inserting, removing or reordering a line here
		// without the same change in createFromParcel shifts every later read onto the wrong
		// value.
		dest.writeInt(this.iGradePoint);
		dest.writeInt(this.iIntegral);
		dest.writeInt(this.iMatchIntegral);
		// writeString accepts null, so unset strings come back as null rather than as empty text.
		dest.writeString(this.ret);
		dest.writeString(this.sCityName);
		dest.writeString(this.sCityNo);
		dest.writeString(this.sGradeName);
		dest.writeString(this.sIDCard);
		dest.writeString(this.sMemberNo);
		dest.writeString(this.sMobile);
		dest.writeString(this.sName);
		dest.writeString(this.sNickName);
		dest.writeString(this.sPic);
		dest.writeString(this.sRoomName);
		dest.writeString(this.sRoomNo);
		dest.writeInt(this.sSex);
		dest.writeString(this.sSignature);
		dest.writeString(this.sAddress);
		dest.writeString(this.sIntegralGrade);
		dest.writeString(this.dRegDate);
	}

	/**
	 * Android looks up this field by the name CREATOR when unparcelling, so it must stay public
	 * static final under that name.
	 */
	public static final Creator<SelfInfoBean> CREATOR = new Creator<SelfInfoBean>() {
		@Override
		public SelfInfoBean createFromParcel(Parcel source) {
			// Fields are assigned directly rather than through setters, which works because this
			// anonymous class is nested in SelfInfoBean and can reach its private fields.
			SelfInfoBean bean = new SelfInfoBean();
			bean.iGradePoint = source.readInt();
			bean.iIntegral = source.readInt();
			bean.iMatchIntegral = source.readInt();
			bean.ret = source.readString();
			bean.sCityName = source.readString();
			bean.sCityNo = source.readString();
			bean.sGradeName = source.readString();
			bean.sIDCard = source.readString();
			bean.sMemberNo = source.readString();
			bean.sMobile = source.readString();
			bean.sName = source.readString();
			bean.sNickName = source.readString();
			bean.sPic = source.readString();
			bean.sRoomName = source.readString();
			bean.sRoomNo = source.readString();
			// Must stay readInt to match writeInt for sSex. Reading a string here would misalign
			// sSignature, sAddress and the two fields after them.
			bean.sSex = source.readInt();
			bean.sSignature = source.readString();
			bean.sAddress = source.readString();
			// These two are read last because they were written last, even though they are
			// declared first in the class.
			bean.sIntegralGrade = source.readString();
			bean.dRegDate = source.readString();
			return bean;
		}

		@Override
		public SelfInfoBean[] newArray(int size) {
			// Returns an array of the requested size with every slot null.
			return new SelfInfoBean[size];
		}
	};
}
