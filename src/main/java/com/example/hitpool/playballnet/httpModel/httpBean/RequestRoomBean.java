/*
 * Plain holder for a room's number and name, both kept as strings with no checks, so either stays
 * null until its setter runs.
 */
package com.example.hitpool.playballnet.httpModel.httpBean;

/**
 * 球房信息(getRoomInfo)的返回
 */
public class RequestRoomBean {

    private String roomNo;
    private String roomName;

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
