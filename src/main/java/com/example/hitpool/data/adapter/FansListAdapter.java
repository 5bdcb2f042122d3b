/*
 * Lists FansBean users with an avatar, a sex icon, a nickname and a follow toggle, and sends
 * follow or unfollow requests for the tapped user. getView hides the toggle for the signed-in
 * member, matched on the stored MEMBER_NO, shows the follow or followed icon from iAtt, and opens
 * PlayerDetailActivity when the avatar is tapped. Following calls attenOrUnAttenPlayer with type 0
 * at once. Unfollowing first asks for confirmation in a MyAlertDialog held in the alertDialog
 * field, then calls it with type 1. On success the bean's iAtt is flipped, the list redraws and an
 * ATT_OR_UNATT_PLAYER broadcast is sent.
 */
package com.example.hitpool.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.FansBean;
import com.example.hitpool.data.ResponseBean;
import com.example.hitpool.main.match.PlayerDetailActivity;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.MyAlertDialog;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.TreeMap;

public class FansListAdapter extends BaseAdapter {

	private ArrayList<FansBean> data;
	private Context context;
	private String openType = "";// 列表类型

	public FansListAdapter(Context context, ArrayList<FansBean> data,
			String openType) {
		this.data = data;
		this.context = context;
		this.openType = openType;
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

		View view = View.inflate(context, R.layout.item_fans_or_atten, null);

		ViewHolder holder = null;

		if (null == holder) {
			holder = new ViewHolder();
			holder.iv_user_icon = (ImageView) view
					.findViewById(R.id.iv_user_icon);
			holder.iv_user_sex = (ImageView) view
					.findViewById(R.id.iv_user_sex);

			holder.iv_user_atten = (ImageView) view
					.findViewById(R.id.iv_user_atten);

			holder.tv_user_nickname = (TextView) view
					.findViewById(R.id.tv_user_nickname);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		final FansBean bean = data.get(position);
		Log.e("yufs", "bean====" + position + bean.toString());

		// sSex "0" shows the female icon and "1" the male icon; any other value leaves the icon
		// from the layout.
		if ("0".equals(bean.getsSex())) {// 女
			holder.iv_user_sex.setImageResource(R.mipmap.geren_nv);
		} else if("1".equals(bean.getsSex())) {// 男
			holder.iv_user_sex.setImageResource(R.mipmap.geren_nan);
		}

		String memberNo = SharedPrefUtil.getString(context,
				SharedPrefUtil.MEMBER_NO, "");

		// With no stored MEMBER_NO the default is an empty string, which matches only a bean whose
		// sMemberNo is also empty.
		if (memberNo.equals(bean.getsMemberNo())) {
			// 如果是自己，则隐藏关注按钮
			holder.iv_user_atten.setVisibility(View.GONE);
		} else {
			// 如果是其他的玩家，则显示关注或取消关注按钮
			holder.iv_user_atten.setVisibility(View.VISIBLE);
			// iAtt 0 shows the add-follow icon and 1 the followed icon; any other value keeps the
			// layout's image.
			if (bean.getiAtt() == 0) {
				// 未关注
				holder.iv_user_atten
						.setImageResource(R.mipmap.guanzhu_jiaguanzhu);
			} else if (bean.getiAtt() == 1) {
				// 已关注
				holder.iv_user_atten
						.setImageResource(R.mipmap.guanzhu_yiguanzhu);
			}
		}

		holder.iv_user_atten.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// iAtt is read at tap time from the shared bean, not at bind time, so after a
				// successful flip the same listener takes the other branch.
				if (bean.getiAtt() == 0) {
					// 关注
					attenOrUnAttenPlayer(0, bean
							.getsMemberNo(), bean);
				} else if (bean.getiAtt() == 1) {
					// 取消关注
					alertDialog = new MyAlertDialog(context,
							R.style.mycustomDialog, "..", new OnClickListener() {

								@Override
								public void onClick(View v) {
									// 点击确定

									alertDialog.dismiss();
									// Both dialog buttons dismiss the dialog and clear the shared
									// field; only the confirm button then sends the unfollow
									// request.
									alertDialog = null;

									// 取消关注
									attenOrUnAttenPlayer(1,
											bean.getsMemberNo(), bean);
								}
							}, new OnClickListener() {

								@Override
								public void onClick(View v) {
									// 点击取消

									alertDialog.dismiss();
									alertDialog = null;
								}
							}, "确定", "取消", "确定要取消关注吗?");

					alertDialog.show();
				}
			}
		});

		// An empty sPic shows the default member1 avatar; otherwise Picasso loads the URL and uses
		// member1 as both placeholder and error image.
		if (bean.getsPic().equals("")) {
			holder.iv_user_icon.setImageResource(R.mipmap.member1);
		} else {
			Picasso.with(context).load(bean.getsPic())
					.placeholder(R.mipmap.member1).error(R.mipmap.member1)
					.into(holder.iv_user_icon);
		}
		holder.tv_user_nickname.setText(data.get(position).getsNickName());

		holder.iv_user_icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 进入玩家详情
				Intent intent = new Intent(context, PlayerDetailActivity.class);
				// The target's member number is passed under the memberNo key.
				intent.putExtra("memberNo", bean.getsMemberNo());// 玩家id
				context.startActivity(intent);
			}
		});

		return view;
	}

	/**
	 * One dialog reference is shared by every row; it is set when an unfollow is requested and
	 * cleared by either dialog button.
	 */
	private MyAlertDialog alertDialog;

	/**
	 * 关注或取消关注玩家
	 * 
	 * @param type
	 *            type=0，关注玩家，type=1，取消关注
	 */
	private void attenOrUnAttenPlayer(final int type, String sMemberNo,
			final FansBean bean) {

		// myNo is the signed-in member and memberNo is the target; the sign is computed last, over
		// all the entries added before it.
		TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
		treeMap.put("myNo", SharedPrefUtil.getString(context,
				SharedPrefUtil.MEMBER_NO, ""));
		treeMap.put("memberNo", sMemberNo);
		treeMap.put("type", type);
		treeMap.put("timeStamp", CommentUtils.getTimeStamp());
		treeMap.put("ver", Constants.ver);
		treeMap.put("secret", Constants.secret);
		treeMap.put("accessToken", SharedPrefUtil.getString(context,
				SharedPrefUtil.ACCESS_TOKEN, ""));
		treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));

		OkHttpHelper.getInstance().post(
				"http://www.sample-host.example:9815/ForAppSvc/attOrUnAttPlayer",
				CommentUtils.getHashMap(treeMap),
				new DialogCallback<ResponseBean>(context) {

					@Override
					public void onSuccess(Response response, ResponseBean result) {
						// Result codes here are 0 for success, 1 for already followed or not
						// following depending on type, 2 for other errors and 3 for an expired
						// token.
						String ret = result.getRet();
						if ("0".equals(ret)) {// 成功
							if(type==0){
								// 关注
								CommentUtils.showMessage(context, "关注成功", Toast.LENGTH_SHORT);
								// Flipping iAtt on the shared bean changes both the icon drawn
								// after the redraw and the branch the next tap takes.
								bean.setiAtt(1);
								notifyDataSetChanged();			
							}else if(type==1){
								// 取消关注
								CommentUtils.showMessage(context, "已成功取消关注",
										Toast.LENGTH_SHORT);
								bean.setiAtt(0);
								notifyDataSetChanged();
							}
							 
							notifyDataSetChanged();

							Intent intent = new Intent(
									"com.example.hitpool.ATT_OR_UNATT_PLAYER");
							// The broadcast is sent after any successful follow or unfollow,
							// whichever type was requested.
							context.sendBroadcast(intent);
							
						} else if ("1".equals(ret)) {// 已经关注过或没有关注关系
							if(type==0){
								// 关注
								CommentUtils.showMessage(context, "已经关注过", Toast.LENGTH_SHORT);
							}else if(type==1){
								// 取消关注
								CommentUtils.showMessage(context, "没有关注关系",
										Toast.LENGTH_SHORT);
							}
						} else if ("2".equals(ret)) {// 其他错误
							CommentUtils.showMessage(context, "其他错误", Toast.LENGTH_SHORT);
						} else if ("3".equals(ret)) {// access_token过期，重新登录
							CommentUtils.showMessage(context, context
									.getResources().getString(R.string.login_outtime),
									Toast.LENGTH_SHORT);
							CommentUtils.enterLoginPage(context);
						}
					}

					@Override
					public void onError(Response response, int errorCode,
							Exception e) {
						// Transport failures only show a message; iAtt is left unchanged.
						CommentUtils.showMessage(context, "网络请求失败", Toast.LENGTH_SHORT);
					}
				});
	}

	static class ViewHolder {
		public ImageView iv_user_icon;// 用户图像
		public ImageView iv_user_sex;// 玩家的性别
		public ImageView iv_user_atten;// 关注按钮
		public TextView tv_user_nickname;// 用户昵称
	}
}
