/*
 * Draws a voltage-over-time line chart from a list of Voltage samples on a SurfaceView, and
 * redraws it with one sample highlighted when the user touches it. The constructor parses each
 * sample's time and voltage into parallel arrays and takes a scale maximum. surfaceCreated then
 * paints the plain chart. Each touch stores its coordinates in static fields and repaints the
 * whole chart, adding a red marker and date, hour and voltage labels for the touched sample.
 * MyThread does the painting but overrides start() without calling Thread.start(), so each paint
 * runs synchronously on the thread that calls start().
 */
package com.jallalor.mtb.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jallalor.cly.sdk.bean.Voltage;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.share.Density;

import java.util.List;

public class MySurfaceView extends SurfaceView {
	
	private static final String TAG = "MySurfaceView";
	/**
	 * These hold the last touch position and are static, so every instance shares them; the marker
	 * code in MyThread reads x.
	 */
	public static float y = 0;
	public static float x = 0;
	/**
	 * The scale top comes from DateNow.getMaxValue over the voltages, and the vertical axis spans
	 * this value plus one fifth.
	 */
	private double max = 0;
	/**
	 * These arrays run parallel to list_result, so index i of each array describes the same
	 * sample.
	 */
	String[] timeStrings = null;
	String[] timeStringsDate = null;
	String[] timeStringsHour = null;
	float[] batterysFloat = null;
	/**
	 * This drawer is created on the first touch and reused for every later touch, while myThread1
	 * paints the untouched chart when the surface is created.
	 */
	private MyThread myThread = null;
	private MyThread myThread1 = null;
	private SurfaceHolder surfaceHolder = this.getHolder();
	private Density density;
	private List<Voltage> list_result;
	
	
	/**
	 * Each TIME must contain a space between date and hour, or split(" ")[1] throws, and each
	 * VOLTAGE must parse as a float; an empty list leaves every array empty.
	 */
	public MySurfaceView(Context context, AttributeSet attrs,List<Voltage> list_result) {
		super(context, attrs);
		density = new Density(context);
		this.list_result=list_result;
		timeStrings = new String[list_result.size()];
		timeStringsDate = new String[list_result.size()];
		timeStringsHour = new String[list_result.size()];
		batterysFloat = new float[list_result.size()];
		for(int i=0;i<list_result.size();i++){
			timeStrings[i] = list_result.get(i).getTIME();
			batterysFloat[i] = Float.parseFloat(list_result.get(i).getVOLTAGE());
			timeStringsDate[i] = timeStrings[i].split(" ")[0];
			timeStringsHour[i] = timeStrings[i].split(" ")[1];
		}
		 max = DateNow.getMaxValue(batterysFloat);
		// Painting needs a live surface, so the first draw waits for surfaceCreated instead of
		// running in the constructor.
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {
			
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				myThread1.interrupt();
			}
			
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// Mode 0 draws only the grid, the axes and the line, without a touch marker.
				myThread1 = new MyThread(0);
				myThread1.start();
			}
			
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}
		});
	}
	
	/**
	 * Returning true keeps move and up events coming, so each one repaints the marker at the new
	 * position. Because start() is overridden, calling it again on the same MyThread just repaints
	 * instead of throwing as a second Thread.start() would. Any exception from drawing is
	 * swallowed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
			y = event.getY();
			x = event.getX();
			if (list_result != null) {
				try {
					if (myThread == null) {
						myThread = new MyThread(1);
					}
					myThread.start();
				} catch (Exception e) {
				}
			}
		return true;
	}
	
	class MyThread extends Thread {
		
		/**
		 * ci selects the mode: 0 draws the chart alone, and any other value also draws the marker
		 * at the static touch x.
		 */
		private int ci;
		public MyThread(int i) {
			this.ci = i;
		} 
		@Override
		public void start() {
			// The whole chart is repainted from scratch on every call, starting with a background
			// fill over the locked canvas.
			Canvas canvas = surfaceHolder.lockCanvas();
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);
			canvas.drawColor(getResources().getColor(R.color.background));
			int height = getMeasuredHeight();
			int width = getMeasuredWidth();
			paint.setColor(getResources().getColor(R.color.line_gray));
			// This is pixels per volt, leaving yLeftLength margins top and bottom and 20% headroom
			// over max. Example: height 650, yLeftLength 50 and max 5 give 550 / 6 ≈ 91.7.
			float heightInterval = (float) ((height - SurfviceUtils.yLeftLength * 2)*1.0 / (max +(max / 5.0)));
			// Pixels between samples. Example: width 700, yLeftLength 50 and 7 samples give 600 /
			// 6 = 100 px. With one sample the divisor is kept at 1 so the spacing stays finite.
			float widthInterval = (float) ((width - SurfviceUtils.yLeftLength * 2)*1.0 / Math.max(batterysFloat.length - 1, 1));;
			float smallHeightInterval = heightInterval / 1f;
			paint.setTextAlign(Align.CENTER);
			paint.setTextSize(density.getYsize());
			FontMetrics fm = paint.getFontMetrics();
			// Each label is i·max·1.2/5 truncated to an int, and its grid line sits at that
			// truncated value, so lines match their labels but spacing can be uneven. With max 5
			// the labels run 0, 1, 2, 3, 4, 6. The baseline offset centres each label vertically
			// on its line.
			for (int i = 0; i < density.getHorizontalLineCount(); i++) {
				paint.setColor(getResources().getColor(R.color.black));
				canvas.drawText(""+ (int)(i*(max + max / 5.0) / 5), SurfviceUtils.ytextplace, (height - SurfviceUtils.yLeftLength -(int)(i*(max + max / 5.0) / 5)*heightInterval) + (fm.descent-fm.ascent)/2-fm.descent, paint);
    			Paint mPaint = new Paint();
    	    	mPaint.setColor(getResources().getColor(R.color.gray));
				canvas.drawLine(SurfviceUtils.yLeftLength, (height - SurfviceUtils.yLeftLength -(int)(i*(max + max / 5.0) / 5)*heightInterval), width - SurfviceUtils.yLeftLength,(height - SurfviceUtils.yLeftLength -(int)(i*(max + max / 5.0) / 5)*heightInterval), mPaint);
			}
			paint.setColor(getResources().getColor(R.color.line_gray));
			// 绘制纵坐标说明
			canvas.drawText("(V)", density.getxUnitleft(), density.getyUnitleft(),paint);
			// 绘制纵坐标
			canvas.drawLine(SurfviceUtils.yLeftLength, height
					- SurfviceUtils.yLeftLength, SurfviceUtils.yLeftLength,
					(height - SurfviceUtils.yLeftLength -(int)(5*(max + max / 5.0) / 5)*heightInterval), paint);
			// The right border runs from the bottom margin to the same top as the left axis: the
			// truncated value of max·1.2 in volts.
			canvas .drawLine(
					width - SurfviceUtils.yLeftLength,
					height - SurfviceUtils.yLeftLength,
					width - SurfviceUtils.yLeftLength,
					(height - SurfviceUtils.yLeftLength -(int)(5*(max + max / 5.0) / 5)*heightInterval), paint);
			// 绘制电压折线
			
			paint.setColor(getResources().getColor(R.color.company_color));
			paint.setStrokeWidth(density.getContentLineThick());
			// Every sample but the last draws a segment to the next one, so n samples give n−1
			// segments and a single sample draws no line.
			for (int i = 0; i < batterysFloat.length; i++) {
				paint.setStyle(Style.STROKE);
				float x = i * widthInterval + SurfviceUtils.yLeftLength;
				float y = height - SurfviceUtils.yLeftLength -batterysFloat[i]* smallHeightInterval; 
				float x1=0,y1=0;
				if(i != batterysFloat.length - 1){
					x1 = (i + 1) * widthInterval+ SurfviceUtils.yLeftLength;
					y1 = height - SurfviceUtils.yLeftLength -batterysFloat[i + 1]* smallHeightInterval;
				}
				if (i != batterysFloat.length - 1) {
					paint.setStrokeWidth(density.getContentLineThick());
					canvas.drawLine(x,y,x1,y1,paint);
				}
			}
			// 判断是否点击
			if (ci!=0) {// 触摸坐标
				// 设置画框参数
				Paint mPaint = new Paint();
		    	mPaint.setColor(Color.RED);
				Paint paint1 = new Paint();
				paint1.setColor(Color.BLACK);
				paint1.setTextSize(density.getTimetextsize());
				for (int i = 0; i < list_result.size(); i++) {
					// Here x is the static touch field, since the polyline's x is scoped to its
					// own loop. Sample i owns the strip from its x to the next sample's x, and a
					// touch exactly on a boundary matches the lower index first. Example:
					// yLeftLength 50 and spacing 100 make x=260 select sample 2.
					if (x >= SurfviceUtils.yLeftLength&& x >= i * widthInterval + SurfviceUtils.yLeftLength && x <= (i + 1) * widthInterval+ SurfviceUtils.yLeftLength) {
					canvas.drawRect(i * widthInterval + SurfviceUtils.yLeftLength, height- SurfviceUtils.yLeftLength -(int) (max + max / 5.0)*heightInterval,i * widthInterval + SurfviceUtils.yLeftLength+ density.getRedLineThick(), getMeasuredHeight()- SurfviceUtils.yLeftLength,mPaint);//预览红色框
						// Labels whose start plus content_right would pass the right edge are
						// moved left by content_right.
						if((i * widthInterval + SurfviceUtils.yLeftLength + density.getContent_right())>(width)){
							canvas.drawText("" + timeStringsDate[i], i * widthInterval + SurfviceUtils.yLeftLength -density.getContent_right(), height - SurfviceUtils.yLeftLength -(batterysFloat[i]* heightInterval+density.getContent_dateheight()), paint1);
							canvas.drawText(""+ timeStringsHour[i], i * widthInterval + SurfviceUtils.yLeftLength -density.getContent_right(), height - SurfviceUtils.yLeftLength -(batterysFloat[i]* heightInterval+density.getContent_timeheight()), paint1);
							canvas.drawText(batterysFloat[i] + "(V)", i * widthInterval+ SurfviceUtils.yLeftLength-density.getContent_right(), height - SurfviceUtils.yLeftLength-batterysFloat[i]* heightInterval, paint1);
						}else{
							canvas.drawText("" + timeStringsDate[i], i * widthInterval + SurfviceUtils.yLeftLength, height - SurfviceUtils.yLeftLength-(batterysFloat[i]* heightInterval+density.getContent_dateheight()), paint1);
							canvas.drawText(""+timeStringsHour[i], i * widthInterval + SurfviceUtils.yLeftLength, height - SurfviceUtils.yLeftLength -(batterysFloat[i]* heightInterval+density.getContent_timeheight()), paint1);
							canvas.drawText(batterysFloat[i] + "(V)", i * widthInterval+ SurfviceUtils.yLeftLength, height - SurfviceUtils.yLeftLength-batterysFloat[i]* heightInterval, paint1);
						}
						break;
					} else {
						// A touch left of the plot area makes the first test fail at i=0, so it is
						// clamped to the first sample here.
						if(x < SurfviceUtils.yLeftLength){
							canvas.drawRect(0 * widthInterval + SurfviceUtils.yLeftLength,height - SurfviceUtils.yLeftLength -(int) (max + max / 5.0)*heightInterval,0 * widthInterval + SurfviceUtils.yLeftLength+ density.getRedLineThick(), getMeasuredHeight()- SurfviceUtils.yLeftLength,mPaint);//预览红色框
							canvas.drawText("" + timeStringsDate[0], 0 * widthInterval+ SurfviceUtils.yLeftLength, height - SurfviceUtils.yLeftLength-(batterysFloat[0]* heightInterval+density.getContent_dateheight()), paint1);
							canvas.drawText(""+ timeStringsHour[0], 0 * widthInterval+ SurfviceUtils.yLeftLength, height - SurfviceUtils.yLeftLength -  (batterysFloat[0]* heightInterval+density.getContent_timeheight()), paint1);
							canvas.drawText(batterysFloat[0] + "(V)", 0 * widthInterval+ SurfviceUtils.yLeftLength,height - SurfviceUtils.yLeftLength - batterysFloat[0]* heightInterval, paint1);
							break;
						}else if(x > (list_result.size())*widthInterval + SurfviceUtils.yLeftLength){
							i=list_result.size() - 1;
							canvas.drawRect(i * widthInterval + SurfviceUtils.yLeftLength,height - SurfviceUtils.yLeftLength -(int) (max + max / 5.0)*heightInterval,i * widthInterval + SurfviceUtils.yLeftLength+ density.getRedLineThick(), getMeasuredHeight()- SurfviceUtils.yLeftLength,mPaint);//预览红色框
							canvas.drawText("" + timeStringsDate[i], i * widthInterval + SurfviceUtils.yLeftLength -density.getContent_right(), height - SurfviceUtils.yLeftLength -(batterysFloat[i]* heightInterval+density.getContent_dateheight()), paint1);
							canvas.drawText(""+ timeStringsHour[i], i * widthInterval + SurfviceUtils.yLeftLength -density.getContent_right(), height - SurfviceUtils.yLeftLength - (batterysFloat[i]* heightInterval+density.getContent_timeheight()), paint1);
							canvas.drawText(batterysFloat[i] + "(V)", i * widthInterval + SurfviceUtils.yLeftLength-density.getContent_right(),height - SurfviceUtils.yLeftLength - batterysFloat[i]* heightInterval, paint1);
							break;
						}
					}
				}
			}
			// The canvas locked at the start must be released here, or the surface never shows the
			// frame.
			surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}
}
