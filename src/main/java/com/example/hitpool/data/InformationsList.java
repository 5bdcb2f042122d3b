/*
 * Holds one page of information items: the ret code, paging numbers, recordCount and the items in
 * data. data starts null until setData is called, so callers must check it before iterating.
 */
package com.example.hitpool.data;

import java.util.List;

/**
 * 一页Informations（由org.json逐项填入）
 */
public class InformationsList {
    private String ret;
    private int pageIndex;
    private int pageSize;
    private int recordCount;
    private List<Informations> data;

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

    public List<Informations> getData() {
        return data;
    }

    public void setData(List<Informations> data) {
        this.data = data;
    }

    /**
     * data is printed through each element's toString, or as "null" when never set.
     */
    @Override
    public String toString() {
        return "InformationsList{" +
                "ret='" + ret + '\'' +
                ", pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                ", recordCount=" + recordCount +
                ", data=" + data +
                '}';
    }
}
