/*
 * Holds one page of enemy results: paging numbers, recordCount and the enemy list, with no ret
 * code of its own. The list field starts null until setEnemyList is called.
 */
package com.example.hitpool.data;

import java.util.List;

/**
 * 一页EnemyBean（由org.json逐项填入）
 */
public class EnemyListBean {
    private int pageIndex;
    private int pageSize;
    private int recordCount;
    private List<EnemyBean> enemyList;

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

    public List<EnemyBean> getEnemyList() {
        return enemyList;
    }

    public void setEnemyList(List<EnemyBean> enemyList) {
        this.enemyList = enemyList;
    }

    /**
     * The list is printed through each element's toString, or as "null" when never set.
     */
    @Override
    public String toString() {
        return "EnemyListBean{" +
                "pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                ", recordCount=" + recordCount +
                ", enemyList=" + enemyList +
                '}';
    }
}
