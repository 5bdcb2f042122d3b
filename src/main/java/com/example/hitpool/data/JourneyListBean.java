/*
 * Holds one page of journey results: the ret code, paging numbers, recordCount and the list of
 * JurneyBean entries. The list starts null until setJurneyList is called.
 */
package com.example.hitpool.data;

import java.util.List;

/**
 * 一页JurneyBean（由org.json逐项填入）
 */
public class JourneyListBean {
    private String ret;
    private int pageIndex;
    private int pageSize;
    private int recordCount;
    private List<JurneyBean> jurneyList;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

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

    public List<JurneyBean> getJurneyList() {
        return jurneyList;
    }

    public void setJurneyList(List<JurneyBean> jurneyList) {
        this.jurneyList = jurneyList;
    }

    /**
     * The list is printed through each element's toString, or as "null" when never set, so output
     * grows with the page size.
     */
    @Override
    public String toString() {
        return "JourneyListBean{" +
                "ret='" + ret + '\'' +
                ", pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                ", recordCount=" + recordCount +
                ", jurneyList=" + jurneyList +
                '}';
    }
}
