/*
 * Shows one row per FansBean with avatar, sex icon, nickname and a follow toggle. getView binds
 * each row, sends avatar taps to PlayerDetailActivity with the row's member number, and routes
 * toggle taps to UnAttenPlayer: type 1 (unfollow) only after a confirmation dialog, type 0
 * (follow) at once. On a ret of "0" UnAttenPlayer flips iAtt on the bean in the shared list, calls
 * notifyDataSetChanged so getView redraws the icon, and broadcasts ATT_OR_UNATT_PLAYER. The list
 * is held by reference, so the caller and this adapter see the same beans.
 */
package com.example.hitpool.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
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

/**
 * 关注，看粉丝 的 listview
 *
 */
public class AttenListAdapter extends BaseAdapter{

	private ArrayList<FansBean> data;//listview中item的数据
	private Context context;
	/**
	 * One dialog slot shared by every row; each unfollow tap replaces it, and both buttons dismiss
	 * it and set it back to null.
	 */
	private MyAlertDialog alertDialog;
	private int iAtt;
	/**
	 * Compared with "1" in onSuccess to pick the follow-list branch; any other value, including
	 * the empty default, takes the fans branch, and both branches apply the same state change.
	 */
	private String openType = "";

	public AttenListAdapter(Context context, ArrayList<FansBean> data, String type) {
		this.data = data;
		this.context = context;
		this.openType = type;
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
		View view = View.inflate(context, R.layout.item_fans_or_atten, null);

		ViewHolder holder;
		if (true) {
			holder = new ViewHolder();
			holder.iv_user_icon = (ImageView) view
					.findViewById(R.id.iv_user_icon);
			holder.iv_user_sex = (ImageView) view
					.findViewById(R.id.iv_user_sex);
			holder.iv_user_atten = (ImageView) view
					.findViewById(R.id.iv_user_atten);
			holder.tv_user_nickname = (TextView) view.findViewById(R.id.tv_user_nickname);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Final so the click listeners below can use it. Only a sex of "0" or "1" changes the
		// icon; any other value, including null, leaves the layout's default image.
		final FansBean bean = data.get(position);

		//set - tv_user_sex 性别
		if("0".equals(bean.getsSex())){
			holder.iv_user_sex.setImageResource(R.mipmap.geren_nv);
		}else if("1".equals(bean.getsSex())){
			holder.iv_user_sex.setImageResource(R.mipmap.geren_nan);
		}

		//set - iv_user_icon头像
		if (bean.getsPic().equals("")) {
			// An empty picture string shows the default member icon without a network load;
			// otherwise Picasso loads the image in the background, showing the same icon while
			// loading and on error.
			holder.iv_user_icon.setImageResource(R.mipmap.member1);
		} else {
			Picasso.with(context).load(bean.getsPic())
				.placeholder(R.mipmap.member1)
				.error(R.mipmap.member1)
				.into(holder.iv_user_icon);
		}

		//set - btn_atten 关注按钮
		/**设置关注的时候首先判断一下这个会员是不是登陆的
		 *  (0表未关注，1已关注)
		 */
		String memberNo = SharedPrefUtil.getString(context, SharedPrefUtil.MEMBER_NO, "");
		// The row whose member number equals the stored MEMBER_NO gets no follow button; otherwise
		// iAtt 0 shows the add-follow icon, 1 the followed icon, and other values leave the image
		// as inflated.
		if(bean.getsMemberNo().equals(memberNo)){
			holder.iv_user_atten.setVisibility(View.GONE);
		} else {
			holder.iv_user_atten.setVisibility(View.VISIBLE);
			bean.getiAtt();
			if (bean.getiAtt() == 0) {
				holder.iv_user_atten.setImageResource(R.mipmap.guanzhu_jiaguanzhu);
			} else if (bean.getiAtt() == 1) {
				holder.iv_user_atten.setImageResource(R.mipmap.guanzhu_yiguanzhu);
			}
		}

		// ---------------------------关注
		holder.iv_user_atten.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// iAtt is read at tap time, so after a successful toggle the next tap takes the
				// opposite branch.
				if (bean.getiAtt()  == 1) {
					alertDialog = new MyAlertDialog(context,R.style.mycustomDialog, "..",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									alertDialog.dismiss();
									alertDialog = null;
									//关注球员接口（关注 和 取消关注 都从这里执行）
									UnAttenPlayer(bean.getsMemberNo(), position, 1);
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									alertDialog.dismiss();
									alertDialog = null;
								}
							}, "确定", "取消", "确定要取消关注吗?");
					alertDialog.show();
				} else{
					//关注球员接口（关注 和 取消关注 都从这里执行）
					UnAttenPlayer(bean.getsMemberNo(), position, 0);
				}
			}

		});

		holder.tv_user_nickname.setText(data.get(position).getsNickName());
		// ------------------------头像
		holder.iv_user_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PlayerDetailActivity.class);
				intent.putExtra("memberNo", bean.getsMemberNo());
				context.startActivity(intent);
			}
			
		});
		
		return view;
	}
	//关注球员接口（关注 和 取消关注 都从这里执行）
	private void UnAttenPlayer(String sMemberNo, final int position, final int type ) {

		// TreeMap keeps the keys in sorted order; sign is computed from all other entries first
		// and only then added, so it is not part of its own input.
		TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
		treeMap.put("myNo", SharedPrefUtil.getString(context, SharedPrefUtil.MEMBER_NO, ""));
		treeMap.put("memberNo", sMemberNo);
		treeMap.put("type", type);
		treeMap.put("timeStamp", CommentUtils.getTimeStamp());
		treeMap.put("ver", Constants.ver);
		treeMap.put("secret", Constants.secret);
		treeMap.put("accessToken", SharedPrefUtil.getString(context, SharedPrefUtil.ACCESS_TOKEN, ""));
		String sign = CommentUtils.getSignMd5For32(treeMap);
		treeMap.put("sign", sign);

		OkHttpHelper.getInstance().post("http://www.billiards-app.example:9815/ForAppSvc/attOrUnAttPlayer", CommentUtils.getHashMap(treeMap), new DialogCallback<ResponseBean>(context) {

			@Override
			public void onSuccess(Response response, ResponseBean result) {

				// Looks the bean up again by the position captured when the row was bound.
				FansBean bean = data.get(position);
				String ret = result.getRet();
				if ("0".equals(ret)) {

					if("1".equals(openType)){//看关注请求接口

						if (type == 1) {
							CommentUtils.showMessage(context, "已成功取消关注", Toast.LENGTH_SHORT);
							bean.setiAtt(0);
						}else if(type == 0){
							CommentUtils.showMessage(context, "关注成功", Toast.LENGTH_SHORT);
							bean.setiAtt(1);
						}
						notifyDataSetChanged();
					}else{//看粉丝请求接口
						if (type == 1) {
							CommentUtils.showMessage(context, "已成功取消关注", Toast.LENGTH_SHORT);
							bean.setiAtt(0);
						}else if(type == 0){
							CommentUtils.showMessage(context, "关注成功", Toast.LENGTH_SHORT);
							bean.setiAtt(1);
						}
						notifyDataSetChanged();
					}
					// Sent after either branch, and only on ret "0".
					Intent intent = new Intent("com.example.hitpool.ATT_OR_UNATT_PLAYER");
					context.sendBroadcast(intent);

				} else if ("2".equals(ret)) {
					// ret "2" is a general error and "3" an expired login, which also opens the
					// login page; any other ret value does nothing.
					CommentUtils.showMessage(context, "其他错误", Toast.LENGTH_SHORT);
				} else if ("3".equals(ret)) {
					CommentUtils.showMessage(
							context,
							context.getResources().getString(
									R.string.login_outtime), Toast.LENGTH_SHORT);
					CommentUtils.enterLoginPage(context);
				}
			}
			@Override
			public void onError(Response response, int code, Exception e) {
				// A network or callback failure shows the same general error and leaves iAtt
				// unchanged.
				CommentUtils.showMessage(context, "其他错误", Toast.LENGTH_SHORT);
			}
		});
	}




	/**
	 * Row view references, stored as the view's tag.
	 */
	static class ViewHolder {
		public ImageView iv_user_atten;
		public ImageView iv_user_icon;
		public TextView tv_user_nickname;
		public ImageView  iv_user_sex;


	}
}
