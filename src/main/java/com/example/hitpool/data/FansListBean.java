/*
 * Holds one page of fans results: the ret code, paging numbers, recordCount and the fans list.
 * Unlike the other page holders, the list starts as an empty ArrayList, so getFansList returns a
 * usable list even if nothing was set.
 */
package com.example.hitpool.data;

import java.util.ArrayList;

/**
 * 一页FansBean（由org.json逐项填入）
 */
public class FansListBean {
    private String ret;
    private int pageIndex;
    private int pageSize;
    private int recordCount;
    private ArrayList<FansBean> fansList = new ArrayList<FansBean>();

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

    public ArrayList<FansBean> getFansList() {
        return fansList;
    }

    /**
     * Replaces the list object rather than copying into it; passing null brings back the null case
     * the initial value avoided.
     */
    public void setFansList(ArrayList<FansBean> fansList) {
        this.fansList = fansList;
    }

    @Override
    public String toString() {
        return "FansListBean{" +
                "ret='" + ret + '\'' +
                ", pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                ", recordCount=" + recordCount +
                ", fansList=" + fansList +
                '}';
    }
}
