/*
 * Holds one page of room results: paging numbers, recordCount and the room list, with no ret code.
 * The list starts null until setRoomList is called.
 */
package com.example.hitpool.data;

import java.util.List;

/**
 * 一页RoomList（由org.json逐项填入）
 */
public class RoomListBean {
    private int pageIndex;
    private int pageSize;
    private int recordCount;
    private List<RoomList> roomList;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public List<RoomList> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<RoomList> roomList) {
        this.roomList = roomList;
    }

    /**
     * The list is printed through each element's toString, or as "null" when never set.
     */
    @Override
    public String toString() {
        return "RoomListBean{" +
                "pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                ", recordCount=" + recordCount +
                ", roomList=" + roomList +
                '}';
    }
}
