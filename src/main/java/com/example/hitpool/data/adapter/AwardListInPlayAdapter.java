/*
 * Binds a list of AwardBean prize records to rows that show when a prize was won, what it was and
 * a redeem button, and sends a redeem request for a prize that has not been redeemed. getView
 * reads each bean's sr_status to style the button. A tap passes the status captured at bind time
 * to requestDuijaing, which posts a signed request. On success it sets the bean's status to 1 and
 * calls notifyDataSetChanged, so the row redraws as redeemed. The list reference from the caller
 * is stored as is, so the status change is also visible in the caller's data.
 */
package com.example.hitpool.data.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.squareup.okhttp.Response;

import java.util.List;
import java.util.TreeMap;

/**
 * 个人详情页界面listView的适配器
 * 
 */
public class AwardListInPlayAdapter extends BaseAdapter {

	/**
	 * Backing list; getCount, getItem and getView index straight into it, so valid positions run
	 * from 0 to size minus 1.
	 */
	private List<AwardBean> data;
	private Context context;

	public AwardListInPlayAdapter(Context context, List<AwardBean> data) {
		this.data = data;
		this.context = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {

		// Each call inflates a new row from item_award_list2 and attaches a fresh holder to it as
		// its tag.
		View view = View.inflate(context, R.layout.item_award_list2, null);

		ViewHolder holder = null;

		if (null == holder) {
			holder = new ViewHolder();

			holder.tv_award_status = (TextView) view
					.findViewById(R.id.tv_award_status);
			holder.tv_award_name = (TextView) view
					.findViewById(R.id.tv_award_name);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		final AwardBean bean = data.get(position);
		// Status 0 means not yet redeemed; any other value, not only 1, is drawn with the redeemed
		// style.
		final int state = bean.getSr_status();

		if (state == 0) {// 未兑奖
			holder.tv_award_status
					.setBackgroundResource(R.drawable.weiduijiang_bg_shape2);
			holder.tv_award_status.setTextColor(Color.WHITE);
			holder.tv_award_status.setText("兑奖");
		} else { // 已兑奖
			holder.tv_award_status
					.setBackgroundResource(R.drawable.yiduijiang_bg_shape);
			holder.tv_award_status.setTextColor(context.getResources().getColor(R.color.text_explain));
			holder.tv_award_status.setText("已兑奖");
		}

		// The listener keeps the state read at bind time; after a successful redeem the list
		// redraws, which rebinds this row with the new status.
		holder.tv_award_status.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 兑奖请求
				requestDuijaing(bean.getSr_code(), state,bean);
			}
		});

		holder.tv_award_name.setText("奖品: " + bean.getSr_Productname());

		// This overwrites the text set just above, so the row shows the win time followed by the
		// prize name.
		holder.tv_award_name.setText(bean.getSr_time() + "获得"
				+ bean.getSr_Productname());

		return view;
	}

	// 兑奖请求
	private void requestDuijaing(String sr_code, int state, final AwardBean bean) {
		// Only state 0 sends a request; state 1 only shows a message, and any other value does
		// nothing.
		if (state == 0) {// 未兑奖时可以兑奖
			TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
			treeMap.put("sr_code", sr_code);
			treeMap.put("timeStamp", CommentUtils.getTimeStamp());
			treeMap.put("ver", Constants.ver);
			treeMap.put("secret", Constants.secret);
			treeMap.put("accessToken", SharedPrefUtil.getString(context,
					SharedPrefUtil.ACCESS_TOKEN, ""));
			// The sign is computed from the map after every other entry is in, so it covers the
			// code, timestamp, version, secret and access token.
			treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));

			OkHttpHelper
					.getInstance()
					.post("http://www.sample-host.example:9815/ForAppSvc/awardLotteryResult",
							CommentUtils.getHashMap(treeMap),
							new DialogCallback<ResponseBean>(context) {

								@Override
								public void onSuccess(Response response,
										ResponseBean result) {
									// Result codes are 0 for success, 2 for a wrong redeem code, 3
									// for other errors and 4 for an expired access token; any
									// other code shows nothing.
									String ret = result.getRet();
									if ("0".equals(ret)) {// 成功
										CommentUtils.showMessage(context, "兑奖成功",Toast.LENGTH_SHORT);
										// Changing the shared bean and then notifying makes
										// getView draw this row as redeemed, and later taps go to
										// the already-redeemed branch.
										bean.setSr_status(1);
										notifyDataSetChanged();
									} else if ("2".equals(ret)) {// 兑奖码错误
										CommentUtils.showMessage(context,
												"兑奖码错误", Toast.LENGTH_SHORT);
									} else if ("3".equals(ret)) {// 其他错误
										CommentUtils.showMessage(context,
												"其他错误", Toast.LENGTH_SHORT);
									} else if ("4".equals(ret)) {// access_token过期，重新登录
										CommentUtils
												.showMessage(
														context,
														context.getResources()
																.getString(
																		R.string.login_outtime),
														Toast.LENGTH_SHORT);
										// An expired token shows the timeout message and then
										// sends the user to the login page.
										CommentUtils.enterLoginPage(context);
									} 

								}

								@Override
								public void onError(Response response,
										int errorCode, Exception e) {
									// Transport failures only show a message; the bean's status is
									// left unchanged.
									CommentUtils.showMessage(context,
											"兑奖失败，请检查网络", Toast.LENGTH_SHORT);
								}
							});

		}else if(state==1){
			CommentUtils.showMessage(context, "已兑换过", Toast.LENGTH_SHORT);
		}
	}

	static class ViewHolder {
		public TextView tv_award_status;// 中奖状态
		public TextView tv_award_name;// 中奖信息
	}
}
