/*
 * Draws a line chart of prices over time on a SurfaceView, with labelled horizontal gridlines and
 * side axes. After a touch, it also draws a red marker and text for the entry under the finger.
 * The constructor turns each map's TIME and PRICE into parallel arrays and a maximum, which every
 * frame uses for scaling. Drawing runs off the UI thread: surface creation starts one MyThread
 * that draws the plain chart, and every touch stores its coordinates in the static x and y fields
 * and starts another that redraws the chart with the highlight. Each thread locks the holder's
 * canvas, draws one full frame and posts it.
 */
package com.jallalor.mtb.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.share.Density;

import java.util.List;
import java.util.Map;

public class FuelPriceSurfaceview extends SurfaceView {
	private static final String TAG = "FuelPriceSurfaceview";
	private SurfaceHolder surfaceHolder;
	private double max = 0;
	private Density density;
	String[] timeStrings = null;
	String[] batterysStrings = null;
	float[] batterysFloat = null;
	String[] timeStringsDate = null;
	String[] timeStringsHour = null;
	/**
	 * Last touch position, written on the UI thread in onTouchEvent and read by the drawing
	 * thread; being static, it is shared by every instance of this view.
	 */
	public static float y = 0;
	public static float x = 0;
	private List<Map<String, Object>> list_result;
	private MyThread mythread;
	private MyThread mythread1;

