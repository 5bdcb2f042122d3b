/*
 * Serializable, cloneable record for one video cell: play and download URLs, room and table,
 * opponent details and frame data. GridViewAdapter shows its TotalFrameCount and passes the
 * instance to click callbacks. The xUtils @Id annotation marks the field that serves as the key
 * when the record is stored through that library's database layer.
 */
package com.example.hitpool.videocenter.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class GridItemBean implements Serializable, Cloneable {

    /**
     * Key for xUtils database storage; it stays 0 until setId is called.
     */
    @Id
    int id;
    private String playUrl;
    private String downloadUrl;
    private String roomID;
    private String tableNo;
    private int WinFrameCount;
    private String time;
    private String OtherNickName;
    private String OtherID;

    private String OtherImgUrl;
    private String FrameIndex;
    /**
     * GridViewAdapter prints this number as the cell's label text.
     */
    private int TotalFrameCount;
    private String  myID;

    public void setMyID(String value){
        this.myID=value;
    }

    public String getMyID(){
        return myID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public int getWinFrameCount() {
        return WinFrameCount;
    }

    public void setWinFrameCount(int winFrameCount) {
        WinFrameCount = winFrameCount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOtherNickName() {
        return OtherNickName;
    }

    public void setOtherNickName(String otherNickName) {
        OtherNickName = otherNickName;
    }

    public String getOtherID() {
        return OtherID;
    }

    public void setOtherID(String otherID) {
        OtherID = otherID;
    }

    public String getOtherImgUrl() {
        return OtherImgUrl;
    }

    public void setOtherImgUrl(String otherImgUrl) {
        OtherImgUrl = otherImgUrl;
    }

    public String getFrameIndex() {
        return FrameIndex;
    }

    public void setFrameIndex(String frameIndex) {
        FrameIndex = frameIndex;
    }

    public int getTotalFrameCount() {
        return TotalFrameCount;
    }

    public void setTotalFrameCount(int totalFrameCount) {
        TotalFrameCount = totalFrameCount;
    }

    public String getTableNo() {
        return tableNo;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }


    @Override
    public String toString() {
        return "GridItemBean{" +
                "id=" + id +
                ", playUrl='" + playUrl + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", roomID='" + roomID + '\'' +
                ", tableNo='" + tableNo + '\'' +
                ", WinFrameCount=" + WinFrameCount +
                ", time='" + time + '\'' +
                ", OtherNickName='" + OtherNickName + '\'' +
                ", OtherID='" + OtherID + '\'' +
                ", OtherImgUrl='" + OtherImgUrl + '\'' +
                ", FrameIndex='" + FrameIndex + '\'' +
                ", TotalFrameCount=" + TotalFrameCount +
                '}';
    }

    /**
     * Field-by-field copy through Object.clone. Primitives are duplicated, and the String fields
     * point to the same immutable instances. Since the setters only reassign references, changing
     * the copy leaves the original untouched.
     */
    @Override
    public Object clone() {
        GridItemBean copy = null;
        // Because the class implements Cloneable, Object.clone does not throw here, so the catch
        // path that leaves copy null is not reached.
        try {
            copy = (GridItemBean) super.clone();//浅复制
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }
}
