/*
 * Row-level click callback: a grid cell's item and flags, plus the position of the list row that
 * holds it.
 */
package com.example.hitpool.videocenter.adapterinterface;

import com.example.hitpool.videocenter.bean.GameVideoVisibility;
import com.example.hitpool.videocenter.bean.GridItemBean;

public interface IListViewItem {
    public  void onClick(GridItemBean gameVideoBean, GameVideoVisibility visibility,int position);
}
