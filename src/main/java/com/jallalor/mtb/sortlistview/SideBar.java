/*
 * Vertical index strip that draws each entry of letters in an equal-height row, highlights the
 * touched one and maps finger position to an index. A touch updates choose, notifies the listener
 * and shows the letter in an optional TextView; lifting or cancelling clears the highlight and
 * hides it.
 */
package com.jallalor.mtb.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条：触摸某个字母时回调，并在 TextView 中显示该字母
 */
public class SideBar extends View {
	public static String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index of the highlighted letter, or -1 when no finger is down; onDraw reads it and
	 * dispatchTouchEvent sets it.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division, so leftover pixels below the last row stay empty; for example, a
		// height of 540 over 27 letters gives rows of 20 and a text size of max(10, 14) = 14.
		int singleHeight = height / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.rgb(33, 65, 98));
			paint.setAntiAlias(true);
			paint.setTextSize(Math.max(10, singleHeight * 0.7f));
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// y is the text baseline, placed at the bottom of row i.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		// Maps Y to a row index: with a height of 540, y = 65 gives 65 / 540 * 27 = 3.25,
		// truncated to 3, which is "D". Positions outside the strip give out-of-range indexes that
		// are ignored below.
		final int touched = (int) (event.getY() / getHeight() * letters.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (choose != touched && touched >= 0 && touched < letters.length) {
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(letters[touched], false);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(letters[touched]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			choose = touched;
		}
		invalidate();
		// Returning true claims the whole gesture, so later move and up events keep arriving here.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		/**
		 * @param s      触摸的字母
		 * @param isAuto 是否由程序自动选中（手指触摸时为 false）
		 */
		void onTouchingLetterChanged(String s, boolean isAuto);
	}
}
