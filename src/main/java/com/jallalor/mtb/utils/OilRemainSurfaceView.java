/*
 * Plots a list of oil readings as a line chart on a SurfaceView and, after a touch, marks one
 * reading with a red bar and its date, hour and value. The constructor splits each reading's time
 * into date and hour parts, parses its oil value and derives the scale maximum. All drawing
 * happens in MyThread.start(), which is overridden to run on the caller's thread. It runs without
 * a marker when the surface is created, and with a marker on each touch, which first stores the
 * touch position in the static x and y fields that start() reads.
 */
package com.jallalor.mtb.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jallalor.cly.sdk.bean.OIL;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.share.Density;

import java.util.List;

public class OilRemainSurfaceView extends SurfaceView {
	private static final String TAG = "OilRemainSurfaceView";
	/**
	 * Filled from DateNow.getMaxValue over the parsed readings; the vertical axis spans 0 to max +
	 * max/5, which leaves 20% headroom above max.
	 */
	private double max = 0;
	/**
	 * These arrays run parallel to list_result: index i holds reading i's full time text, its
	 * parts before and after the first space, its raw oil text and its parsed value.
	 */
	String[] timeStrings = null;
	String[] oilsStrings = null;
	String[] timeStringsDate = null;
	String[] timeStringsHour = null;
	float[] oilsFloat = null;

	/**
	 * Created on the first touch and reused for every later touch.
	 */
	private MyThread myThread;

	private SurfaceHolder surfaceHolder;
	private MyThread myThread1;
	/**
	 * Static, so every instance shares the last touch position; only the marker pass (ci != 0)
	 * reads them.
	 */
	public static float y = 0;
	public static float x = 0;
	private List<OIL> list_result;
	private Density density;

	/**
	 * The list must not be null, each TIME must contain a space or split(" ")[1] throws, and each
	 * OIL must parse as a float or parseFloat throws NumberFormatException.
	 */
	public OilRemainSurfaceView(Context context, AttributeSet attrs,
			List<OIL> list) {
		super(context, attrs);
		surfaceHolder = getHolder();
		list_result = list;
		timeStrings = new String[list_result.size()];
		oilsStrings = new String[list_result.size()];
		oilsFloat = new float[list_result.size()];
		timeStringsDate = new String[list_result.size()];
		timeStringsHour = new String[list_result.size()];
		for (int i = 0; i < list_result.size(); i++) {
			timeStrings[i] = list_result.get(i).getTIME();
			timeStringsDate[i] = timeStrings[i].split(" ")[0];
			timeStringsHour[i] = timeStrings[i].split(" ")[1];
			oilsStrings[i] = list_result.get(i).getOIL();
			oilsFloat[i] = Float.parseFloat(list_result.get(i).getOIL());
		}
		max = DateNow.getMaxValue(oilsFloat);
		density = new Density(context);
		// surfaceChanged is empty, so a size change does not redraw; only surface creation and
		// touches do.
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				myThread1.interrupt();
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				myThread1 = new MyThread(0);
				myThread1.start();
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The position is stored before drawing because start() reads it from these static fields
		// rather than from a parameter.
		y = event.getY();
		x = event.getX();
		if (list_result != null) {
			try {
				// Calling start() again on the same object is allowed because the override never
				// calls Thread.start(), so each touch just redraws; anything thrown while drawing
				// is silently discarded.
				if (myThread == null) {
					myThread = new MyThread(1);
					Log.i(TAG, "==================线程执行111=========");
				}
				myThread.start();
			} catch (Exception e) {
			}
		}
		// Returning true keeps the view receiving the rest of the gesture, so dragging moves the
		// marker on each move event.
		return true;
	}

	/**
	 * ci selects the mode: 0 draws only the chart, any other value also draws the touch marker.
	 */
	class MyThread extends Thread {
		private int ci;

		public MyThread(int ci) {
			this.ci = ci;
		}

		// Draws synchronously on the calling thread; ci != 0 also draws the touch marker
		@Override
		public void start() {
			Canvas canvas = surfaceHolder.lockCanvas();
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true); // 抗锯齿
			canvas.drawColor(getResources().getColor(R.color.background));
			int height = getMeasuredHeight();// 控件的显示区域高度
			int width = getMeasuredWidth();// 获取控件宽度

