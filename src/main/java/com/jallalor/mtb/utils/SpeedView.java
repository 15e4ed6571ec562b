/*
 * Draws a line chart of speed samples onto a SurfaceView, and on touch redraws it with a red
 * marker and the speed of the touched sample. The constructor turns each map's SPEED entry into a
 * float array and takes its maximum, which sets a vertical scale of 1.2 × max split into fifths.
 * surfaceCreated triggers the first plain draw. Each touch stores its point in the static x and y
 * and triggers a redraw with the marker. All drawing lives in MyThread.start, which overrides
 * Thread.start, so it runs on the calling thread and no new thread is created; margins come from
 * SurfviceUtils and sizes from Density.
 */
package com.jallalor.mtb.utils;

import android.content.Context;
import android.graphics.Canvas;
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

public class SpeedView extends SurfaceView {
    private final static String TAG = "SpeedView";
    // 速度数据
    float[] batterysFloat = null;
    // 最大速度
    private double max = 0;
    /**
     * Last touch point, written by onTouchEvent and read by the marker drawing; because it is
     * static, every SpeedView instance shares it.
     */
    public static float y = 0, x = 0;
    private List<Map<String, Object>> list_result;
    private Density density;
    /**
     * Draw helper for touch redraws with the marker, made on the first touch and reused for every
     * later one.
     */
    private MyThread myThread = null;
    /**
     * Draw helper for the plain chart, made anew each time the surface is created.
     */
    private MyThread myThread1 = null;
    // 通过SurfaceView来获取SurfaceHolder
    private SurfaceHolder surfaceHolder = getHolder();

    public SpeedView(Context context, AttributeSet attrs,
                     List<Map<String, Object>> todoDates) {
        super(context, attrs);
        density = new Density(context);
        this.list_result = todoDates;
        batterysFloat = new float[list_result.size()];
        for (int i = 0; i < list_result.size(); i++) {
            batterysFloat[i] = Float.parseFloat(list_result.get(i).get("SPEED")
                    .toString());
        }
        // The maximum drives every vertical scale below; a maximum of 0 makes the height step 0,
        // flattening the chart onto the baseline.
        max = DateNow.getMaxValue(batterysFloat);
        // Drawing needs a live surface, so the first draw waits for surfaceCreated instead of
        // running in the constructor.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                myThread1.interrupt();
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Index 0 means the chart is drawn without the touch marker.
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
        // The point is stored before drawing because the marker code reads these statics.
        y = event.getY();
        x = event.getX();
        if (list_result != null) {
            try {
                // One helper can be reused because its start only draws and may be called any
                // number of times.
                if (myThread == null) {
                    myThread = new MyThread(1);
                }
                myThread.start();
            } catch (Exception ee) {

            }
        }
        // Consuming the event keeps move events coming, so the marker follows the finger with one
        // redraw per event.
        return true;
    }

    /**
     * ci selects the mode: 0 draws only the chart, and any other value also draws the touch
     * marker.
     */
    class MyThread extends Thread {
        private int ci;

        public MyThread(int index) {
            ci = index;
        }

