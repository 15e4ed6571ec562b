/*
 * Full-width popup built from one layout with take-photo, pick-photo and cancel buttons; takeText
 * and pickText are string resource ids. The caller's listener gets both choice clicks and tells
 * them apart by view id. Dismissal here comes only from cancel or a tap above the pop_layout_pic
 * panel, so the caller's listener closes the popup after a choice.
 */
package com.jallalor.mtb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.jallalor.mtb.activity.R;

/**
 * 选择图片来源的底部弹窗：拍照（takePhotoBtn）、相册（pickPhotoBtn）和取消。
 * 两个选项共用调用方的点击监听，由 view id 区分。
 */
public class SelectPicPopupWindow extends PopupWindow {

    private View mMenuView;

    @SuppressLint("InflateParams")
    public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick, int takeText, int pickText) {
        super(context);
        // Inflated with a null root because it becomes window content; its size comes from
        // setWidth and setHeight.
        mMenuView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_pic, null);
        Button takePhotoBtn = (Button) mMenuView.findViewById(R.id.takePhotoBtn);
        Button pickPhotoBtn = (Button) mMenuView.findViewById(R.id.pickPhotoBtn);
        Button btnCancelPic = (Button) mMenuView.findViewById(R.id.btnCancelPic);
        takePhotoBtn.setText(takeText);
        pickPhotoBtn.setText(pickText);
        takePhotoBtn.setOnClickListener(itemsOnClick);
        pickPhotoBtn.setOnClickListener(itemsOnClick);
        btnCancelPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable so the popup receives key events such as back.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        // Half-transparent black ARGB background behind the panel.
        this.setBackgroundDrawable(new ColorDrawable(0x80000000));
        // 点在选择框上方时关闭弹窗
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Top of the panel in mMenuView coordinates; a touch whose y is less than this is
                // on the dimmed area.
                int height = mMenuView.findViewById(R.id.pop_layout_pic).getTop();
                if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < height) {
                    dismiss();
                }
                // Consumes every touch so nothing passes through to the window below.
                return true;
            }
        });
    }
}
