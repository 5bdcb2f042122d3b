/*
 * Holds one page of room players: paging numbers, recordCount and the entries in data, with no ret
 * code. data starts null until setData is called.
 */
package com.example.hitpool.data;

import java.util.List;

/**
 * 一页RoomPlayer（由org.json逐项填入）
 */
public class RoomPlayerList {
    private int pageIndex;
    private int pageSize;
    private int recordCount;
    private List<RoomPlayer> data;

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

    public List<RoomPlayer> getData() {
        return data;
    }

    public void setData(List<RoomPlayer> data) {
        this.data = data;
    }

    /**
     * data is printed through each element's toString, or as "null" when never set.
     */
    @Override
    public String toString() {
        return "RoomPlayerList{" +
                "pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                ", recordCount=" + recordCount +
                ", data=" + data +
                '}';
    }
}
