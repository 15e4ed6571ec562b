/*
 * Full-width payment popup that shows the amount with its money unit and two image buttons, both
 * reporting to the caller's listener. Building it dims the host activity's window to 70% opacity,
 * and the dismiss listener sets it back to full. A release above the content's top dismisses the
 * popup.
 */
package com.jallalor.mtb.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;

public class PayPopupWindow extends PopupWindow {
    private View viewMenu;
    private TextView payMoneyPopup;
    private ImageButton payLi;
    private ImageButton wechatMoney;
     private Activity activity;
    public PayPopupWindow(Context context, View.OnClickListener listener, String money, Activity activity1) {
        super();
        activity =activity1;
        viewMenu = LayoutInflater.from(context).inflate(
                R.layout.pay_popup_board, null);
        payMoneyPopup = (TextView)viewMenu.findViewById(R.id.payMoneyPopup);
        payLi = (ImageButton)viewMenu.findViewById(R.id.payLi);
        wechatMoney = (ImageButton)viewMenu.findViewById(R.id.wechatMoney);
        // 设置按钮监听
        payLi.setOnClickListener(listener);
        // Both buttons share one listener, which must tell them apart by the clicked view.
        wechatMoney.setOnClickListener(listener);
        // Shows the amount, four spaces, then the unit string.
        payMoneyPopup.setText(money+"    "+context.getString(R.string.unit_money));
        /* 设置弹出窗口特征 */
        // 设置视图
        this.setContentView(this.viewMenu);
        // 设置弹出窗体的宽和高
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Full screen width, with the height fitted to the content.
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setTouchable(true);
        // The dim is applied as soon as the popup is built, not when it is shown, and only the
        // dismiss listener undoes it.
        WindowManager.LayoutParams lp=activity.getWindow().getAttributes();
        lp.alpha=0.7f;
        activity.getWindow().setAttributes(lp);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        viewMenu.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                // Release events whose y is above the content view's top dismiss the popup; every
                // touch is consumed.
                int height = viewMenu.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity, undoing the dim set in the constructor.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }


}
