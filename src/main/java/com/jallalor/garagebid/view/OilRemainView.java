/*
 * Plots a series of OIL readings as a line chart of fuel volume in litres. On touch, it marks the
 * reading under the finger with a red bar and its date, hour and volume. setData parses each
 * reading once into parallel arrays and a maximum, which both drawing methods read. So setData
 * with a non-empty list must run before either draw method, or oilsFloat is still null. Both draw
 * methods derive the same scale from the measured size: a vertical range of max plus a fifth is
 * mapped onto the height inside a yLeftLength margin, and the plot width is split evenly between
 * consecutive readings.
 */
package com.jallalor.garagebid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.util.AttributeSet;

import com.jallalor.cly.sdk.bean.OIL;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.share.Density;
import com.jallalor.mtb.utils.SurfviceUtils;

import java.util.List;

public class OilRemainView extends BaseChartView<OIL> {
	/**
	 * Scale reference taken from DateNow.getMaxValue over the parsed volumes. It stays 0 until
	 * setData receives data, and 0 makes both drawing methods use a zero baseHeight, so every
	 * point sits on the baseline.
	 */
	private double max = 0;
	String[] timeStrings = null;
	String[] oilsStrings = null;
	/**
	 * Date and hour parts of each TIME string, split at a space into timeStringsDate and
	 * timeStringsHour; drawTouchImp shows them as two label lines.
	 */
	String[] timeStringsDate = null;
	String[] timeStringsHour = null;
	/**
	 * Parsed volumes, index-aligned with the string arrays and with getData(), so the touch code
	 * can address all of them with the same index.
	 */
	float[] oilsFloat = null;

	public OilRemainView(Context context) {
		super(context);
	}

	public OilRemainView(Context context, AttributeSet ats) {
		super(context, ats);
	}

	@Override
	public void setData(List<OIL> listData) {
		// A null or empty list leaves the arrays and max as an earlier call set them, while
		// super.setData still receives the list.
		if (listData != null && listData.size() > 0) {
			timeStrings = new String[listData.size()];
			oilsStrings = new String[listData.size()];
			oilsFloat = new float[listData.size()];
			timeStringsDate = new String[listData.size()];
			timeStringsHour = new String[listData.size()];
			for (int i = 0; i < listData.size(); i++) {
				OIL oil = (OIL) listData.get(i);
				timeStrings[i] = oil.getTIME();

				// Each TIME must contain a space, since index 1 of the split is read. A value
				// without one throws ArrayIndexOutOfBoundsException, and any pieces after the
				// second are dropped.
				timeStringsDate[i] = timeStrings[i].split(" ")[0];
				timeStringsHour[i] = timeStrings[i].split(" ")[1];
				oilsStrings[i] = oil.getOIL();

				// Float.parseFloat throws NumberFormatException for a non-numeric OIL string and
				// NullPointerException for null, so one bad reading aborts the whole call before
				// max is set.
				oilsFloat[i] = Float.parseFloat(oil.getOIL());

			}
			max = DateNow.getMaxValue(oilsFloat);
		}

		super.setData(listData);

	}

