/*
 * Supplies the rows of a match schedule list, one row per MatchSchedule entry, each showing the
 * game number, both scores, the table number, two avatars and two player names. getView builds
 * every row from the entry at its position and, for the group header, from the entry just before
 * it, so the list order decides which headers appear. The type given to the constructor picks one
 * of two header rules: type 0 hides empty round names, and types 0 and 1 both hide a header that
 * repeats the previous row's round name. Rows alternate between two background colors by position.
 */
package com.example.hitpool.data.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hitpool.R;
import com.example.hitpool.data.MatchSchedule;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 
 * 初赛赛程表格适配器
 *
 */
public class PreliminariesAdapter extends BaseAdapter {
	private Context context;
	private List<MatchSchedule> data;
	/**
	 * Picks the name and header branch in getView; only 0 and 1 are handled, and any other value
	 * leaves the names and header as the layout inflates them.
	 */
	private int type;
	/**
	 * Written in getView just before it is compared, so it holds the previous row's round name
	 * only for that one call.
	 */
	private String lastRoundName;//上一次的组别名称
	private String lastRoundName2;//上一次的组别名称


	public PreliminariesAdapter(Context context, List<MatchSchedule> data, int type) {
		this.context = context;
		this.data = data;
		this.type = type;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// 每次都重新创建条目视图，文字颜色和头布局可见性不会被重置
		if (true) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_match_schedule, null);
			// Even positions (0, 2, 4…) get schedule_color and odd positions get schedule_color_2,
			// giving striped rows.
			if (position%2==0) {
				convertView.setBackgroundResource(R.color.schedule_color);//设置颜色
			} else {
				convertView.setBackgroundResource(R.color.schedule_color_2);//设置颜色
			}
			holder.tv_heard = (TextView) convertView
					.findViewById(R.id.tv_heard);
			holder.tv_igame = (TextView) convertView
					.findViewById(R.id.tv_igame);
			holder.tv_name_left = (TextView) convertView
					.findViewById(R.id.tv_name_left);
			holder.iv_left = (ImageView) convertView
					.findViewById(R.id.iv_left);
			holder.iv_right = (ImageView) convertView
					.findViewById(R.id.iv_right);
			holder.tv_name_right = (TextView) convertView
					.findViewById(R.id.tv_name_right);
			holder.tv_left_grade = (TextView) convertView
					.findViewById(R.id.tv_grade_left);
			holder.tv_rignt_grade = (TextView) convertView
					.findViewById(R.id.tv_grade_right);
			holder.tv_table_name = (TextView) convertView
					.findViewById(R.id.tv_tableNo);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MatchSchedule bean = data.get(position);
		// The game number gets a trailing dot, so game 3 shows as "3.".
		holder.tv_igame.setText(bean.getiGame() + ".");
		holder.tv_left_grade.setText(bean.getiScoreA()+"");
		holder.tv_rignt_grade.setText(bean.getiScoreB()+"");
		// The winner's score turns red only when the table number is empty, so winner "A" with
		// table "5" falls to the else branch and both scores stay black; getsWinner must not be
		// null because equals is called on it.
		if(bean.getsWinner().equals("A")&& TextUtils.isEmpty(bean.getsTableNo())){
			holder.tv_left_grade.setTextColor(context.getResources().getColor(R.color.theme_red));
		}else if(bean.getsWinner().equals("B")&& TextUtils.isEmpty(bean.getsTableNo())){
			holder.tv_rignt_grade.setTextColor(context.getResources().getColor(R.color.theme_red));
		}else{
			holder.tv_left_grade.setTextColor(context.getResources().getColor(R.color.black));
			holder.tv_rignt_grade.setTextColor(context.getResources().getColor(R.color.black));
		}
		holder.tv_table_name.setText(bean.getsTableNo());
		holder.tv_table_name.setTextColor(context.getResources().getColor(R.color.blue));
		
		// An empty picture URL shows member1 at once; any other value goes through Picasso, which
		// shows member1 while loading and again if the load fails.
		if("".equals(bean.getAPic())){
			holder.iv_left.setImageResource(R.mipmap.member1);
		}else{
			Picasso.with(context).load(bean.getAPic()).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(holder.iv_left);
			
		}
		if("".equals(bean.getBPic())){
			holder.iv_right.setImageResource(R.mipmap.member1);
		}else{
			Picasso.with(context).load(bean.getBPic()).placeholder(R.mipmap.member1).error(R.mipmap.member1).into(holder.iv_right);
			
		}
		
		if (type == 0) {
			String aMemberNo = bean.getAName();
			// A missing name is replaced by a fixed label drawn in theme red; the right-hand name
			// follows the same rule below.
			if(TextUtils.isEmpty(aMemberNo)){
				holder.tv_name_left.setText("轮空");
				holder.tv_name_left.setTextColor(context.getResources().getColor(R.color.theme_red));
			}else{
				holder.tv_name_left.setText(bean.getAName());
			}
			if(TextUtils.isEmpty(bean.getBName())){
				holder.tv_name_right.setText("轮空");
				holder.tv_name_right.setTextColor(context.getResources().getColor(R.color.theme_red));
			}else{
				holder.tv_name_right.setText(bean.getBName());
			}
			
			String roundName = bean.getsRoundName();
			// Under type 0 an empty round name hides the header instead of showing a blank one.
			if(TextUtils.isEmpty(roundName)){
				holder.tv_heard.setVisibility(View.GONE);
			}else{
				holder.tv_heard.setText(roundName);
				// 无论如何的小组，每次的循环都来获取上一个条目的小组名称
				if (position > 0) {
					lastRoundName = data.get(position - 1).getsRoundName();
					// 如果现在条目的小组和上一个条目是一样的，就需要隐藏头布局了
					if (roundName.equals(lastRoundName)) {
						holder.tv_heard.setVisibility(View.GONE);
					} 
				} 
			}
		} else if (type == 1) {
			String aMemberNo = bean.getAName();
			if(TextUtils.isEmpty(aMemberNo)){
				holder.tv_name_left.setText("轮空");
				holder.tv_name_left.setTextColor(context.getResources().getColor(R.color.theme_red));
			}else{
				holder.tv_name_left.setText(bean.getAName());
			}
			if(TextUtils.isEmpty(bean.getBName())){
				holder.tv_name_right.setText("轮空");
				holder.tv_name_right.setTextColor(context.getResources().getColor(R.color.theme_red));
			}else{
				holder.tv_name_right.setText(bean.getBName());
			}
			// Type 1 has no empty check, so for positions after 0 the round name must be non-null
			// or equals will throw.
			String roundName = bean.getsRoundName();
			holder.tv_heard.setText(roundName);
			if (position > 0) {
				lastRoundName2 = data.get(position - 1).getsRoundName();
				if (roundName.equals(lastRoundName2)) {
					holder.tv_heard.setVisibility(View.GONE);
				} 
			} 
		}

		return convertView;

	}

	/**
	 * Caches the row's child views and is stored as the row's tag.
	 */
	static class ViewHolder {
		public TextView tv_igame;// 局次
		public TextView tv_name_left;// 左边选手
		public TextView tv_name_right;// 右边选手
		public TextView tv_left_grade;// 左边比分
		public TextView tv_rignt_grade;// 右边比分
		public TextView tv_heard;// 头布局
		public TextView tv_table_name;// 球桌名称
		public ImageView iv_left;// 左边选手头像
		public ImageView iv_right;// 右边选手头像
	}
}
