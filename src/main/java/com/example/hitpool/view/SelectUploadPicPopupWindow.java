/*
 * Shows a full-width bottom popup with take-photo, pick-photo and cancel buttons over a
 * translucent background. The caller's listener handles both photo buttons. Cancel, or a tap
 * released above the panel, dismisses the popup. Being focusable and having a background drawable
 * lets the popup receive touches and close itself.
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
import android.widget.PopupWindow;

import com.example.hitpool.R;

/**
 * 选择上传图片的方式：拍照或从相册选择（与SelectPayAwayPopupWindow同样的写法）
 */
public class SelectUploadPicPopupWindow extends PopupWindow{

    private View mMenuView;

    private Button btn_take_photo;
    private Button btn_pick_photo;
    private Button btn_cancel;

    /**
     * itemsOnClick is shared by the take-photo and pick-photo buttons, so the caller tells them
     * apart by view id; it is not attached to cancel.
     */
    public SelectUploadPicPopupWindow(Activity context,View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root layout params from the layout are not applied;
        // width and height are set on the popup below instead.
        mMenuView = inflater.inflate(R.layout.popup_select_upload_pic, null);

        btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
        btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        //取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //销毁弹出框
                dismiss();
            }
        });

        //设置按钮监听
        btn_take_photo.setOnClickListener(itemsOnClick);
        btn_pick_photo.setOnClickListener(itemsOnClick);
        //设置SelectUploadPicPopupWindow的View
        this.setContentView(mMenuView);
        //设置SelectUploadPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        //设置SelectUploadPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        //设置SelectUploadPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        //设置SelectUploadPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置SelectUploadPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            // Reads the top of pop_layout on each touch; an ACTION_UP whose y lies above it counts
            // as a tap on the dimmed area and dismisses. Returning true consumes every touch that
            // reaches the root view itself.
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(y < height){
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

}
