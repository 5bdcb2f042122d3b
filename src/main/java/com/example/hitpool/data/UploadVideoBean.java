/*
 * Mutable record for one match video: ids for game, set, room, table, user and opponent, media and
 * cover links, timing and score values, and two UI fields, percent and upIndex, for showing upload
 * progress. Every field is private and reached through its own getter and setter, none of which
 * check or link values, so callers must fill in whatever a response or upload step supplies.
 */
package com.example.hitpool.data;

public class UploadVideoBean {

	private String gameNo;
	private String setNo;
	private String url;
	private String frameNo;
	
	/**
	 * These accessors sit above the swf_link field declaration further down; Java allows a method
	 * to use a field declared later in the class.
	 */
	public String getSwf_link() {
		return swf_link;
	}
	public void setSwf_link(String swf_link) {
		this.swf_link = swf_link;
	}
	public String getFrameNo() {
		return frameNo;
	}
	public void setFrameNo(String frameNo) {
		this.frameNo = frameNo;
	}

	private String BId;
	private String status;
	private String userId;
	private String roomId;
	private String swf_link;
	
	/**
	 * A new bean starts at 0, so progress reads as nothing done until setPercent is called.
	 */
	private double percent = 0;//进度条进度
	public String getBId() {
		return BId;
	}
	public void setBId(String bId) {
		BId = bId;
	}
	/**
	 * Starts at -1, below any 0-based index, until setUpIndex assigns one.
	 */
	private int upIndex = -1;//控制多个进度条显示
	
	private String roomName;
	/**
	 * Kept as a String, while addTime below is a long and startTime and endTime are ints, so each
	 * must be converted separately.
	 */
	private String time;//该视频“开始时间”
	private String vImg;//该视频封面预览地址
	private String tableNo;//球台号
	private String oppoName;//对手昵称
	private long addTime;//设置“显示时间”
	
	private String oppoId;//对手id
	private int winCount;//该局比分
	private String title;//视频标题
	private int startTime;//开始时间
	private int endTime;
	private String sUrl;//槽点截图
	/**
	 * Stored as an int rather than a boolean; the bean puts no limit on its value.
	 */
	private int bShareToDyn;
	private String guid;//GUID
	private String vid;//视频id
	private String vUrl;//跳转到详情页的链接地址
	
	
	
	@Override
	public String toString() {
		// Strings are wrapped in single quotes and numbers are not; frameNo, BId and swf_link do
		// not appear in this output.
		return "UploadVideoBean{"
				+ "gameNo='" + gameNo + "', setNo='" + setNo + "', url='"
				+ url + "', status='" + status + "', userId='" + userId
				+ "', roomId='" + roomId + "', percent=" + percent + ", upIndex="
				+ upIndex + ", roomName='" + roomName + "', time='" + time
				+ "', vImg='" + vImg + "', tableNo='" + tableNo + "', oppoName='"
				+ oppoName + "', addTime=" + addTime + ", oppoId='"
				+ oppoId + "', winCount=" + winCount + ", title='"
				+ title + "', startTime=" + startTime + ", endTime=" + endTime
				+ ", sUrl='" + sUrl + "', bShareToDyn=" + bShareToDyn + ", guid='"
				+ guid + "', vid='" + vid + "', vUrl='" + vUrl + "'}";
	}
	public String getGameNo() {
		return gameNo;
	}
	public void setGameNo(String gameNo) {
		this.gameNo = gameNo;
	}
	public String getSetNo() {
		return setNo;
	}
	public void setSetNo(String setNo) {
		this.setNo = setNo;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getRoomId() {
		return roomId;
	}
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
	public double getPercent() {
		return percent;
	}
	public void setPercent(double percent) {
		this.percent = percent;
	}
	public int getUpIndex() {
		return upIndex;
	}
	public void setUpIndex(int upIndex) {
		this.upIndex = upIndex;
	}
	public String getRoomName() {
		return roomName;
	}
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	/**
	 * Accessor names keep the field's lowercase second letter, as getvImg, getsUrl, getbShareToDyn
	 * and getvUrl do.
	 */
	public String getvImg() {
		return vImg;
	}
	public void setvImg(String vImg) {
		this.vImg = vImg;
	}
	public String getTableNo() {
		return tableNo;
	}
	public void setTableNo(String tableNo) {
		this.tableNo = tableNo;
	}
	public String getOppoName() {
		return oppoName;
	}
	public void setOppoName(String oppoName) {
		this.oppoName = oppoName;
	}
	public long getAddTime() {
		return addTime;
	}
	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}
	public String getOppoId() {
		return oppoId;
	}
	public void setOppoId(String oppoId) {
		this.oppoId = oppoId;
	}
	public int getWinCount() {
		return winCount;
	}
	public void setWinCount(int winCount) {
		this.winCount = winCount;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getStartTime() {
		return startTime;
	}
	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
	public int getEndTime() {
		return endTime;
	}
	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}
	public String getsUrl() {
		return sUrl;
	}
	public void setsUrl(String sUrl) {
		this.sUrl = sUrl;
	}
	public int getbShareToDyn() {
		return bShareToDyn;
	}
	public void setbShareToDyn(int bShareToDyn) {
		this.bShareToDyn = bShareToDyn;
	}
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getVid() {
		return vid;
	}
	public void setVid(String vid) {
		this.vid = vid;
	}
	public String getvUrl() {
		return vUrl;
	}
	public void setvUrl(String vUrl) {
		this.vUrl = vUrl;
	}
	
	
	
}
