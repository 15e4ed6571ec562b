/*
 * Builds achartengine renderer and dataset objects for a single-series bar chart. The constructor
 * keeps the titles, bar counts and maximum, and reads the default display once. getRenderer
 * configures one series renderer and passes the multiple renderer to RendererSet, which sizes text
 * and bars from the display width. GetDataset copies the values into a category series.
 */
package com.jallalor.mtb.utils;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class BarChart {

	public String ChartTitle, YTitle;
	/**
	 * Number of labels and values read from the arrays; tl and val must hold at least BarNum
	 * entries or indexing throws.
	 */
	public int BarNum;
	public Context context;
	/**
	 * Visible bar count; it sets the X axis end at count + 1 and the bar width.
	 */
	public int count;
	public int YValueMax;// 最大值
	public WindowManager manager;
	public Display display;
	public DisplayMetrics metrics;

	public BarChart(String chartTitle, String yTitle, int barNum, int YvalueMax,
			Context context, int _count) {
		ChartTitle = chartTitle;
		YTitle = yTitle;
		BarNum = barNum;
		YValueMax = YvalueMax;
		this.context = context;
		this.count = _count;
		metrics = new DisplayMetrics();
		manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = manager.getDefaultDisplay();
		Log.i("=========================", "==========分辨率宽============" + display.getWidth()+"=====");
		Log.i("=========================", "==========分辨率高============" + display.getHeight());
	}

	public XYMultipleSeriesRenderer getRenderer(int seriesnum, int[] rdcolor,
			String[] textlable, float[] data) {
		XYMultipleSeriesRenderer dd = new XYMultipleSeriesRenderer();
		SimpleSeriesRenderer rd = new SimpleSeriesRenderer();
		// The same renderer is recoloured on every pass, so only rdcolor[seriesnum - 1] remains.
		// With seriesnum 0 the colour keeps its default, and rdcolor needs at least seriesnum
		// entries.
		for (int p = 0; p < seriesnum; p++) {
			rd.setColor(rdcolor[p]);
			rd.setDisplayChartValues(true);// 显示数值
			rd.isShowLegendItem();
		}

		// Integer division by screen width, for example 1080 / 30 = 36.
		rd.setChartValuesTextSize(display.getWidth() / 30);
		dd.addSeriesRenderer(rd); // add single renderto multiple renderer
		RendererSet(dd, textlable);
		return dd;
	}

	public void RendererSet(XYMultipleSeriesRenderer rd, String[] tl) {
		rd.setChartTitle(ChartTitle);// 标题
		rd.setLabelsTextSize(display.getWidth()/30); // 文字大小
		rd.setYTitle(YTitle);
		rd.setPanLimits(new double[] { 0, BarNum, 0, 0 });
		rd.setXLabels(0); // X轴刻度数，这里设置为0，不显示刻度
		for (int j = 0; j < BarNum; j++) {
			// Labels sit at x = 1 to BarNum, not from 0.
			rd.addTextLabel(j + 1, tl[j]); // 添加显示的刻度
		}
		rd.setBarSpacing(0.1);
		// 设置要显示的最大值和最小值以及坐标轴的最大值和最小值
		rd.setXAxisMin(BarNum - count);
		rd.setXAxisMax(BarNum);
		rd.setYAxisMin(0);
		rd.setYAxisMax(YValueMax);
		rd.setYLabels(0);
		// 不允许放大、缩小和拖动
		rd.setZoomEnabled(false, false); // 禁用图表的缩放功能
		rd.setPanEnabled(false, false); // 禁用图表的平移功能
		rd.setShowGrid(false);
		rd.setXLabelsAlign(Paint.Align.CENTER);
		rd.setYLabelsAlign(Paint.Align.RIGHT);
		rd.setAntialiasing(true);
		rd.setApplyBackgroundColor(true);
		rd.setApplyBackgroundColor(true);
		// 为图的四周留空白
		rd.setMarginsColor(0x00ffffff);
		rd.setXAxisMin(0);
		rd.setAxisTitleTextSize(display.getWidth()/30);
		rd.setLegendTextSize(display.getWidth()/40);
		rd.setXLabelsPadding(display.getHeight()/40);
		rd.setXAxisMax(count + 1);
		// Three or fewer bars use a sixth of the width, for example 1080 / 6 = 180; six bars get
		// 1080 / 12 = 90.
		if (count <=3) {
			rd.setBarWidth(display.getWidth()/6);
		}else{
			rd.setBarWidth(display.getWidth()/(count*2));
		}
		
		rd.setBackgroundColor(0x00ffffff);
		rd.setAntialiasing(true);

	}

	public XYMultipleSeriesDataset GetDataset(int seriesnum, String seriesname,
			double[] val) {
		XYMultipleSeriesDataset ds = new XYMultipleSeriesDataset();

		CategorySeries cs;
		cs = new CategorySeries(seriesname);
		for (int k = 0; k < BarNum; k++) {
			cs.add(val[k]);
		}
		ds.addSeries(cs.toXYSeries());

		return ds;

	}
}
