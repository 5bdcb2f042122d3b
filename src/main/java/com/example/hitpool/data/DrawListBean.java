/*
 * Wraps a list of DrawBean records together with a result string and a recordCount.
 */
package com.example.hitpool.data;

import java.util.List;

public class DrawListBean {
    private String ret;
    /**
     * Stored separately from data, so it need not equal data.size(); nothing here ties the two
     * together.
     */
    private int recordCount;
    private List<DrawBean> data;

    @Override
    public String toString() {
        return "DrawListBean{" +
                "ret='" + ret + '\'' +
                ", recordCount=" + recordCount +
                ", data=" + data +
                '}';
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public List<DrawBean> getData() {
        return data;
    }

    public void setData(List<DrawBean> data) {
        this.data = data;
    }
}
