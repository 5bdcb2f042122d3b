/*
 * Holds the summary of one room for a list view: number, name, address, an int type, a single
 * String for images, a double distance and an int join value. Nothing is derived. Distance is
 * whatever the setter was given and reads 0.0 when never set, and bJoin reads 0.
 */
package com.example.hitpool.data;

public class RoomList {

	private  String  sRoomNo;
	private  String  sRoomName;
	private  String  sAddress;
	private int  iRoomType;
	/**
	 * Unlike RoomDetalBean's list of image beans, images here are a single String, which the bean
	 * does not split or parse.
	 */
	private String sRoomImgs;
	private  double  distance;
	private int bJoin;
	
	public int getbJoin() {
		return bJoin;
	}

	public void setbJoin(int bJoin) {
		this.bJoin = bJoin;
	}

	@Override
	public String toString() {
		return "RoomList{" +
				"sRoomNo='" + sRoomNo + '\'' +
				", sRoomName='" + sRoomName + '\'' +
				", sAddress='" + sAddress + '\'' +
				", iRoomType=" + iRoomType +
				", sRoomImgs='" + sRoomImgs + '\'' +
				", distance=" + distance +
				", bJoin=" + bJoin +
				'}';
	}

	public String getsRoomNo() {
		return sRoomNo;
	}

	public void setsRoomNo(String sRoomNo) {
		this.sRoomNo = sRoomNo;
	}

	public String getsRoomName() {
		return sRoomName;
	}

	public void setsRoomName(String sRoomName) {
		this.sRoomName = sRoomName;
	}

	public String getsAddress() {
		return sAddress;
	}

	public void setsAddress(String sAddress) {
		this.sAddress = sAddress;
	}

	public int getiRoomType() {
		return iRoomType;
	}

	public void setiRoomType(int iRoomType) {
		this.iRoomType = iRoomType;
	}

	public String getsRoomImgs() {
		return sRoomImgs;
	}

	public void setsRoomImgs(String sRoomImgs) {
		this.sRoomImgs = sRoomImgs;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}
	
	
}
