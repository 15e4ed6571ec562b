// Replacement for the achartengine chart library: how an x/y chart is drawn; keeps the values it is
// given (titles, text sizes, axis ranges, labels, bar sizes, colours) for the chart to read.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XYMultipleSeriesRenderer {
    public final List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<>();
    public final Map<Double, String> textLabels = new LinkedHashMap<>();
    public String chartTitle = "", yTitle = "";
    public float labelsTextSize = 10, axisTitleTextSize = 12, legendTextSize = 12, xLabelsPadding, barWidth;
    /**
     * In this stub each axis range starts at 0 to 1 until it is set, unlike achartengine, whose
     * renderer leaves the limits unset so the chart fits each axis to the data.
     */
    public double xAxisMin, xAxisMax = 1, yAxisMin, yAxisMax = 1, barSpacing;
    public double[] panLimits;
    public int xLabels = 5, yLabels = 5;
    public boolean zoomX = true, zoomY = true, panX = true, panY = true, showGrid, antialiasing = true, applyBackgroundColor;
    public Paint.Align xLabelsAlign = Paint.Align.CENTER, yLabelsAlign = Paint.Align.CENTER;
    public int marginsColor, backgroundColor = Color.BLACK;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public void setChartTitle(String title) {
        chartTitle = title;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public void setAxisTitleTextSize(float size) {
        axisTitleTextSize = size;
    }

    public void setLegendTextSize(float size) {
        legendTextSize = size;
    }

    public void setPanLimits(double[] limits) {
        panLimits = limits;
    }

    public void setXLabels(int count) {
        xLabels = count;
    }

    public void setYLabels(int count) {
        yLabels = count;
    }

    public void addTextLabel(double x, String text) {
        textLabels.put(x, text);
    }

    public void setBarSpacing(double spacing) {
        barSpacing = spacing;
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public void setXAxisMin(double min) {
        xAxisMin = min;
    }

    public void setXAxisMax(double max) {
        xAxisMax = max;
    }

    public void setYAxisMin(double min) {
        yAxisMin = min;
    }

    public void setYAxisMax(double max) {
        yAxisMax = max;
    }

    public void setZoomEnabled(boolean x, boolean y) {
        zoomX = x;
        zoomY = y;
    }

    public void setPanEnabled(boolean x, boolean y) {
        panX = x;
        panY = y;
    }

    public void setShowGrid(boolean show) {
        showGrid = show;
    }

    public void setXLabelsAlign(Paint.Align align) {
        xLabelsAlign = align;
    }

    public void setYLabelsAlign(Paint.Align align) {
        yLabelsAlign = align;
    }

    public void setXLabelsPadding(float padding) {
        xLabelsPadding = padding;
    }

    public void setAntialiasing(boolean antialiasing) {
        this.antialiasing = antialiasing;
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }
}
