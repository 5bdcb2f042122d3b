/*
 * Shows a bottom popup with two payment rows, one highlighted as chosen, and a cancel button. The
 * caller passes one click listener that both rows share, and decides the choice itself. setStatus
 * only repaints the highlight; clicking a row does not change it. setStatus depends on mContext
 * and the view fields, which the constructor sets up. The popup closes when cancel is pressed or
 * when a touch is released in the dimmed area above the content.
 */
package com.example.hitpool.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hitpool.R;

public class SelectPayAwayPopupWindow extends PopupWindow{
	/**
	 * These are the only two values setStatus reacts to; any other value leaves both rows as they
	 * were.
	 */
	public static final int SELECT_ONLINE = 0;
	public static final int SELECT_OFFLINE = 1;
	
	private View mMenuView;
	private Context mContext;
	
	private RelativeLayout rl_select_online;
	private RelativeLayout rl_select_offline;
	private TextView tv_payonline;
	private TextView tv_payoffline;
	private ImageView iv_payonline;
	private ImageView iv_payoffline;
	private Button btn_cancel;
	
	/**
	 * Sets both rows on each call, so exactly one row ends up with theme_red text and the chosen
	 * icon while the other gets text_color and the plain icon. For example,
	 * setStatus(SELECT_OFFLINE) turns the online row plain and the offline row red.
	 */
	public void setStatus(int selectStatus){
		switch(selectStatus){
		case SELECT_ONLINE:
			tv_payonline.setTextColor(mContext.getResources().getColor(R.color.theme_red));
			iv_payonline.setImageResource(R.mipmap.zhifufangshi_xuanze);
			
			tv_payoffline.setTextColor(mContext.getResources().getColor(R.color.text_color));
			iv_payoffline.setImageResource(R.mipmap.zhifufangshi_weixuan);
			break;
		case SELECT_OFFLINE:
			tv_payonline.setTextColor(mContext.getResources().getColor(R.color.text_color));
			iv_payonline.setImageResource(R.mipmap.zhifufangshi_weixuan);
			
			tv_payoffline.setTextColor(mContext.getResources().getColor(R.color.theme_red));
			iv_payoffline.setImageResource(R.mipmap.zhifufangshi_xuanze);
			break;
		}
	}

    /**
     * Both rows get the same itemsOnClick, so that listener must tell them apart by the clicked
     * view's id. It should call setStatus if the highlight is to follow the choice.
     */
    public SelectPayAwayPopupWindow(Activity context,View.OnClickListener itemsOnClick) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent the root's own layout params are not applied, so the width and height
        // are set on the popup below instead.
        mMenuView = inflater.inflate(R.layout.popup_select_payaway, null);
        
        rl_select_online = (RelativeLayout) mMenuView.findViewById(R.id.rl_select_online);
        rl_select_offline = (RelativeLayout) mMenuView.findViewById(R.id.rl_select_offline);
        tv_payonline = (TextView) mMenuView.findViewById(R.id.tv_payonline);
        tv_payoffline = (TextView) mMenuView.findViewById(R.id.tv_payoffline);
        iv_payonline = (ImageView) mMenuView.findViewById(R.id.iv_payonline);
        iv_payoffline = (ImageView) mMenuView.findViewById(R.id.iv_payoffline);
        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        //取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //销毁弹出框
                dismiss();
            }
        });
        
        //设置按钮监听
        rl_select_online.setOnClickListener(itemsOnClick);
        rl_select_offline.setOnClickListener(itemsOnClick);
        //设置SelectPayAwayPopupWindow的View
        this.setContentView(mMenuView);
        //设置SelectPayAwayPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        //设置SelectPayAwayPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        //设置SelectPayAwayPopupWindow弹出窗体可点击
        this.setFocusable(true);
        //设置SelectPayAwayPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置SelectPayAwayPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				// The top of pop_layout is measured in mMenuView's coordinates, the same ones
				// event.getY() uses. If pop_layout starts at 600 and the finger lifts at y=400,
				// the popup is dismissed; at y=700 it stays open.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if(event.getAction() == MotionEvent.ACTION_UP){
					if(y < height){
						dismiss();
					}
				}				
				// Returning true consumes the gesture, so the later ACTION_UP is delivered here
				// too.
				return true;
			}
		});

    }

}