	public FuelPriceSurfaceview(Context context, AttributeSet attrs,
			List<Map<String, Object>> list_result) {
		super(context, attrs);
		this.list_result = list_result;
		surfaceHolder = this.getHolder();
		density = new Density(context);
		timeStrings = new String[this.list_result.size()];
		batterysStrings = new String[this.list_result.size()];
		batterysFloat = new float[this.list_result.size()];
		timeStringsDate = new String[this.list_result.size()];
		timeStringsHour = new String[this.list_result.size()];
		// Each row needs a TIME string of at least 10 characters, split into the first 10 as the
		// date and the rest as the time of day, and a PRICE that Float.parseFloat accepts;
		// otherwise the constructor throws.
		for (int i = 0; i < this.list_result.size(); i++) {
			timeStrings[i] = this.list_result.get(i).get("TIME").toString();
			timeStringsDate[i] = timeStrings[i].substring(0,10);
			timeStringsHour[i] = timeStrings[i].substring(10);
			batterysStrings[i] = this.list_result.get(i).get("PRICE").toString();
			batterysFloat[i] = Float.parseFloat(this.list_result.get(i).get("PRICE").toString());
		}
		// The largest price sets the vertical scale, whose top is 1.2 times this value so the
		// highest point sits below the top gridline.
		max = DateNow.getMaxValue(batterysFloat);
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				mythread.interrupt();
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// Draws the chart once, without a highlight (ci 0), when the surface becomes
				// available.
				mythread = new MyThread(0);
				mythread.start();
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width,
					int height) {}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true for every event, so the view receives the whole gesture and each down, move
		// and up starts its own redraw at the new position.
		y = event.getY();
		x = event.getX();
		if (list_result != null) {
			try {
				mythread1 = new MyThread(1);
				mythread1.start();
			} catch (Exception e) {

			}
		}
		return true;
	}

	class MyThread extends Thread {
		/**
		 * 0 draws only the chart; any other value also draws the highlight for the stored touch
		 * position.
		 */
		private int ci;

		public MyThread(int ci) {
			this.ci = ci;
		}

		@Override
		public void run() {
			super.run();

			// --本次这里的所有绘画效果,都在canvas图层上绘制的，有画笔可以控制颜色---
			Canvas canvas = surfaceHolder.lockCanvas();
			// lockCanvas gives null while the surface is not ready, and then nothing is drawn.
			if (canvas == null) {
				return;
			}
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);
			canvas.drawColor(getResources().getColor(R.color.background));
			int height = getMeasuredHeight();
			int width = getMeasuredWidth();

			paint.setColor(getResources().getColor(R.color.line_gray));
			// Pixels per price unit, fitting 1.2 times max into the height minus a yLeftLength
			// margin at top and bottom; for example, 480 px available and max 8 give 480 / 9.6 =
			// 50 px per unit.
			float heightInterval = (float) (1.0 * (height -SurfviceUtils.yLeftLength * 2) / (max + (max / 5.0)));
			// Horizontal spacing between points; dividing by at least 1 keeps a single point from
			// dividing by zero, and 5 points over 400 px land 100 px apart.
			float widthInterval = (float) (1.0
					* (width - SurfviceUtils.yLeftLength * 2) / Math.max(batterysFloat.length - 1, 1));
			float smallHeightInterval = heightInterval / 1f;

			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(density.getYsize());
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			// Labels are i times one fifth of the scale top, truncated to int, and each gridline
			// sits at that truncated value so it meets its label; with max 8 the labels are 0, 1,
			// 3, 5, 7 and 9 for i from 0 to 5.
			for (int i = 0; i < density.getHorizontalLineCount(); i++) {
				paint.setColor(getResources().getColor(R.color.black));
				// Adding half the text height and subtracting the descent centres each label
				// vertically on its gridline.
				canvas.drawText(
						(int) (i * (max + (max / 5.0)) / 5)
								+ "",
								SurfviceUtils.ytextplace,
						height -SurfviceUtils.yLeftLength
								- (int) (i * (max + (max / 5.0)) / 5) * heightInterval
								+ (fontMetrics.descent - fontMetrics.ascent) / 2f
								- fontMetrics.descent, paint);
				Paint pathPaint = new Paint();
				pathPaint.setColor(getResources().getColor(R.color.gray));
				canvas.drawLine(
						SurfviceUtils.yLeftLength,
						height - SurfviceUtils.yLeftLength
								- (int) (i * (max + (max / 5.0)) / 5)
								* heightInterval,
								width - SurfviceUtils.yLeftLength,
								height
								- SurfviceUtils.yLeftLength
								- (int) (i * (max + (max / 5.0)) / 5)
								* heightInterval, pathPaint);

			}
			paint.setColor(getResources().getColor(R.color.line_gray));
			canvas.drawText("(元/升)", density.getxUnitleft(), density.getyUnitleft(),
					paint);
			// 绘制y轴
			canvas.drawLine(SurfviceUtils.yLeftLength, height - SurfviceUtils.yLeftLength,
					SurfviceUtils.yLeftLength,
					height
							- SurfviceUtils.yLeftLength
							- 
							(int) (5 * (max + (max / 5.0)) / 5)
									* heightInterval, paint);

			// Right-hand axis, mirroring the left one and rising to the same truncated scale top.
			canvas.drawLine(width -SurfviceUtils.yLeftLength, height -SurfviceUtils.yLeftLength,
					width - SurfviceUtils.yLeftLength,
					height
							- SurfviceUtils.yLeftLength
							- (int) (5 * (max + (max / 5.0)) / 5)
									* heightInterval, paint);

			paint.setColor(getResources().getColor(R.color.company_color));// 设置曲线的颜色
			paint.setStrokeWidth(density.getContentLineThick());// 设置曲线的粗细
			// Each point is joined to the next by a segment, so n prices give n - 1 segments and
			// the last index serves only as an endpoint.
			for (int i = 0; i < batterysFloat.length; i++) {
				paint.setStyle(Paint.Style.STROKE);
				float x, y, nextX = 0, nextY = 0;
				x = (SurfviceUtils.yLeftLength + i * widthInterval);
				y = (height - SurfviceUtils.yLeftLength - batterysFloat[i]
						* smallHeightInterval);
				if (!(i == batterysFloat.length - 1)) {
					nextX = SurfviceUtils.yLeftLength + (i + 1) * widthInterval;
					nextY = (height - SurfviceUtils.yLeftLength - batterysFloat[i + 1]
							* smallHeightInterval);
				}
				if (i != batterysFloat.length - 1) {
					paint.setStrokeWidth(density.getContentLineThick());
					canvas.drawLine(x, y, nextX, nextY, paint);
				}
			}
			// From here x is the static touch coordinate again, since the loop's local x has gone
			// out of scope.
			if (ci != 0) {
				Paint mPaint = new Paint();
				mPaint.setColor(Color.RED);
				Paint paint1 = new Paint();
				paint1.setColor(Color.BLACK);
				paint1.setTextSize(density.getTimetextsize());

				for (int i = 0; i < list_result.size(); i++) {
					// A touch between point i and point i + 1, bounds included, highlights point i
					// with a red bar from the scale top down to the baseline, then stacks its
					// date, time and price above the point.
					if (x >= SurfviceUtils.yLeftLength
							&& x >= (i * widthInterval)
									+ SurfviceUtils.yLeftLength
							&& x <= ((i + 1) * widthInterval)
									+ SurfviceUtils.yLeftLength) {
						canvas.drawRect((i * widthInterval)
								+ SurfviceUtils.yLeftLength, height
								- SurfviceUtils.yLeftLength
								- (int) (max + (max / 5.0)) * heightInterval,
								(i * widthInterval) + SurfviceUtils.yLeftLength
										+ density.getRedLineThick(),
								getMeasuredHeight() - SurfviceUtils.yLeftLength,
								mPaint);
						// When the text would run past the right edge, it is shifted left by
						// getContent_right so it stays on the surface.
						if ((i * widthInterval) + SurfviceUtils.yLeftLength
								+ density.getContent_right()> width) {
							canvas.drawText("" + timeStringsDate[i], (i * widthInterval)
									+ SurfviceUtils.yLeftLength - density.getContent_right(), height
									- SurfviceUtils.yLeftLength
									- (batterysFloat[i] * heightInterval + density.getContent_dateheight()),
									paint1);
							canvas.drawText("" + timeStringsHour[i], (i * widthInterval)
									+ SurfviceUtils.yLeftLength - density.getContent_right(), height
									- SurfviceUtils.yLeftLength
									- (batterysFloat[i] * heightInterval + density.getContent_timeheight()),
									paint1);
							canvas.drawText(batterysFloat[i] + "(元/升)",
									(i * widthInterval) + SurfviceUtils.yLeftLength
									- density.getContent_right(), height - SurfviceUtils.yLeftLength
											- batterysFloat[i] * heightInterval,
											paint1);
						} else {
							canvas.drawText(""+timeStringsDate[i], i
									* widthInterval + SurfviceUtils.yLeftLength, height
									- SurfviceUtils.yLeftLength
									- (batterysFloat[i] * heightInterval + density.getContent_dateheight()),
									paint1);
							canvas.drawText(""+timeStringsHour[i], i
									* widthInterval + SurfviceUtils.yLeftLength, height
									- SurfviceUtils.yLeftLength
									- (batterysFloat[i] * heightInterval + density.getContent_timeheight()),
									paint1);
							canvas.drawText(batterysFloat[i] + "(元/升)", i
									* widthInterval + SurfviceUtils.yLeftLength, height
									- SurfviceUtils.yLeftLength
									- batterysFloat[i] * heightInterval, paint1);
						}
					}
					// A touch left of the plot area highlights the first entry.
					if (x < SurfviceUtils.yLeftLength) {
						canvas.drawRect(0f 
								* widthInterval + SurfviceUtils.yLeftLength,
								height - SurfviceUtils.yLeftLength
								- (int) (max + (max / 5.0)) * heightInterval,
								(0f * widthInterval) + SurfviceUtils.yLeftLength
								+ density.getRedLineThick(),
								getMeasuredHeight() - SurfviceUtils.yLeftLength,
								mPaint);
						canvas.drawText(""+timeStringsDate[0], (0 * widthInterval) + SurfviceUtils.yLeftLength, height
								- SurfviceUtils.yLeftLength
								- (batterysFloat[0] * heightInterval + density.getContent_dateheight()),
								paint1);
						canvas.drawText(""+timeStringsHour[0], (0 * widthInterval) + SurfviceUtils.yLeftLength, height
								- SurfviceUtils.yLeftLength
								- (batterysFloat[0] * heightInterval + density.getContent_timeheight()),
								paint1);
						canvas.drawText(batterysFloat[0] + "(元/升)", 0 * widthInterval + SurfviceUtils.yLeftLength,
								height - SurfviceUtils.yLeftLength
								- batterysFloat[0] * heightInterval, paint1);
					}
					// A touch past size times widthInterval beyond the margin highlights the last
					// entry, with its text shifted left as it is near the right edge.
					if (x > (list_result.size() * widthInterval)
							+ SurfviceUtils.yLeftLength) {
						int temp1 = list_result.size() - 1;
						canvas.drawRect((temp1 * widthInterval)
								+ SurfviceUtils.yLeftLength, height
								- SurfviceUtils.yLeftLength
								- (int) (max + (max / 5.0)) * heightInterval,
								(temp1 * widthInterval) + SurfviceUtils.yLeftLength
										+ density.getRedLineThick(),
								getMeasuredHeight() - SurfviceUtils.yLeftLength,
								mPaint);
						canvas.drawText(""+timeStringsDate[temp1], (temp1 * widthInterval) + SurfviceUtils.yLeftLength
								- density.getContent_right(), height
								- SurfviceUtils.yLeftLength
								- (batterysFloat[temp1] * heightInterval+ density.getContent_dateheight()),
								paint1);
						canvas.drawText(""+timeStringsHour[temp1], (temp1 * widthInterval) + SurfviceUtils.yLeftLength
								- density.getContent_right(), height
								- SurfviceUtils.yLeftLength
								- (batterysFloat[temp1] * heightInterval+ density.getContent_timeheight()),
								paint1);
						canvas.drawText(batterysFloat[temp1] + "(元/升)", (temp1 * widthInterval) + SurfviceUtils.yLeftLength
								- density.getContent_right(), height - SurfviceUtils.yLeftLength
										- batterysFloat[temp1] * heightInterval,
										paint1);
					}
				}

			}
			// Posting releases the canvas locked above and shows the finished frame.
			surfaceHolder.unlockCanvasAndPost(canvas);// 将画布内容进行提交
		}
	}

}
