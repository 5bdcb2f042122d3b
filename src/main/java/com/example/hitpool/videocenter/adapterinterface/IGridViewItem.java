/*
 * Callback a grid cell click reports, passing that cell's video item and its display flags.
 */
package com.example.hitpool.videocenter.adapterinterface;

import com.example.hitpool.videocenter.bean.GameVideoVisibility;
import com.example.hitpool.videocenter.bean.GridItemBean;

public interface IGridViewItem {
    public void onClick(GridItemBean gameVideoBean, GameVideoVisibility visibility);
}
