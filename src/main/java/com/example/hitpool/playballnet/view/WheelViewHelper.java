/*
 * Offers a wheel picker of match formats in a bottom popup and reports the user's choices to an
 * OnRollListener. The constructor fills two parallel lists, display labels in arrays and matching
 * MatchNumberBean objects in beans, so that entry k of one belongs with entry k of the other.
 * showPopwindow then inflates the layout, feeds the labels to the WheelView and wires the wheel,
 * the two buttons and the popup's dismissal to the listener.
 */
package com.example.hitpool.playballnet.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.hitpool.R;
import com.example.hitpool.playballnet.bean.MatchNumberBean;
import com.example.hitpool.utils.DebugLogUtil;

import java.util.ArrayList;

public class WheelViewHelper {

    private static String TAG = WheelViewHelper.class.getSimpleName();
    Context mContext;
    /**
     * Static, so every instance shares this list, and each new constructor call replaces the list
     * that earlier helpers read.
     */
    private static ArrayList<String> arrays;//要滚动的文字
    View viewInWindow;//选择框依附在哪个view上显示
    OnRollListener onRollListener;
    /**
     * Same order as arrays: index 0 is free play with match number 0, and the rest follow the loop
     * below.
     */
    ArrayList<MatchNumberBean> beans;

    public WheelViewHelper(Context mContext, View viewInWindow, OnRollListener onRollListener) {
        this.mContext = mContext;
        this.viewInWindow = viewInWindow;
        this.onRollListener = onRollListener;
        arrays = new ArrayList<>();
        beans = new ArrayList<>();
        arrays.add("自由对战");
        MatchNumberBean bean = new MatchNumberBean();
        bean.setMatchNumber(0);
        bean.setMatchNumberName("自由对战");
        beans.add(bean);
        // Each pass adds the best-of-(2i-1) format: i=2 gives "3局2胜" with match number 3, and i=50
        // gives "99局50胜" with 99, so both lists end with 50 entries.
        for (int i = 2; i <= 50; i++) {
            arrays.add(i * 2 - 1 + "局" + i + "胜");
            MatchNumberBean bean1 = new MatchNumberBean();
            bean1.setMatchNumber(i * 2 - 1);
            bean1.setMatchNumberName(i * 2 - 1 + "局" + i + "胜");
            beans.add(bean1);
        }
    }

    public void showPopwindow() {
        View wheelview = View.inflate(mContext, R.layout.wheel_popwindow_view, null);

        WheelView wv = (WheelView) wheelview.findViewById(R.id.main_wv);
        wv.setOffset(2);
        wv.setItems(arrays);
        wv.setSeletion(2);
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                DebugLogUtil.d(TAG, "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                // The wheel is given an offset of 2 above, and the index is reduced by the same
                // amount before the lookup. For example, selectedIndex 2 becomes 0, which is the
                // free-play bean.
                int index = selectedIndex - 2;
                MatchNumberBean bean = beans.get(index > 50 ? 50 : index);
                onRollListener.OnRollStop(bean);
            }
        });

        TextView tv_popwindow_cancel =(TextView) wheelview.findViewById(R.id.tv_popwindow_cancel);
        TextView tv_popwindow_ok =(TextView) wheelview.findViewById(R.id.tv_popwindow_ok);

        // 创建Popupwindow
        final PopupWindow window = new PopupWindow(wheelview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置允许在外点击消失
        window.setFocusable(true);
        // 设置背景
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Full width and wrap-content height, placed at the bottom of the window that holds
        // viewInWindow.
        window.showAtLocation(viewInWindow, Gravity.BOTTOM, 0, 0);
        // Fires on every dismissal, whether from the cancel button, the OK button or focus loss.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DebugLogUtil.d(TAG, "popWindow消失");
                onRollListener.onDismiss();
            }
        });

        tv_popwindow_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        tv_popwindow_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() runs before OnOKClick, so the dismissal path starts first. The chosen
                // bean has already gone out through OnRollStop while the wheel was scrolling.
                window.dismiss();
                onRollListener.OnOKClick();
            }
        });
    }

    /**
     * OnRollStop gets each selection, OnOKClick gets the confirm tap and onDismiss gets every
     * closing of the popup.
     */
    public interface OnRollListener {
        void OnRollStop(MatchNumberBean bean);

        void OnOKClick();

        void onDismiss();
    }
}
