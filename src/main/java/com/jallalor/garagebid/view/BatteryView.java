/*
 * Draws a voltage-over-time line chart from a list of Voltage readings and, on touch, highlights
 * the reading under the finger. setData copies each reading's time and voltage into parallel
 * arrays, records the top value, then passes the list to the base class. drawChartImp and
 * drawTouchImp both read those arrays and derive the same pixel scale from the view's measured
 * size, so setData must receive a non-empty list before either of them draws. The vertical scale
 * runs from zero to 1.2 × max. Points are spaced evenly across the width whatever their
 * timestamps.
 */
package com.jallalor.garagebid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.jallalor.cly.sdk.bean.Voltage;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.share.Density;
import com.jallalor.mtb.utils.SurfviceUtils;

import java.util.List;

/**
 * 电压界面的波曲线图
 */
public class BatteryView extends BaseChartView<Voltage> {

    /**
     * Holds the value DateNow.getMaxValue returns for the current voltages. The vertical axis
     * spans zero to this value plus a fifth of it. When it is zero, both draw methods use a scale
     * of zero pixels per volt.
     */
    private double max = 0;

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Parallel arrays indexed like the list given to setData. They hold the full time string, the
     * part before its first space, the part after that space, and the parsed voltage.
     */
    String[] timeStrings = null;
    String[] timeStringsDate = null;
    String[] timeStringsHour = null;
    float[] batterysFloat = null;

    @Override
    public void setData(List<Voltage> list) {
        // A null or empty list leaves the previous arrays and max unchanged, but it is still
        // passed to the base class.
        if (list != null && list.size() > 0) {
            // A single reading is added a second time so there are at least two points, because
            // the draw code divides the width by length minus one. This changes the caller's own
            // list.
            if (list.size() == 1) {
                list.add(list.get(0));
            }
            timeStrings = new String[list.size()];
            timeStringsDate = new String[list.size()];
            timeStringsHour = new String[list.size()];
            batterysFloat = new float[list.size()];
            for (int i = 0; i < list.size(); i++) {
                Voltage bean = list.get(i);
                timeStrings[i] = bean.getTIME();
                // VOLTAGE must be a numeric string, otherwise Float.parseFloat throws.
                batterysFloat[i] = Float.parseFloat(bean.getVOLTAGE());
                // TIME must be a date part, a space, then a time part. Without a space, taking
                // index 1 of the split throws.
                timeStringsDate[i] = timeStrings[i].split(" ")[0];
                timeStringsHour[i] = timeStrings[i].split(" ")[1];
            }
            max = DateNow.getMaxValue(batterysFloat);
        }
        super.setData(list);
    }

