/*
 * Holds the full detail of one room as plain mutable state: identity and contact strings, an int
 * room type and an int attention value, one int field per named facility, and two lists of nested
 * beans for tables and images. Nothing is computed or checked. Every getter returns exactly what
 * the matching setter last stored, and toString flattens all of it, the nested lists included,
 * into one line for logging.
 */
package com.example.hitpool.data;

import java.util.List;

public class RoomDetalBean {
	/**
	 * Kept as a raw String that the bean never interprets, so any test on its value is left to the
	 * caller.
	 */
	private String ret;
	private String sRoomNo;
	private String sRoomName;
	private String sAddress;
	/**
	 * Int fields such as this start at 0 when never set, so an unset value cannot be told apart
	 * from a real 0.
	 */
	private int iRoomType;
	private String sTel;
	private String sMobile;
	private String sOpen;
	private String sDes;
	private int iAttention;
	/**
	 * From here down to bank, each facility is a bare int with no range check. Whatever value the
	 * setter receives is kept, and an unset one reads as 0.
	 */
	private int parking;
	private int eat;
	private int wifi;
	private int teacher;
	private int coach;
	private int chess;
	private int room;
	private int internet;
	private int waterbar;
	private int shoot;
	private int darts;
	private int shuffleboard;
	private int ktv;
	private int boardgame;
	private int bank;
	
	/**
	 * Both lists stay null until their setters run, so callers must null-check them before
	 * iterating.
	 */
	private List<TableBean> tableList;
	private List<RoomImgBean> roomImgList;
	
	public String getRet() {
		return ret;
	}
	public void setRet(String ret) {
		this.ret = ret;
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
	public String getsTel() {
		return sTel;
	}
	public void setsTel(String sTel) {
		this.sTel = sTel;
	}
	public String getsMobile() {
		return sMobile;
	}
	public void setsMobile(String sMobile) {
		this.sMobile = sMobile;
	}
	public String getsOpen() {
		return sOpen;
	}
	public void setsOpen(String sOpen) {
		this.sOpen = sOpen;
	}
	public String getsDes() {
		return sDes;
	}
	public void setsDes(String sDes) {
		this.sDes = sDes;
	}
	public int getiAttention() {
		return iAttention;
	}
	public void setiAttention(int iAttention) {
		this.iAttention = iAttention;
	}
	public int getParking() {
		return parking;
	}
	public void setParking(int parking) {
		this.parking = parking;
	}
	public int getEat() {
		return eat;
	}
	public void setEat(int eat) {
		this.eat = eat;
	}
	public int getWifi() {
		return wifi;
	}
	public void setWifi(int wifi) {
		this.wifi = wifi;
	}
	public int getTeacher() {
		return teacher;
	}
	public void setTeacher(int teacher) {
		this.teacher = teacher;
	}
	public int getCoach() {
		return coach;
	}
	public void setCoach(int coach) {
		this.coach = coach;
	}
	public int getChess() {
		return chess;
	}
	public void setChess(int chess) {
		this.chess = chess;
	}
	public int getRoom() {
		return room;
	}
	public void setRoom(int room) {
		this.room = room;
	}
	public int getInternet() {
		return internet;
	}
	public void setInternet(int internet) {
		this.internet = internet;
	}
	public int getWaterbar() {
		return waterbar;
	}
	public void setWaterbar(int waterbar) {
		this.waterbar = waterbar;
	}
	public int getShoot() {
		return shoot;
	}
	public void setShoot(int shoot) {
		this.shoot = shoot;
	}
	public int getDarts() {
		return darts;
	}
	public void setDarts(int darts) {
		this.darts = darts;
	}
	public int getShuffleboard() {
		return shuffleboard;
	}
	public void setShuffleboard(int shuffleboard) {
		this.shuffleboard = shuffleboard;
	}
	public int getKtv() {
		return ktv;
	}
	public void setKtv(int ktv) {
		this.ktv = ktv;
	}
	public int getBoardgame() {
		return boardgame;
	}
	public void setBoardgame(int boardgame) {
		this.boardgame = boardgame;
	}
	public int getBank() {
		return bank;
	}
	public void setBank(int bank) {
		this.bank = bank;
	}
	
	public List<TableBean> getTableList() {
		return tableList;
	}
	/**
	 * Stores the caller's list reference itself, not a copy, so later changes to that list show up
	 * through getTableList and toString.
	 */
	public void setTableList(List<TableBean> tableList) {
		this.tableList = tableList;
	}
	public List<RoomImgBean> getRoomImgList() {
		return roomImgList;
	}
	/**
	 * Keeps the caller's reference in the same way as setTableList.
	 */
	public void setRoomImgList(List<RoomImgBean> roomImgList) {
		this.roomImgList = roomImgList;
	}
	
	@Override
	public String toString() {
		// String concatenation turns a null field or list into the text null rather than throwing.
		// A non-null list is rendered through its own toString, so each RoomImgBean appears in its
		// bracketed RoomImgBean [...] form.
		return "RoomDetalBean [ret=" + ret + ", sRoomNo=" + sRoomNo
				+ ", sRoomName=" + sRoomName + ", sAddress=" + sAddress
				+ ", iRoomType=" + iRoomType + ", sTel=" + sTel + ", sMobile="
				+ sMobile + ", sOpen=" + sOpen + ", sDes=" + sDes
				+ ", iAttention=" + iAttention + ", parking=" + parking
				+ ", eat=" + eat + ", wifi=" + wifi + ", teacher=" + teacher
				+ ", coach=" + coach + ", chess=" + chess + ", room=" + room
				+ ", internet=" + internet + ", waterbar=" + waterbar
				+ ", shoot=" + shoot + ", darts=" + darts + ", shuffleboard="
				+ shuffleboard + ", ktv=" + ktv + ", boardgame=" + boardgame
				+ ", bank=" + bank + ", tableList=" + tableList
				+ ", roomImgList=" + roomImgList + "]";
	}

	
	
}
