/*
 * Turns a GameVideoListBean into list rows, one per match: a match-length label, the time, two
 * avatars with nicknames, and a grid of that match's video cells. Each bind builds a new
 * GridViewAdapter for the row and wraps its cell callback so that the registered IListViewItem
 * also receives the row position. Row views are recycled through a ViewHolder kept in the view
 * tag.
 */
package com.example.hitpool.videocenter.listView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.videocenter.adapterinterface.IGridViewItem;
import com.example.hitpool.videocenter.adapterinterface.IListViewItem;
import com.example.hitpool.videocenter.bean.GameVideoBean;
import com.example.hitpool.videocenter.bean.GameVideoListBean;
import com.example.hitpool.videocenter.bean.GameVideoVisibility;
import com.example.hitpool.videocenter.bean.GridItemBean;
import com.example.hitpool.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {
    private GameVideoListBean gameVideoListBean;
    /**
     * Taken once in the constructor. A list later set on the bean with setGameVideos is not seen
     * here, while changes made to this same list are.
     */
    private List<GameVideoBean> mGameVideos;
    private Context mContext;

    private IListViewItem iListViewItem;

    /**
     * Read at tap time inside each row's callback, so it can be set after rows are shown.
     */
    public void SetListViewItemClickListener(IListViewItem iListViewItem) {
        this.iListViewItem = iListViewItem;
    }

    public ListViewAdapter(GameVideoListBean gameVideoListBean, Context context) {
        this.gameVideoListBean = gameVideoListBean;
        mGameVideos = gameVideoListBean.getGameVideos();
        this.mContext = context;

    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        return mGameVideos == null ? 0 : mGameVideos.size();
    }

    @Override
    public Object getItem(int position) {
        return mGameVideos == null ? null : mGameVideos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent drops the layout parameters of the item layout's root
            // view.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_videocenter_listview, null, false);
            //matchingVideo
            holder.tv_match_number = (TextView) convertView.findViewById(R.id.tv_match_number_item);
            holder.tv_match_time_item = (TextView) convertView.findViewById(R.id.tv_match_time_item);
            holder.civ_left_user_img_item = (CircleImageView) convertView.findViewById(R.id.civ_left_user_img_item);
            holder.tv_left_user_nickname_item = (TextView) convertView.findViewById(R.id.tv_left_user_nickname_item);
            holder.tv_right_user_nickname_item = (TextView) convertView.findViewById(R.id.tv_right_user_nickname_item);
            holder.civ_right_user_img_item = (CircleImageView) convertView.findViewById(R.id.civ_right_user_img_item);
            holder.nsgv_video_item = (NoScrollGridView) convertView.findViewById(R.id.nsgv_video_item);
            // The looked-up views are cached in the tag so a recycled view skips the findViewById
            // calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mGameVideos != null) {
            GameVideoBean gameVideoBean = (GameVideoBean) getItem(position);

            // 0 shows the fixed free-match label. Any other n shows 2n-1 games and n wins, so 4
            // gives 7 games and 4 wins.
            if (gameVideoBean.getWinFrameCount() == 0) {
                holder.tv_match_number.setText("自由对战");
            } else {
                holder.tv_match_number.setText(gameVideoBean.getWinFrameCount() * 2 - 1 + "局" + gameVideoBean.getWinFrameCount() + "胜");
            }
            holder.tv_match_time_item.setText(gameVideoBean.getGameTime());

            //设置双方头像和昵称
            if (!TextUtils.isEmpty(Mapplication.headImgUrl)) {
                // The left side comes from static fields on Mapplication and is the same on every
                // row. An empty URL skips loading and leaves whatever image the view already
                // shows.
                Picasso.with(mContext).load(Mapplication.headImgUrl).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(holder.civ_left_user_img_item);
            }
            holder.tv_left_user_nickname_item.setText(Mapplication.nickname);

            if (!TextUtils.isEmpty(gameVideoBean.getOpponentImg())) {
                Picasso.with(mContext).load(gameVideoBean.getOpponentImg()).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(holder.civ_right_user_img_item);
            } else {
                // Cancelling the pending Picasso load for this recycled view stops an earlier
                // row's image from arriving over the default avatar.
                Picasso.with(mContext).cancelRequest(holder.civ_right_user_img_item);
                holder.civ_right_user_img_item.setImageResource(R.mipmap.member1);
            }
            holder.tv_right_user_nickname_item.setText(gameVideoBean.getOpponentName());


            // A new grid adapter is made on every bind, so the grid always shows this row's cells.
            GridViewAdapter gridViewAdapeter = new GridViewAdapter(mContext, gameVideoBean);
            holder.nsgv_video_item.setAdapter(gridViewAdapeter);
            // Setting the listener after setAdapter works because each cell's Click reads the
            // listener only when tapped.
            gridViewAdapeter.SetGridViewItemClickListener(new IGridViewItem() {
                @Override
                public void onClick(GridItemBean gameVideoBean, GameVideoVisibility visibility) {
                    if (iListViewItem != null) {
                        // position is the final parameter captured at bind time, so it names the
                        // row this grid was built for.
                        iListViewItem.onClick(gameVideoBean, visibility,position);
                    }
                }
            });
        }

        return convertView;
    }

    private class ViewHolder {
        //matchingVideo
        TextView tv_match_number, tv_match_time_item;
        CircleImageView civ_left_user_img_item, civ_right_user_img_item;
        TextView tv_left_user_nickname_item, tv_right_user_nickname_item;
        NoScrollGridView nsgv_video_item;
    }
}