			paint.setColor(getResources().getColor(R.color.line_gray));
			// Pixels per litre: the plot height between the two yLeftLength margins divided by the
			// axis top of 1.2 * max. Example: height 600, yLeftLength 50, max 50 gives 500 / 60 ≈
			// 8.33.
			float heightInterval = (float) ((height - SurfviceUtils.yLeftLength * 2) * 1.0 / (max
					+ max / 5));
			// Points are spaced evenly across the plot width; a single reading uses the full width
			// as its spacing.
			float widthInterval = (float) ((width - SurfviceUtils.yLeftLength * 2) * 1.0 / Math.max(1, oilsFloat.length - 1));
			// Equal to heightInterval; both scale a value to a vertical offset from the plot's
			// bottom edge.
			float smallHeightInterval = heightInterval / 1.0f;
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(density.getYsize());
			// Adding (descent - ascent) / 2 - descent to a line's y centres each label vertically
			// on that grid line.
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();// 文字行提高高度
			// Grid line i sits at value i * 1.2 * max / 5, truncated to int before scaling so the
			// line and its label agree. Example: max 50 gives steps of 12, labelled 0, 12, 24 and
			// so on.
			for (int i = 0; i < density.getHorizontalLineCount(); i++) {
				//坐标数字
				paint.setColor(getResources().getColor(R.color.black));
				canvas.drawText("" + (int) (i * (max + max / 5) / 5), // y坐标文字的位移
						SurfviceUtils.ytextplace,
						height
								- SurfviceUtils.yLeftLength
								- (int) (i * (max + max / 5) / 5)
								* heightInterval
								+ (fontMetrics.descent - fontMetrics.ascent)
								/ 2 - fontMetrics.descent, paint);
				Paint paint2 = new Paint();
				paint2.setColor(getResources().getColor(R.color.gray));
				canvas.drawLine(SurfviceUtils.yLeftLength, // startX
						height
								- SurfviceUtils.yLeftLength
								- (int) (i * (max + max / 5) / 5)
								* heightInterval, // startY
						width - SurfviceUtils.yLeftLength, // stopX
						height
								- SurfviceUtils.yLeftLength
								- (int) (i * (max + max / 5) / 5)
								* heightInterval, paint2);
			}
			//(L)
			paint.setColor(getResources().getColor(R.color.line_gray));
			canvas.drawText("(L)", density.getxUnitleft(), density.getyUnitleft(), paint);
			//y坐标轴左上刻度
			canvas.drawLine(SurfviceUtils.yLeftLength, // startX
					height - SurfviceUtils.yLeftLength, // startY
					SurfviceUtils.yLeftLength, // stopX
					height
							- SurfviceUtils.yLeftLength
							- (int) (5 * (max + max / 5) / 5) * heightInterval,
					paint);
			// y坐标轴
			canvas.drawLine(width - SurfviceUtils.yLeftLength, // startX
					height - SurfviceUtils.yLeftLength, // startY
					width - SurfviceUtils.yLeftLength, // stopX
					height
							- SurfviceUtils.yLeftLength
							- (int) (5 * (max + max / 5) / 5) * heightInterval,
					paint);
			// Point i sits at x = yLeftLength + i * widthInterval and y = bottom edge minus value
			// * scale; each point except the last joins the next, so a single reading draws no
			// line.
			paint.setColor(getResources().getColor(R.color.company_color));
			paint.setStrokeWidth(density.getContentLineThick());
			for (int i = 0; i < oilsFloat.length; i++) {
				paint.setStyle(Paint.Style.STROKE);
				// These locals shadow the static touch fields only inside this loop; after it, x
				// again means the touch position.
				float x = SurfviceUtils.yLeftLength + i * widthInterval; // 画点
				float y = height - SurfviceUtils.yLeftLength
						- ((float) oilsFloat[i] * smallHeightInterval);
				float nextX = 0, nextY = 0;
				if (i != oilsFloat.length - 1) {

					nextX = SurfviceUtils.yLeftLength + (i + 1) * widthInterval;
					nextY = height
							- SurfviceUtils.yLeftLength
							- ((float) oilsFloat[i + 1] * smallHeightInterval);
				}
				if (i != oilsFloat.length - 1) {
					paint.setStrokeWidth(density.getContentLineThick());
					canvas.drawLine(x, y, nextX, nextY, paint); // 画线
				}
			}
			// Only the first matching branch draws, because each one ends with break.
			if (ci != 0) {
				Paint mPaint = new Paint();
				mPaint.setColor(Color.RED);
				Paint paint2 = new Paint();
				paint2.setColor(Color.BLACK);
				paint2.setTextSize(density.getTimetextsize());
				for (int i = 0; i < list_result.size(); i++) {
					// Picks the i whose column from yLeftLength + i * w to yLeftLength + (i + 1) *
					// w holds the touch, i.e. the point at or left of it. Example: w = 100 and a
					// touch at yLeftLength + 250 selects i = 2.
					if (x >= SurfviceUtils.yLeftLength
							&& x >= i * widthInterval
									+ SurfviceUtils.yLeftLength
							&& x <= (i + 1) * widthInterval
									+ SurfviceUtils.yLeftLength) {
						// A red bar getRedLineThick wide, from the axis top (1.2 * max, truncated)
						// down to the plot bottom, starting at the chosen point's x.
						canvas.drawRect(i * widthInterval
								+ SurfviceUtils.yLeftLength, height
								- SurfviceUtils.yLeftLength
								- (int) (max + max / 5) * heightInterval, i
								* widthInterval + SurfviceUtils.yLeftLength
								+ density.getRedLineThick(), height
								- SurfviceUtils.yLeftLength, mPaint);
						// When the labels would pass the right edge, they are shifted left by
						// getContent_right; otherwise they start at the point.
						if (i * widthInterval + SurfviceUtils.yLeftLength + density.getContent_right() > width) {
							canvas.drawText(timeStringsDate[i] + "", i
									* widthInterval + SurfviceUtils.yLeftLength
									- density.getContent_right(), height
									- SurfviceUtils.yLeftLength
									- (oilsFloat[i] * smallHeightInterval + density.getContent_dateheight()), paint2);

							canvas.drawText(timeStringsHour[i] + "", i
									* widthInterval + SurfviceUtils.yLeftLength
									- density.getContent_right(), height
									- SurfviceUtils.yLeftLength
									- (oilsFloat[i] * smallHeightInterval + density.getContent_timeheight()), paint2);

							canvas.drawText(oilsStrings[i] + "(L)", i
									* widthInterval + SurfviceUtils.yLeftLength
									- density.getContent_right(), height
									- SurfviceUtils.yLeftLength
									- (oilsFloat[i] * smallHeightInterval),
									paint2);
						} else {
							canvas.drawText(timeStringsDate[i] + "", i
									* widthInterval + SurfviceUtils.yLeftLength,
									height
											- SurfviceUtils.yLeftLength
											- (oilsFloat[i] * smallHeightInterval + density.getContent_dateheight()),
									paint2);
							canvas.drawText(timeStringsHour[i] + "", i
									* widthInterval + SurfviceUtils.yLeftLength,
									height
											- SurfviceUtils.yLeftLength
											- (oilsFloat[i] * smallHeightInterval + density.getContent_timeheight()),
									paint2);
							canvas.drawText(oilsStrings[i] + "(L)", i
									* widthInterval + SurfviceUtils.yLeftLength,
									height - SurfviceUtils.yLeftLength
											- (oilsFloat[i] * smallHeightInterval),
									paint2);
						}
						break;
					} else if (x < SurfviceUtils.yLeftLength) {
						// A touch left of the plot marks the first reading, with labels drawn from
						// its point without an edge check.
						canvas.drawRect(0 * widthInterval
								+ SurfviceUtils.yLeftLength, height
								- SurfviceUtils.yLeftLength
								- (int) (max + max / 5) * heightInterval, 0
								* widthInterval + SurfviceUtils.yLeftLength
								+ density.getRedLineThick(), getMeasuredHeight()
								- SurfviceUtils.yLeftLength, mPaint);
						canvas.drawText(timeStringsDate[0] + "", 0
								* widthInterval + SurfviceUtils.yLeftLength,
								height
										- SurfviceUtils.yLeftLength
										- (oilsFloat[0] * heightInterval + density.getContent_dateheight()),
								paint2);
						canvas.drawText(timeStringsHour[0] + "", 0
								* widthInterval + SurfviceUtils.yLeftLength,
								height
										- SurfviceUtils.yLeftLength
										- (oilsFloat[0] * heightInterval + density.getContent_timeheight()),
								paint2);
						canvas.drawText(oilsStrings[0] + "(L)", 0
								* widthInterval + SurfviceUtils.yLeftLength,
								height - SurfviceUtils.yLeftLength
										- (oilsFloat[0] * heightInterval),
								paint2);
						break;
					} else if (x > list_result.size() * widthInterval
							+ SurfviceUtils.yLeftLength) {
						// Only touches beyond yLeftLength + n * w reach here, since touches
						// between the last point and that bound already match the first branch
						// with i = n - 1; the last reading is marked and its labels always shift
						// left.
						int temp1 = list_result.size() - 1;
						canvas.drawRect(temp1 * widthInterval
								+ SurfviceUtils.yLeftLength, height
								- SurfviceUtils.yLeftLength
								- (int) (max + max / 5) * heightInterval, temp1
								* widthInterval + SurfviceUtils.yLeftLength
								+ density.getRedLineThick(), getMeasuredHeight()
								- SurfviceUtils.yLeftLength, mPaint);
						canvas.drawText(timeStringsDate[temp1] + "", temp1
								* widthInterval + SurfviceUtils.yLeftLength
								- density.getContent_right(), height
								- SurfviceUtils.yLeftLength
								- (oilsFloat[temp1] * heightInterval + density.getContent_dateheight()),
								paint2);
						canvas.drawText(timeStringsHour[temp1] + "", temp1
								* widthInterval + SurfviceUtils.yLeftLength
								- density.getContent_right(), height
								- SurfviceUtils.yLeftLength
								- (oilsFloat[temp1] * heightInterval + density.getContent_timeheight()),
								paint2);
						canvas.drawText(oilsStrings[temp1] + "(L)", temp1
								* widthInterval + SurfviceUtils.yLeftLength
								- density.getContent_right(), height
								- SurfviceUtils.yLeftLength
								- (oilsFloat[temp1] * heightInterval),
								paint2);
						break;
					}
				}

			}
			// Posts the frame; every lockCanvas above needs this matching call before the surface
			// can be locked again.
			surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}
}
