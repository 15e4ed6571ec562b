// Replacement for the achartengine chart library: draws a bar chart of a dataset with its renderer:
// background and margins, axes, optional grid and numeric labels, the text labels, the bars in each
// series' colour (stacked: every series' bar at the same x, from the x axis), their values, the
// titles and a legend.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.Map;

public class BarChart {
    public enum Type {
        STACKED
    }

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer r;

    /**
     * The type is not kept, so it changes nothing here; achartengine does use it, and its DEFAULT
     * type places the series' bars side by side.
     */
    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        this.dataset = dataset;
        this.r = renderer;
    }

    public void draw(Canvas canvas, int width, int height, Paint paint) {
        paint.setAntiAlias(r.antialiasing);
        boolean titled = r.chartTitle != null && r.chartTitle.length() > 0;
        boolean yTitled = r.yTitle != null && r.yTitle.length() > 0;
        float left = r.labelsTextSize * (r.yLabels > 0 ? 3 : 1) + (yTitled ? r.axisTitleTextSize * 1.5f : 0);
        float top = titled ? r.axisTitleTextSize * 2 : r.labelsTextSize;
        float right = width - r.labelsTextSize;
        float bottom = height - r.xLabelsPadding - r.labelsTextSize * 1.5f - r.legendTextSize * 2;
        if (r.applyBackgroundColor) {
            canvas.drawColor(r.marginsColor);
            paint.setColor(r.backgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        double xSpan = r.xAxisMax - r.xAxisMin, ySpan = r.yAxisMax - r.yAxisMin;
        float xScale = (float) ((right - left) / xSpan), yScale = (float) ((bottom - top) / ySpan);

        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);
        paint.setTextSize(r.labelsTextSize);
        paint.setTextAlign(r.yLabelsAlign);
        for (int i = 0; i <= r.yLabels && r.yLabels > 0; i++) {
            double v = r.yAxisMin + ySpan * i / r.yLabels;
            float y = bottom - (float) (v - r.yAxisMin) * yScale;
            canvas.drawText(format(v), left - r.labelsTextSize / 2, y + r.labelsTextSize / 3, paint);
            if (r.showGrid) canvas.drawLine(left, y, right, y, paint);
        }
        paint.setTextAlign(r.xLabelsAlign);
        float labelY = bottom + r.xLabelsPadding + r.labelsTextSize;
        for (int i = 0; i <= r.xLabels && r.xLabels > 0; i++) {
            double v = r.xAxisMin + xSpan * i / r.xLabels;
            float x = left + (float) (v - r.xAxisMin) * xScale;
            canvas.drawText(format(v), x, labelY, paint);
            if (r.showGrid) canvas.drawLine(x, top, x, bottom, paint);
        }
        for (Map.Entry<Double, String> label : r.textLabels.entrySet()) {
            canvas.drawText(label.getValue(), left + (float) (label.getKey() - r.xAxisMin) * xScale, labelY, paint);
        }

        float legendX = left;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            SimpleSeriesRenderer sr = r.seriesRenderers.get(s);
            int n = series.getItemCount();
            float half = r.barWidth > 0 ? r.barWidth / 2 : (float) ((right - left) / Math.max(n, 1) / (1 + r.barSpacing) / 2);
            for (int i = 0; i < n; i++) {
                float x = left + (float) (series.getX(i) - r.xAxisMin) * xScale;
                float y = bottom - (float) (series.getY(i) - r.yAxisMin) * yScale;
                paint.setColor(sr.getColor());
                canvas.drawRect(new RectF(x - half, Math.min(y, bottom), x + half, bottom), paint);
                if (sr.isDisplayChartValues()) {
                    paint.setTextSize(sr.getChartValuesTextSize());
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(format(series.getY(i)), x, y - sr.getChartValuesTextSize() / 2, paint);
                }
            }
            if (sr.isShowLegendItem()) {
                float legendY = height - r.legendTextSize;
                paint.setColor(sr.getColor());
                canvas.drawRect(legendX, legendY - r.legendTextSize * 0.8f, legendX + r.legendTextSize * 0.8f, legendY, paint);
                paint.setColor(Color.GRAY);
                paint.setTextSize(r.legendTextSize);
                paint.setTextAlign(Paint.Align.LEFT);
                String title = series.getTitle();
                canvas.drawText(title, legendX + r.legendTextSize, legendY, paint);
                legendX += r.legendTextSize * 2 + paint.measureText(title);
            }
        }

        paint.setColor(Color.GRAY);
        paint.setTextSize(r.axisTitleTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        if (titled) canvas.drawText(r.chartTitle, width / 2f, r.axisTitleTextSize * 1.2f, paint);
        if (yTitled) {
            canvas.save();
            canvas.rotate(-90, r.axisTitleTextSize, (top + bottom) / 2);
            canvas.drawText(r.yTitle, r.axisTitleTextSize, (top + bottom) / 2, paint);
            canvas.restore();
        }
    }

    private static String format(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 100) / 100.0);
    }
}
