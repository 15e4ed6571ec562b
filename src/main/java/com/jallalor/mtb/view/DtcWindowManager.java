/*
 * Shows a draggable floating overlay window, placed from the screen's right and bottom edges by
 * offsets given to the constructor. createFloatView adds the window and attaches a touch listener.
 * The listener records the down point, moves the window on each move event, and treats a nearly
 * stationary release as a tap that calls the callback with 0. The status bar height is read once
 * by reflection and cached in a static field shared by all instances. removeWindowManager takes
 * the window down again.
 */
package com.jallalor.mtb.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.interfaceclass.DtcEnterOnclickToRepair;
import com.jallalor.mtb.share.DateNow;

import java.lang.reflect.Field;

public class DtcWindowManager {

    private Context context;

    private float xInScreen;
    private float yInView;
    private float yInScreen;
    private float xDownInScreen;
    private float yDownInScreen;
    private float xInView;

    private int currentX;
    private int currentY;

    WindowManager mWindowManager = null;
    WindowManager.LayoutParams wmParams;
    public static int viewWidth;
    public static int viewHeight;
    RelativeLayout mFloatView;
    LinearLayout mFloatLayout;
    DtcEnterOnclickToRepair dtcEnterOnclickToRepair;

    /**
     * context must be an Activity because createFloatView casts it; currentX and currentY are
     * offsets from the right and bottom screen edges.
     */
    public DtcWindowManager(Context context, DtcEnterOnclickToRepair dtcEnterOnclickToRepair, int currentX, int currentY) {
        this.context = context;
        this.dtcEnterOnclickToRepair = dtcEnterOnclickToRepair;
        this.currentX = currentX;
        this.currentY = currentY;
    }

    public void createFloatView() {
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
        // A phone-type window with FLAG_NOT_FOCUSABLE floats over other content without taking key
        // focus.
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        wmParams.format = 1;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Left and top gravity make x and y plain offsets from the top-left corner, which the drag
        // code relies on.
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mFloatLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.view_float_dtc_check, null);
        // Places the window so it ends currentX from the right edge, taking the dimension as its
        // width, e.g. 1080 - 150 - 40 = 890; the y value is worked out the same way from the
        // bottom.
        int xxCurrent = screenWidth - context.getResources().getDimensionPixelSize(R.dimen.height_bn_dtc_bidding_enter) - currentX;
        int xxCurrent1 = DateNow.px((Activity) context);
        int yyCurrent = screenHeight - context.getResources().getDimensionPixelSize(R.dimen.height_dec_repair_enter) - currentY;
        int yyCurrent1 = DateNow.py((Activity) context);
        wmParams.x = xxCurrent;
        wmParams.y = yyCurrent;
        Log.i("===========", "==wmParams.x=" + wmParams.x + "==wmParams.y==" + wmParams.y + "==screenWidth=" + screenWidth + "=screenHeight==" + screenHeight);
        Log.i("===========", "==xxCurrent1=" + xxCurrent1 + "==yyCurrent1==" + yyCurrent1);
        // The listener goes on the inner layout, so touches on it both drag the window and trigger
        // the tap callback.
        mWindowManager.addView(mFloatLayout, wmParams);
        mFloatView = (RelativeLayout) mFloatLayout.findViewById(R.id.linear_float_dtc_checksystem);
        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Records where inside the view the finger landed, which lets the drag avoid
                    // jumps, and where it started on screen, which separates a tap from a drag.
                    case MotionEvent.ACTION_DOWN:
                        xInView = event.getX();
                        yInView = event.getY();
                        xDownInScreen = event.getRawX();
                        // The status bar height is subtracted so screen y is measured in the same
                        // frame as wmParams.y.
                        yDownInScreen = event.getRawY() - getStatusBarHeight();
                        xInScreen = event.getRawX();
                        yInScreen = event.getRawY() - getStatusBarHeight();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        xInScreen = event.getRawX();
                        yInScreen = event.getRawY() - getStatusBarHeight();
                        Log.i("===========", "==xInScreen=" + xInScreen + "==yInScreen==" + yInScreen);
                        updateViewPosition();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release within 5 px of the down point in x (inclusive) and under 5 px
                        // in y counts as a tap. For example, down at (300, 400) and up at (304,
                        // 403) calls the callback with 0, while a real drag does not.
                        if (Math.abs(xDownInScreen - xInScreen) <= 5 && Math.abs(yDownInScreen - yInScreen) < 5) {
                            if (dtcEnterOnclickToRepair != null){
                                dtcEnterOnclickToRepair.onclickDtcEnter(0);
                            }
                        }
                        break;
                }
                // Every event is consumed, so the view receives the whole gesture.
                return true;
            }
        });
    }

    /**
     * Cached across instances; 0 means not read yet, so a failed lookup is tried again on the next
     * call.
     */
    private static int statusBarHeight = 0;

    private int getStatusBarHeight() {

        if (statusBarHeight == 0) {
            try {

                // Looks up the platform's internal status_bar_height resource id by reflection,
                // then converts it to pixels with this app's resources.
                Class<?> c = Class.forName("com.android.internal.R$dimen");

                Object o = c.newInstance();

                Field field = c.getField("status_bar_height");

                int x = (Integer) field.get(o);

                statusBarHeight = context.getResources().getDimensionPixelSize(x);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * 更新浮动窗口位置参数
     */
    private void updateViewPosition() {
        // 更新浮动窗口位置参数
        wmParams.x = (int) (xInScreen - xInView);
        // Subtracting the grab offset keeps the touched point under the finger: a grab at (20, 30)
        // inside the view with the finger at (500, 800) puts the window at (480, 770).
        wmParams.y = (int) (yInScreen - yInView);
        mWindowManager.updateViewLayout(mFloatLayout, wmParams); // 刷新显示

    }

    /**
     * 用于在某些时刻移除该管理器添加的WindowManager视窗
     */
    public void removeWindowManager() {
        // Nulling mWindowManager makes a second call do nothing, and the field is also null before
        // createFloatView, so an early call does nothing either.
        if (mWindowManager != null && mFloatLayout != null) {
            mWindowManager.removeView(mFloatLayout);
            mWindowManager = null;
        }
    }

    /**
     * Returns null before createFloatView and after removeWindowManager.
     */
    public WindowManager getmWindowManager() {
        return mWindowManager;
    }

}
