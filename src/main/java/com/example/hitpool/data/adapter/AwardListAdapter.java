/*
 * Shows one row per AwardBean with the prize name, the time and room it was won in, and a redeem
 * button. Rows whose sr_status is 0 get a redeem button that, after confirmation, calls
 * requestDuijaing; any other status shows a redeemed label with no listener. requestDuijaing posts
 * the award code in a signed parameter map, and on ret "0" sets the bean's status to 1 and
 * redraws, so the row switches to the redeemed style.
 */
package com.example.hitpool.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.AwardBean;
import com.example.hitpool.data.ResponseBean;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.MyAlertDialog;
import com.squareup.okhttp.Response;

import java.util.List;
import java.util.TreeMap;

public class AwardListAdapter extends BaseAdapter{

	private Context context;
	private MyAlertDialog alertDialog;//普通dialog
	private List<AwardBean> data;
	
	public AwardListAdapter(Context context,List<AwardBean> data){
		this.context = context;
		this.data = data;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.item_award_list, null);
		ViewHolder holder;
		if(true){
			holder = new ViewHolder();
			holder.tv_award_name = (TextView) view.findViewById(R.id.tv_award_name);
			holder.tv_date = (TextView) view.findViewById(R.id.tv_award_date);
			holder.tv_duijiang = (TextView) view.findViewById(R.id.tv_award_duijiang);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		final AwardBean bean = data.get(position);
		// Final so the listeners can capture it; this one value picks both the button style and
		// whether a listener is attached.
		final int state = bean.getSr_status();//兑奖状态，0-未兑奖，1-已兑奖
		
		//set - tv_duijiang 兑奖按钮
		if(state==0){//未兑奖
			holder.tv_duijiang.setBackgroundResource(R.drawable.weiduijiang_bg_shape);
			holder.tv_duijiang.setTextColor(Color.WHITE);
			holder.tv_duijiang.setText("兑奖");
		}else{
			holder.tv_duijiang.setBackgroundResource(R.drawable.yiduijiang_bg_shape);
			holder.tv_duijiang.setTextColor(context.getResources().getColor(R.color.text_explain));
			holder.tv_duijiang.setText("已兑奖");
		}
		//设置兑奖
		if(state == 0){
			// Each getView call inflates a fresh view, so a redeemed row never keeps a listener
			// from an earlier binding.
			holder.tv_duijiang.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					alertDialog = new MyAlertDialog(context, R.style.mycustomDialog, "..",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alertDialog.dismiss();
								alertDialog = null;
								// Passes the status read at bind time, which is 0 on this path, so
								// the guard in requestDuijaing lets the request through.
								requestDuijaing(bean.getSr_code(), state, bean);//兑奖请求接口
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alertDialog.dismiss();
								alertDialog = null;
							}
						}, "确定","取消", "确定现在兑奖?");
				alertDialog.show();
				}
			});

		}
		//set - tv_award_name 奖品名称
		holder.tv_award_name.setText("奖品: " + bean.getSr_Productname());
		//set - tv_date 获得时间及房间
		holder.tv_date.setText(bean.getSr_time() + "于 " + bean.getsRoomName() +" 获得");
		
		return view;
	}

	/**
	 * @param sr_code 当前兑奖码
	 * @param state 当前兑奖状态
	 * @param bean 当前兑奖对应的 bean 对象
	 */
	private void requestDuijaing(String sr_code, int state, final AwardBean bean) {
		// Any state other than 0 returns without sending anything.
		if(state==0){//未兑奖
			// Same signing pattern as the follow request: keys sort in the TreeMap, sign is
			// computed from every other entry, then added.
			TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
			treeMap.put("sr_code", sr_code);
			treeMap.put("timeStamp", CommentUtils.getTimeStamp());
			treeMap.put("ver", Constants.ver);
			treeMap.put("secret", Constants.secret);
			treeMap.put("accessToken", SharedPrefUtil.getString(context, SharedPrefUtil.ACCESS_TOKEN, ""));
			String sign = CommentUtils.getSignMd5For32(treeMap);
			treeMap.put("sign", sign);

			OkHttpHelper.getInstance().post("http://www.billiards-app.example:9815/ForAppSvc/awardLotteryResult", CommentUtils.getHashMap(treeMap), new DialogCallback<ResponseBean>(context) {

				@Override
				public void onSuccess(Response response, ResponseBean result) {
					String ret = result.getRet();
					// ret "0" marks the bean redeemed in place and redraws; "1" means already
					// redeemed, "2" a wrong code, "3" another error, "4" an expired login, which
					// also opens the login page; other values are ignored.
					if ("0".equals(ret)) {
						CommentUtils.showMessage(context, "兑奖成功", Toast.LENGTH_SHORT);
						bean.setSr_status(1);
						AwardListAdapter.this.notifyDataSetChanged();
						// Reuses the follow adapter's broadcast action, so receivers of
						// ATT_OR_UNATT_PLAYER also run after a redemption.
						Intent intent = new Intent("com.example.hitpool.ATT_OR_UNATT_PLAYER");
						context.sendBroadcast(intent);
					} else if ("1".equals(ret)) {
						CommentUtils.showMessage(context, "该兑奖券已被兑换过", Toast.LENGTH_SHORT);
					}else if ("2".equals(ret)) {
						CommentUtils.showMessage(context, "兑奖码错误", Toast.LENGTH_SHORT);
					} else if ("3".equals(ret)) {
						CommentUtils.showMessage(context, "其他错误", Toast.LENGTH_SHORT);
					} else if ("4".equals(ret)) {
						CommentUtils.showMessage(context, context.getResources().getString(R.string.login_outtime), Toast.LENGTH_SHORT);
						CommentUtils.enterLoginPage(context);
					}
				}
				@Override
				public void onError(Response response, int code, Exception e) {
					// On network or callback failure the status stays 0, so the button remains
					// usable for a retry.
					CommentUtils.showMessage(context, "兑奖失败", Toast.LENGTH_SHORT);
				}
			});

		}
	}

	static class ViewHolder{
		public TextView tv_award_name;
		public TextView tv_date;
		public TextView tv_duijiang;

	}

}