        // 直接在调用线程中绘制；ci不为0时额外绘制触摸位置的标记
        public void start() {
            // The canvas stays locked until unlockCanvasAndPost at the end, which posts the whole
            // frame at once.
            Canvas canvas = surfaceHolder.lockCanvas();
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            // 画背景颜色
            canvas.drawColor(getResources().getColor(R.color.background));
            // 得到控件的实际高度
            int height = getMeasuredHeight();
            int width = getMeasuredWidth();

            // Pixel scales. Height step: (height - 2*yLeftLength) / (max*1.2), e.g. (650-100)/120
            // ≈ 4.58 px per km/h. Width step: (width - 2*yLeftLength) / (samples - 1). One sample
            // uses a divisor of 1, and a max of 0 gives a height step of 0.
            paint.setColor(getResources().getColor(R.color.line_gray));
            // y轴一个单位的距离
            float heightInterval = max == 0 ? 0 : (float) ((height - SurfviceUtils.yLeftLength * 2) * 1.0 / (max + max / 5));
            // x轴一个单位的距离
            float widthInterval = (float) ((width - SurfviceUtils.yLeftLength * 2) * 1.0 / Math.max(1, batterysFloat.length - 1));
            // Equal to heightInterval; the data line uses this name and the marker labels use
            // heightInterval, so both land at the same height.
            float smallHeightInterval = heightInterval / 1;
            paint.setTextAlign(Paint.Align.CENTER);
            // 画数字
            paint.setTextSize(density.getYsize());
            // The font metrics centre each label vertically on its grid line: adding half the text
            // height and then subtracting descent puts the text's middle exactly at the line's y.
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Grid steps are fifths of 1.2 × max, truncated to int for both the label and the line
            // position. With max 100 the labels are 0, 24, 48, 72, 96, and 120 at the top if
            // Density asks for six lines.
            for (int i = 0; i < density.getHorizontalLineCount(); i++) {
                paint.setColor(getResources().getColor(R.color.black));
                canvas.drawText("" + (int) (i * (max + max / 5) / 5),// 显示的数字
                        SurfviceUtils.ytextplace,// 设置相对位置
                        (float) height - SurfviceUtils.yLeftLength
                                - (int) (i * (max + max / 5) / 5)
                                * heightInterval
                                + (fontMetrics.descent - fontMetrics.ascent)
                                / 2 - fontMetrics.descent, paint);
                Paint paint1 = new Paint();
                paint1.setColor(getResources().getColor(R.color.gray));
                // A fresh Paint keeps the grid lines independent of the label paint's settings.
                canvas.drawLine(
                        SurfviceUtils.yLeftLength,
                        (float) height - SurfviceUtils.yLeftLength
                                - (int) (i * (max + max / 5) / 5)
                                * heightInterval,
                        width - SurfviceUtils.yLeftLength,
                        (float) height - SurfviceUtils.yLeftLength
                                - (int) (i * (max + max / 5) / 5)
                                * heightInterval,
                        paint1);
            }
            paint.setColor(getResources().getColor(R.color.line_gray));
            canvas.drawText("(Km/H)", density.getxUnitleft(), density.getyUnitleft(), paint);

            // 画y轴

            canvas.drawLine(SurfviceUtils.yLeftLength, (float) height
                            - SurfviceUtils.yLeftLength,
                    SurfviceUtils.yLeftLength, (float) height
                            - SurfviceUtils.yLeftLength
                            - (int) (5 * (max + max / 5) / 5) * heightInterval,
                    paint);
            // Right border, mirroring the left axis just above. Both rise (int)(1.2 × max) steps,
            // to the same top as the highest label: about 120 × 4.58 ≈ 550 px with the numbers
            // above.
            canvas.drawLine(width - SurfviceUtils.yLeftLength, (float) height
                            - SurfviceUtils.yLeftLength, width
                            - SurfviceUtils.yLeftLength,
                    (float) height
                            - SurfviceUtils.yLeftLength
                            - (int) (5 * (max + max / 5) / 5) * heightInterval,
                    paint);
            // From here the paint switches to the content colour and Density's line thickness for
            // the speed curve.
            paint.setColor(getResources().getColor(R.color.company_color));
            paint.setStrokeWidth(density.getContentLineThick());
            // 画图形
            for (int i = 0; i < batterysFloat.length; i++) {
                paint.setStyle(Paint.Style.STROKE);
                // Sample i sits i width steps right of the left margin and speed × step above the
                // bottom margin. This local x hides the static touch x only inside this loop.
                float x = SurfviceUtils.yLeftLength + (i) * widthInterval;
                float stopY = (float) height - SurfviceUtils.yLeftLength
                        - batterysFloat[i] * smallHeightInterval;
                float x2 = 0;
                float stopY2 = 0;
                // Each sample is joined to the next one, so the last sample has no segment of its
                // own and a single sample draws no line.
                if (i != batterysFloat.length - 1) {
                    x2 = SurfviceUtils.yLeftLength + (i + 1) * widthInterval;
                    stopY2 = (float) height - SurfviceUtils.yLeftLength
                            - batterysFloat[i + 1] * smallHeightInterval;
                }
                if (i != batterysFloat.length - 1) {
                    paint.setStrokeWidth(density.getContentLineThick());
                    canvas.drawLine(x, stopY, x2, stopY2, paint);
                }
            }
            // Finds the first sample slot containing the touch x. It draws a red bar of Density's
            // red line width from the plot top down to the bottom margin, plus the sample's speed
            // at the data point's height.
            if (ci != 0) {
                Paint mPaint = new Paint();
                mPaint.setColor(android.graphics.Color.RED);
                Paint cPaint = new Paint();
                cPaint.setColor(android.graphics.Color.BLACK);
                cPaint.setTextSize(density.getTimetextsize());
                for (int i = 0; i < list_result.size(); i++) {

                    // Slot i spans from sample i to sample i+1 with both ends included, so a touch
                    // on a boundary picks the left sample. For example, width 720 with 11 samples
                    // gives a step of 62, and touch x 200 lies in 174–236, so i = 2.
                    if (x >= SurfviceUtils.yLeftLength
                            && (x >= i * widthInterval
                            + SurfviceUtils.yLeftLength && x <= (i + 1)
                            * widthInterval
                            + SurfviceUtils.yLeftLength)) {
                        canvas.drawRect(i * widthInterval
                                        + SurfviceUtils.yLeftLength,
                                (float) (height
                                        - SurfviceUtils.yLeftLength
                                        - (int) (max + max / 5)
                                        * heightInterval),
                                i * widthInterval
                                        + SurfviceUtils.yLeftLength
                                        + density.getRedLineThick(),
                                getMeasuredHeight()
                                        - SurfviceUtils.yLeftLength, mPaint);
                        // When the label would run past the right edge, it is drawn Density's
                        // content_right offset further left.
                        if (i * widthInterval + SurfviceUtils.yLeftLength
                                + density.getContent_right() > width) {
                            // 显示速度
                            canvas.drawText((batterysFloat[i]) + "(Km/H)",
                                    (float) i * widthInterval
                                            + SurfviceUtils.yLeftLength
                                            - density.getContent_right(),
                                    (float) height
                                            - SurfviceUtils.yLeftLength
                                            - batterysFloat[i] * heightInterval,
                                    cPaint);
                        } else {
                            // 显示速度
                            canvas.drawText((batterysFloat[i]) + "(Km/H)",
                                    (float) i * widthInterval
                                            + SurfviceUtils.yLeftLength,
                                    (float) height
                                            - SurfviceUtils.yLeftLength
                                            - batterysFloat[i] * heightInterval,
                                    cPaint);
                        }
                        // The loop stops after the first match so only one marker is drawn.
                        break;
                    } else if (x < SurfviceUtils.yLeftLength) {
                        // A touch left of the plot is caught on the first pass and marks sample 0.
                        canvas.drawRect(
                                0 * widthInterval + SurfviceUtils.yLeftLength,
                                (float) (height
                                        - SurfviceUtils.yLeftLength
                                        - (int) (max + max / 5)
                                        * heightInterval),
                                (0 * widthInterval + SurfviceUtils.yLeftLength)
                                        + density.getRedLineThick(),
                                getMeasuredHeight()
                                        - SurfviceUtils.yLeftLength, mPaint);
                        canvas.drawText(
                                (batterysFloat[0]) + "(Km/H)",
                                (float) 0
                                        * widthInterval
                                        + SurfviceUtils.yLeftLength,
                                (float) height
                                        - SurfviceUtils.yLeftLength
                                        - batterysFloat[0] * heightInterval,
                                cPaint);
                        break;
                    } else if (x > list_result.size() * widthInterval
                            + SurfviceUtils.yLeftLength) {
                        // Beyond the last slot the marker clamps to the last sample, and its label
                        // is always shifted left because it sits at the right edge.
                        int temp1 = list_result.size() - 1;
                        canvas.drawRect(
                                temp1 * widthInterval
                                        + SurfviceUtils.yLeftLength,
                                (float) (height
                                        - SurfviceUtils.yLeftLength
                                        - (int) (max + max / 5)
                                        * heightInterval),
                                temp1
                                        * widthInterval
                                        + SurfviceUtils.yLeftLength
                                        + density.getRedLineThick(),
                                getMeasuredHeight()
                                        - SurfviceUtils.yLeftLength, mPaint);
                        canvas.drawText(
                                (batterysFloat[temp1]) + "(Km/H)",
                                (float) temp1
                                        * widthInterval
                                        + SurfviceUtils.yLeftLength
                                        - density.getContent_right(),
                                (float) height
                                        - SurfviceUtils.yLeftLength
                                        - batterysFloat[temp1]
                                        * heightInterval, cPaint);
                        break;
                    }
                }
            }
            // Posting releases the lock taken at the start and shows the frame.
            surfaceHolder.unlockCanvasAndPost(canvas);// 解锁
        }
    }
}
