/*
 * Holds one page of match results: paging numbers, recordCount and the entries in data, with no
 * ret code. data starts null until setData is called.
 */
package com.example.hitpool.data;

import java.util.List;

/**
 * 一页MatchResultBean（由org.json逐项填入）
 */
public class MatchResultListBean {
    private int pageIndex;
    private int pageSize;
    private int recordCount;
    private List<MatchResultBean> data;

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

    public List<MatchResultBean> getData() {
        return data;
    }

    public void setData(List<MatchResultBean> data) {
        this.data = data;
    }

    /**
     * data is printed through each element's toString, or as "null" when never set.
     */
    @Override
    public String toString() {
        return "MatchResultListBean{" +
                "pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                ", recordCount=" + recordCount +
                ", data=" + data +
                '}';
    }
}