	@Override
	protected void drawChartImp(Canvas canvas) {

		Density density = getDensity();
		Paint p = new Paint();
		p.setStyle(Style.FILL);
		p.setAntiAlias(true);
		p.setColor(getPaintColor());
		p.setTextAlign(Align.CENTER);
		p.setTextSize(density.getYsize());
		FontMetrics fontMetrics = p.getFontMetrics();
		int viewHeight = this.getMeasuredHeight();
		int viewWidth = this.getMeasuredWidth();
		// Pixels per litre: the inner height divided by max * 1.2, which leaves the top fifth of
		// the range above the highest point. For example, an inner height of 480 with max 100
		// gives 480 / 120 = 4 px per litre.
		float baseHeight = max == 0 ? 0 : (float) ((viewHeight - SurfviceUtils.yLeftLength * 2) * 1.0 / (max + max / 5));
		// Horizontal step between readings: n readings span n - 1 gaps across the inner width, so
		// 5 readings over 400 px give 100 px per step. Math.max(1, ...) avoids dividing by zero or
		// a negative count when there are one or no readings.
		float singleWidth = (float) ((viewWidth - SurfviceUtils.yLeftLength * 2) * 1.0 / Math.max(1, oilsFloat.length - 1));
		// Same value as baseHeight, kept under a separate name for placing data points.
		float jbt_line_chart_redLinePosiy = (float) (baseHeight / 1);
		canvas.drawColor(getBgColor());
		for (int i = 0; i < density.getHorizontalLineCount(); i++) {
			p.setColor(getResources().getColor(R.color.black));
			// Each grid level is a fifth of max * 1.2, truncated to int, and both the label and
			// its line sit at that truncated value. With max 100 and i = 0..5, the levels are 0,
			// 24, 48, 72, 96 and 120. The font-metric term shifts the baseline so the text is
			// vertically centred on the line.
			canvas.drawText(((int) ((max + max / 5) * i / 5)) + "",
					(float) (SurfviceUtils.ytextplace),
					(viewHeight - SurfviceUtils.yLeftLength)
							- (int) ((max + max / 5) * i / 5) * baseHeight
							+ (fontMetrics.descent - fontMetrics.ascent) / 2
							- fontMetrics.descent, p);
			Paint myPaint = new Paint();
			myPaint.setColor(getResources().getColor(R.color.gray));
			canvas.drawLine((float) SurfviceUtils.yLeftLength,
					(float) (viewHeight - SurfviceUtils.yLeftLength)
							- (int) ((max + max / 5) * i / 5) * baseHeight,
					(float) (viewWidth - SurfviceUtils.yLeftLength),
					(float) (viewHeight - SurfviceUtils.yLeftLength)
							- (int) ((max + max / 5) * i / 5) * baseHeight,
					myPaint);
		}
		p.setColor(getResources().getColor(R.color.line_gray));
		// 绘制Y轴单位
		canvas.drawText("(L)", density.getxUnitleft(), density.getyUnitleft(),
				p);

		// 绘制Y轴
		canvas.drawLine(
				(float) SurfviceUtils.yLeftLength,
				(float) (viewHeight - SurfviceUtils.yLeftLength),
				(float) SurfviceUtils.yLeftLength,
				(float) (viewHeight - SurfviceUtils.yLeftLength)
						- (int) (5 * (max + max / 5) / 5) * baseHeight, p);
		// The right-hand axis mirrors the left one at the inner right edge and reaches the same
		// top level, (int)(max * 1.2) litres above the baseline.
		canvas.drawLine((float) (viewWidth - SurfviceUtils.yLeftLength),
				(float) (viewHeight - SurfviceUtils.yLeftLength),
				(float) (viewWidth - SurfviceUtils.yLeftLength),
				(float) (viewHeight - SurfviceUtils.yLeftLength)
						- (int) (5 * (max + max / 5) / 5) * baseHeight, p);
		p.setColor(getResources().getColor(R.color.company_color));
		p.setStrokeWidth(density.getContentLineThick());
		// Draws the segment from reading i to i + 1 for every reading but the last, so a single
		// reading draws nothing. Each y is the baseline minus volume times the scale.
		for (int i = 0; i < oilsFloat.length; i++) {
			p.setStyle(Style.STROKE);
			// 绘制油量
			float xC = SurfviceUtils.yLeftLength + i * singleWidth;// 来确定X坐标
			float yC = (float) (viewHeight - SurfviceUtils.yLeftLength)
					- oilsFloat[i] * jbt_line_chart_redLinePosiy;
			float xC_1 = 0;
			float yC_1 = 0;
			if (i != oilsFloat.length - 1) {
				xC_1 = SurfviceUtils.yLeftLength + (i + 1) * singleWidth;
				yC_1 = (float) (viewHeight - SurfviceUtils.yLeftLength)
						- oilsFloat[i + 1] * jbt_line_chart_redLinePosiy;
			}
			if (i != oilsFloat.length - 1) {
				p.setStrokeWidth(density.getContentLineThick());
				canvas.drawLine(xC, yC, xC_1, yC_1, p);
			}

		}

	}

