// Replacement for the achartengine chart library: how one series is drawn (colour, value texts).
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {
    private int color = Color.BLUE;
    private boolean displayChartValues;
    private float chartValuesTextSize = 10;
    /**
     * This stub has no setter, so every series shows in the legend; achartengine's renderer offers
     * setShowLegendItem.
     */
    private boolean showLegendItem = true;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setDisplayChartValues(boolean display) {
        displayChartValues = display;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public void setChartValuesTextSize(float size) {
        chartValuesTextSize = size;
    }

    public float getChartValuesTextSize() {
        return chartValuesTextSize;
    }

    public boolean isShowLegendItem() {
        return showLegendItem;
    }
}
