/*
 * Holds one page of award results: the ret code, paging numbers, recordCount and the award list.
 * The list field starts null until setAwardList is called, so callers must check it before
 * iterating.
 */
package com.example.hitpool.data;

import java.util.List;

/**
 * 一页AwardBean（由org.json逐项填入）
 */
public class AwardListBean {
    private String ret;
    private int pageIndex;
    private int pageSize;
    private int recordCount;
    private List<AwardBean> awardList;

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

    public List<AwardBean> getAwardList() {
        return awardList;
    }

    public void setAwardList(List<AwardBean> awardList) {
        this.awardList = awardList;
    }

    /**
     * The list is printed through each element's own toString, and shows as "null" if it was never
     * set.
     */
    @Override
    public String toString() {
        return "AwardListBean{" +
                "ret='" + ret + '\'' +
                ", pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                ", recordCount=" + recordCount +
                ", awardList=" + awardList +
                '}';
    }
}
