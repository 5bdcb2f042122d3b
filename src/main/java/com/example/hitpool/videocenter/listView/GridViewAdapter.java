/*
 * Feeds the cells of one match's video grid from a GameVideoBean, pairing each GridItemBean with
 * the visibility flags at the same index. Each bind shows the frame count, toggles four status
 * views and the text color from the flags, and attaches a handler that forwards that cell's pair
 * to the registered IGridViewItem. Cell views are recycled through GridItemView holders kept in
 * the view tags.
 */
package com.example.hitpool.videocenter.listView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.hitpool.R;
import com.example.hitpool.videocenter.adapterinterface.IGridViewItem;
import com.example.hitpool.videocenter.bean.GameVideoBean;
import com.example.hitpool.videocenter.bean.GameVideoVisibility;
import com.example.hitpool.videocenter.bean.GridItemBean;
import com.example.hitpool.videocenter.view.GridItemView;

public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    GameVideoBean bean;
    /**
     * These are overwritten on every getView call, so they hold only the last-bound cell; taps use
     * the copies kept in Click.
     */
    GridItemBean mGridItemBean;
    GameVideoVisibility mGameVideoVisibility;

    private IGridViewItem iGridViewItem;

    /**
     * Each Click reads this field only when tapped, so a listener set after the grid is shown
     * still gets clicks.
     */
    public void SetGridViewItemClickListener(IGridViewItem iGridViewItem) {
        this.iGridViewItem = iGridViewItem;
    }

    public GridViewAdapter(Context mContext, GameVideoBean bean) {
        this.mContext = mContext;
        this.bean = bean;
    }

    @Override
    public int getCount() {

        // Needs a non-null grid list on the bean. The visibility list must be at least this long,
        // since getView indexes it with the same position.
        return bean.getGridItemBeans().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemView gridItemInfoViewHolder = null;
        if (convertView == null) {
            gridItemInfoViewHolder = new GridItemView(mContext);
            convertView = gridItemInfoViewHolder.rootView;
            // The holder rides on the view's tag, so a recycled view gets it back without building
            // a new GridItemView.
            convertView.setTag(gridItemInfoViewHolder);
        } else {
            gridItemInfoViewHolder = (GridItemView) convertView.getTag();
        }

        mGridItemBean = bean.getGridItemBeans().get(position);
        mGameVideoVisibility = bean.getGameVideoVisibilityList().get(position);

        //设置每个属性
        gridItemInfoViewHolder.tv_be_play_number.setText(mGridItemBean.getTotalFrameCount() + "");

        // INVISIBLE rather than GONE keeps the layout space of each hidden status view.
        gridItemInfoViewHolder.iv_be_play.setVisibility(mGameVideoVisibility.isIv_be_play() ? View.VISIBLE : View.INVISIBLE);
        gridItemInfoViewHolder.tv_be_play_number.setTextColor(mGameVideoVisibility.isIv_be_play() ? mContext.getResources().getColor(R.color.white_color) : mContext.getResources().getColor(R.color.black));
        gridItemInfoViewHolder.tv_be_download.setVisibility(mGameVideoVisibility.isTv_be_download() ? View.VISIBLE : View.INVISIBLE);
        gridItemInfoViewHolder.tv_be_downloading.setVisibility(mGameVideoVisibility.isPb_downloading() ? View.VISIBLE : View.INVISIBLE);
        gridItemInfoViewHolder.tv_video_recoding.setVisibility(mGameVideoVisibility.isTv_is_gaming() ? View.VISIBLE : View.INVISIBLE);
        //设置点击
        gridItemInfoViewHolder.rl_grid_item.setOnClickListener(new Click(mGridItemBean, mGameVideoVisibility));

        return convertView;
    }

    /**
     * A new Click is built on every bind and captures that cell's item and flags. Because
     * setOnClickListener replaces the earlier handler, a recycled cell never reports its previous
     * item.
     */
    class Click implements View.OnClickListener {

        GridItemBean mGridItemBean;
        GameVideoVisibility mGameVideoVisibility;

        public Click(GridItemBean gridItemBean, GameVideoVisibility gameVideoVisibility) {
            this.mGridItemBean = gridItemBean;
            this.mGameVideoVisibility = gameVideoVisibility;
        }

        @Override
        public void onClick(View v) {
            // With no listener registered, the tap does nothing.
            if (iGridViewItem != null) {
                iGridViewItem.onClick(mGridItemBean, mGameVideoVisibility);
            }

        }
    }

}