	/**
	 * x and y are the touch position, and only x is used. The method uses the same scale as
	 * drawChartImp and marks at most one reading per call, because each branch below ends with
	 * break.
	 */
	@Override
	protected void drawTouchImp(Canvas canvas, float x, float y) {
		Density density = getDensity();

		Paint p = new Paint();
		p.setStyle(Style.FILL);
		p.setAntiAlias(true);
		p.setColor(getPaintColor());
		p.setTextAlign(Align.CENTER);
		p.setTextSize(density.getYsize());
		int viewHeight = this.getMeasuredHeight();
		int viewWidth = this.getMeasuredWidth();
		float baseHeight = max == 0 ? 0 : (float) ((viewHeight - SurfviceUtils.yLeftLength * 2) * 1.0 / (max + max / 5));
		float singleWidth = (float) ((viewWidth - SurfviceUtils.yLeftLength * 2) * 1.0 / Math.max(1, oilsFloat.length - 1));

		float jbt_line_chart_redLinePosiy = (float) (baseHeight / 1);
		Paint redLinePaint = new Paint();
		redLinePaint.setColor(Color.RED);
		Paint jbt_txt_chart_score = new Paint();
		jbt_txt_chart_score.setColor(Color.BLACK);
		jbt_txt_chart_score.setTextSize(density.getTimetextsize());
		// Loops over getData() rather than oilsFloat, so the two must have the same length, which
		// setData ensures for a non-empty list.
		for (int i = 0; i < this.getData().size(); i++) {
			// Picks reading i when x lies between its point and the next one. Because the loop
			// stops at the first match, a touch exactly on a boundary selects the left reading.
			// Assuming a 50 px margin and a 100 px step, x = 260 falls in 250..350 and selects i =
			// 2, while x = 250 selects i = 1.
			if (x >= SurfviceUtils.yLeftLength
					&& x >= i * singleWidth + SurfviceUtils.yLeftLength
					&& x <= (i + 1) * singleWidth + SurfviceUtils.yLeftLength) {
				// Red bar, getRedLineThick wide, running from the baseline up to the truncated top
				// of the range and starting at the reading's x.
				canvas.drawRect(
						SurfviceUtils.yLeftLength + i * singleWidth,
						(float) (viewHeight - SurfviceUtils.yLeftLength)
								- (int) (max + max / 5) * baseHeight,
						(float) (i * singleWidth + SurfviceUtils.yLeftLength)
								+ density.getRedLineThick(),
						(float) (viewHeight - SurfviceUtils.yLeftLength),
						redLinePaint);
				// If labels starting at the point would reach past the right edge by
				// getContent_right, all three labels are drawn getContent_right further left
				// instead.
				if (((float) (i * singleWidth + SurfviceUtils.yLeftLength + density
						.getContent_right())) > viewWidth) {

					// Date, hour and volume are stacked above the point: the date is raised by
					// getContent_dateheight, the hour by getContent_timeheight, and the volume
					// sits at the point itself.
					canvas.drawText("" + timeStringsDate[i],
							(float) (i * singleWidth
									+ SurfviceUtils.yLeftLength - density
										.getContent_right()),
							(float) (viewHeight - SurfviceUtils.yLeftLength)
									- (oilsFloat[i]
											* jbt_line_chart_redLinePosiy + density
											.getContent_dateheight()),
							jbt_txt_chart_score);
					canvas.drawText("" + timeStringsHour[i],
							(float) (i * singleWidth
									+ SurfviceUtils.yLeftLength - density
										.getContent_right()),
							(float) (viewHeight - SurfviceUtils.yLeftLength)
									- (oilsFloat[i]
											* jbt_line_chart_redLinePosiy + density
											.getContent_timeheight()),
							jbt_txt_chart_score);
					canvas.drawText(oilsStrings[i] + "(L)",
							(float) ((float) (i * singleWidth
									+ SurfviceUtils.yLeftLength - density
										.getContent_right())),
							(float) (viewHeight - SurfviceUtils.yLeftLength)
									- oilsFloat[i]
											* jbt_line_chart_redLinePosiy,
							jbt_txt_chart_score);

				} else {
					canvas.drawText("" + timeStringsDate[i],
							(float) (i * singleWidth + SurfviceUtils.yLeftLength),
							(float) (viewHeight - SurfviceUtils.yLeftLength)
									- (oilsFloat[i]
											* jbt_line_chart_redLinePosiy + density
											.getContent_dateheight()),
							jbt_txt_chart_score);
					canvas.drawText("" + timeStringsHour[i],
							(float) (i * singleWidth + SurfviceUtils.yLeftLength),
							(float) (viewHeight - SurfviceUtils.yLeftLength)
									- (oilsFloat[i]
											* jbt_line_chart_redLinePosiy + density
											.getContent_timeheight()),
							jbt_txt_chart_score);
					canvas.drawText(oilsStrings[i] + "(L)",
							(float) (i * singleWidth + SurfviceUtils.yLeftLength),
							(float) (viewHeight - SurfviceUtils.yLeftLength)
									- oilsFloat[i]
											* jbt_line_chart_redLinePosiy,
							jbt_txt_chart_score);
				}
				break;
			} else if (x < SurfviceUtils.yLeftLength) {

				// Reached on the first iteration when x is left of the inner area, since the first
				// condition needs x >= yLeftLength; it marks the first reading.
				canvas.drawRect(
						SurfviceUtils.yLeftLength + 0 * singleWidth,
						(viewHeight - SurfviceUtils.yLeftLength)
								- (int) (max + max / 5) * baseHeight,
						(0 * singleWidth + SurfviceUtils.yLeftLength)
								+ density.getRedLineThick(),
						(float) (this.getMeasuredHeight() - SurfviceUtils.yLeftLength),
						redLinePaint);
				canvas.drawText(
						"" + timeStringsDate[0],
						(float) (0 * singleWidth + SurfviceUtils.yLeftLength),
						(float) (viewHeight - SurfviceUtils.yLeftLength)
								- (oilsFloat[0] * jbt_line_chart_redLinePosiy + density
										.getContent_dateheight()),
						jbt_txt_chart_score);
				canvas.drawText("" + timeStringsHour[0],
						(float) (0 * singleWidth + SurfviceUtils.yLeftLength),
						(float) (viewHeight - SurfviceUtils.yLeftLength)
								- (oilsFloat[0] * jbt_line_chart_redLinePosiy + density
										.getContent_timeheight()),
						jbt_txt_chart_score);
				canvas.drawText(oilsStrings[0] + "(L)",
						(float) ((float) (0 * singleWidth + SurfviceUtils.yLeftLength)),
						(float) (viewHeight - SurfviceUtils.yLeftLength)
								- oilsFloat[0] * jbt_line_chart_redLinePosiy,
						jbt_txt_chart_score);

				break;

			} else if (x > this.getData().size() * singleWidth
					+ SurfviceUtils.yLeftLength) {

				// Reached on the first iteration when x lies beyond n steps from the margin; it
				// marks the last reading, with its labels always shifted left by getContent_right.
				canvas.drawRect(
						SurfviceUtils.yLeftLength
								+ (this.getData().size() - 1) * singleWidth,
						(viewHeight - SurfviceUtils.yLeftLength)
								- (int) (max + max / 5) * baseHeight,
						((this.getData().size() - 1) * singleWidth + SurfviceUtils.yLeftLength)
								+ density.getRedLineThick(),
						(float) (this.getMeasuredHeight() - SurfviceUtils.yLeftLength),
						redLinePaint);
				canvas.drawText("" + timeStringsDate[(this.getData().size() - 1)],
						(float) ((this.getData().size() - 1) * singleWidth
								+ SurfviceUtils.yLeftLength - density
									.getContent_right()),
						(float) (viewHeight - SurfviceUtils.yLeftLength)
								- (oilsFloat[(this.getData().size() - 1)]
										* jbt_line_chart_redLinePosiy + density
										.getContent_dateheight()),
						jbt_txt_chart_score);
				canvas.drawText("" + timeStringsHour[(this.getData().size() - 1)],
						(float) ((this.getData().size() - 1) * singleWidth
								+ SurfviceUtils.yLeftLength - density
									.getContent_right()),
						(float) (viewHeight - SurfviceUtils.yLeftLength)
								- (oilsFloat[(this.getData().size() - 1)]
										* jbt_line_chart_redLinePosiy + density
										.getContent_timeheight()),
						jbt_txt_chart_score);
				canvas.drawText(
						oilsStrings[(this.getData().size() - 1)] + "(L)",
						(float) ((float) ((this.getData().size() - 1) * singleWidth
								+ SurfviceUtils.yLeftLength - (float) density.getContent_right())),
						(float) (viewHeight - SurfviceUtils.yLeftLength)
								- oilsFloat[(this.getData().size() - 1)]
										* jbt_line_chart_redLinePosiy,
						jbt_txt_chart_score);

				break;
			}
		}
	}

}