    @Override
    protected void drawChartImp(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(getPaintColor());
        // The plot area is the view minus a yLeftLength margin on each side. Example: a 600 px
        // height, a 50 px margin and a max of 12.5 V give a 500 px plot and a 15 V axis top, so
        // intervalY is 500 / 15 ≈ 33.3 px per volt.
        int verticalLength = getMeasuredHeight() - (SurfviceUtils.yLeftLength) * 2;
        int transverseLength = getMeasuredWidth() - (SurfviceUtils.yLeftLength) * 2;
        float intervalY = max == 0 ? 0 : (float) ((verticalLength) * 1.0 / (max + max / 5.0));
        // Horizontal pixels between neighbouring readings. With a 700 px width, a 50 px margin and
        // five readings this is 600 / 4 = 150 px.
        float intervalX = (float) (transverseLength * 1.0 / (batterysFloat.length - 1));
        // Same value as intervalY. The line plot below uses this copy, while the touch labels use
        // intervalY directly.
        float intervalTextY = intervalY / 1;
        //画笔
        Density density = getDensity();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(density.getYsize());
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        //画图表的背景颜色
        canvas.drawColor(getBgColor());

        //平行横坐标的线
        for (int i = 0; i < density.getHorizontalLineCount(); i++) {
            //画y坐标
            paint.setColor(getResources().getColor(R.color.black));
            // Each grid step is a fifth of the axis top, cast to int before scaling. With a 15 V
            // top the labels read 0, 3, 6 and so on, and the line for 3 sits at 600 − 50 − 3 ×
            // 33.3 = 450 px. The font-metric term shifts the baseline so each label is vertically
            // centred on its grid line.
            canvas.drawText("" + (int) (i * (max + max / 5.0) / 5), SurfviceUtils.ytextplace, getMeasuredHeight() - (SurfviceUtils.yLeftLength) - (int) (i * (max + max / 5.0) / 5) * (intervalY) + ((fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent), paint);
            //横向网格线
            Paint paint2 = new Paint();
            paint2.setColor(getResources().getColor(R.color.gray));
            canvas.drawLine(SurfviceUtils.yLeftLength, getMeasuredHeight() - (SurfviceUtils.yLeftLength) - (int) (i * (max + max / 5.0) / 5) * (intervalY), getMeasuredWidth() - (SurfviceUtils.yLeftLength), getMeasuredHeight() - (SurfviceUtils.yLeftLength) - (int) (i * (max + max / 5.0) / 5) * (intervalY), paint2);
        }

        paint.setColor(getResources().getColor(R.color.line_gray));
        //画单位
        canvas.drawText("(V)", density.getxUnitleft(), density.getyUnitleft(), paint);
        //画坐标相交线
        canvas.drawLine(SurfviceUtils.yLeftLength, getMeasuredHeight() - (SurfviceUtils.yLeftLength), SurfviceUtils.yLeftLength, getMeasuredHeight() - (SurfviceUtils.yLeftLength) - (int) (5 * (max + max / 5.0) / 5) * (intervalY), paint);
        canvas.drawLine(getMeasuredWidth() - (SurfviceUtils.yLeftLength), getMeasuredHeight() - (SurfviceUtils.yLeftLength), getMeasuredWidth() - (SurfviceUtils.yLeftLength), getMeasuredHeight() - (SurfviceUtils.yLeftLength) - (int) (5 * (max + max / 5.0) / 5) * (intervalY), paint);

        paint.setColor(getResources().getColor(R.color.company_color));
        paint.setStrokeWidth(density.getContentLineThick());

        // Each reading is joined to the next by a straight segment. The last reading has no
        // successor, so it only ends the previous segment.
        for (int i = 0; i < batterysFloat.length; i++) {
            paint.setStyle(Paint.Style.STROKE);
            //前一个点
            float x = SurfviceUtils.yLeftLength + i * intervalX;
            // Screen y grows downward, so higher voltages land further above the bottom margin.
            float y = getMeasuredHeight() - (SurfviceUtils.yLeftLength) - batterysFloat[i] * (intervalTextY);
            float x1 = 0;
            float y1 = 0;
            //后一个点
            if (i != batterysFloat.length - 1) {
                x1 = SurfviceUtils.yLeftLength + (i + 1) * (intervalX);
                y1 = getMeasuredHeight() - (SurfviceUtils.yLeftLength) - batterysFloat[i + 1] * (intervalTextY);
            }
            if (i != batterysFloat.length - 1) {
                paint.setStrokeWidth(density.getContentLineThick());
                canvas.drawLine(x, y, x1, y1, paint);
            }
        }
    }


    @Override
    protected void drawTouchImp(Canvas canvas, float eventX, float eventY) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(getPaintColor());
        int verticalLength = getMeasuredHeight() - (SurfviceUtils.yLeftLength) * 2;
        int transverseLength = getMeasuredWidth() - (SurfviceUtils.yLeftLength) * 2;
        float intervalY = max == 0 ? 0 : (float) ((verticalLength) * 1.0 / (max + max / 5.0));
        float intervalX = (float) (transverseLength * 1.0 / (batterysFloat.length - 1));
        //画笔
        Density density = getDensity();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(density.getYsize());
        //红色画笔
        Paint mPaint = new Paint();
        mPaint.setColor(Color.RED);

        //黑色文字画笔
        Paint paint2 = new Paint();
        paint2.setColor(Color.BLACK);
        paint2.setTextSize(density.getTimetextsize());

        // Looks for the column under eventX. Reading i's column runs from its x to the next
        // reading's x, with both ends included, so a touch exactly on a boundary selects the lower
        // index. Example: with a 50 px margin and intervalX of 150, eventX 260 falls in [200, 350]
        // and selects reading 1.
        for (int i = 0; i < getData().size(); i++) {
            if (eventX >= SurfviceUtils.yLeftLength && (eventX >= i * intervalX + SurfviceUtils.yLeftLength && eventX <= (i + 1) * intervalX + SurfviceUtils.yLeftLength)) {
                // The red marker is a rectangle redLineThick wide, running from the axis top down
                // to the baseline at the reading's x.
                canvas.drawRect(SurfviceUtils.yLeftLength + i * intervalX, getMeasuredHeight() - (SurfviceUtils.yLeftLength) - (int) (max + max / 5.0) * (intervalY), i * intervalX + SurfviceUtils.yLeftLength + density.getRedLineThick(), getMeasuredHeight() - (SurfviceUtils.yLeftLength), mPaint);
                // If labels starting at the reading's x plus content_right would pass the right
                // edge, all three labels are shifted left by content_right.
                if (i * intervalX + SurfviceUtils.yLeftLength + density.getContent_right() > getMeasuredWidth()) {
                    // Date and hour are raised above the point by content_dateheight and
                    // content_timeheight. The voltage with its unit is drawn at the point's own
                    // height.
                    canvas.drawText("" + timeStringsDate[i], i * intervalX + SurfviceUtils.yLeftLength - density.getContent_right(), getMeasuredHeight() - (SurfviceUtils.yLeftLength) - (batterysFloat[i] * (intervalY) + density.getContent_dateheight()), paint2);
                    canvas.drawText("" + timeStringsHour[i], i * intervalX + SurfviceUtils.yLeftLength - density.getContent_right(), getMeasuredHeight() - (SurfviceUtils.yLeftLength) - (batterysFloat[i] * (intervalY) + density.getContent_timeheight()), paint2);
                    canvas.drawText(batterysFloat[i] + "(V)", i * intervalX + SurfviceUtils.yLeftLength - density.getContent_right(), getMeasuredHeight() - (SurfviceUtils.yLeftLength) - batterysFloat[i] * (intervalY), paint2);
                } else {
                    canvas.drawText("" + timeStringsDate[i], i * intervalX + SurfviceUtils.yLeftLength, getMeasuredHeight() - (SurfviceUtils.yLeftLength) - (batterysFloat[i] * (intervalY) + density.getContent_dateheight()), paint2);
                    canvas.drawText("" + timeStringsHour[i], i * intervalX + SurfviceUtils.yLeftLength, getMeasuredHeight() - (SurfviceUtils.yLeftLength) - (batterysFloat[i] * (intervalY) + density.getContent_timeheight()), paint2);
                    canvas.drawText(batterysFloat[i] + "(V)", i * intervalX + SurfviceUtils.yLeftLength, getMeasuredHeight() - (SurfviceUtils.yLeftLength) - batterysFloat[i] * (intervalY), paint2);
                }
                break;
            } else if (eventX < SurfviceUtils.yLeftLength) {
                canvas.drawRect(SurfviceUtils.yLeftLength + 0 * intervalX, getMeasuredHeight() - (SurfviceUtils.yLeftLength) - (int) (max + max / 5.0) * (intervalY), 0 * intervalX + SurfviceUtils.yLeftLength + density.getRedLineThick(), getMeasuredHeight() - (SurfviceUtils.yLeftLength), mPaint);
                canvas.drawText("" + timeStringsDate[0], 0 * intervalX + SurfviceUtils.yLeftLength, getMeasuredHeight() - (SurfviceUtils.yLeftLength) - (batterysFloat[0] * (intervalY) + density.getContent_dateheight()), paint2);
                canvas.drawText("" + timeStringsHour[0], 0 * intervalX + SurfviceUtils.yLeftLength, getMeasuredHeight() - (SurfviceUtils.yLeftLength) - (batterysFloat[0] * (intervalY) + density.getContent_timeheight()), paint2);
                canvas.drawText(batterysFloat[0] + "(V)", 0 * intervalX + SurfviceUtils.yLeftLength, getMeasuredHeight() - (SurfviceUtils.yLeftLength) - batterysFloat[0] * (intervalY), paint2);
                break;
            } else if (eventX > getData().size() * intervalX + SurfviceUtils.yLeftLength) {
                int i2 = getData().size() - 1;
                canvas.drawRect(SurfviceUtils.yLeftLength + i2 * intervalX, getMeasuredHeight() - (SurfviceUtils.yLeftLength) - (int) (max + max / 5.0) * (intervalY), i2 * intervalX + SurfviceUtils.yLeftLength + density.getRedLineThick(), getMeasuredHeight() - (SurfviceUtils.yLeftLength), mPaint);
                canvas.drawText("" + timeStringsDate[i2], i2 * intervalX + SurfviceUtils.yLeftLength - density.getContent_right(), getMeasuredHeight() - (SurfviceUtils.yLeftLength) - (batterysFloat[i2] * (intervalY) + density.getContent_dateheight()), paint2);
                canvas.drawText("" + timeStringsHour[i2], i2 * intervalX + SurfviceUtils.yLeftLength - density.getContent_right(), getMeasuredHeight() - (SurfviceUtils.yLeftLength) - (batterysFloat[i2] * (intervalY) + density.getContent_timeheight()), paint2);
                canvas.drawText(batterysFloat[i2] + "(V)", i2 * intervalX + SurfviceUtils.yLeftLength - density.getContent_right(), getMeasuredHeight() - (SurfviceUtils.yLeftLength) - batterysFloat[i2] * (intervalY), paint2);
                break;
            }
        }
    }
}
