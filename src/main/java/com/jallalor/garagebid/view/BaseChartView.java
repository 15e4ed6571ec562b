/*
 * Base for charts drawn on a TextureView: the subclass's drawChartImp renders into an offscreen
 * bitmap sized to the view, which is then copied onto the locked surface. Touches repaint the
 * cached bitmap and let drawTouchImp overlay a marker, so the chart is not recomputed per touch.
 * setData draws at once if the surface exists, otherwise onSurfaceTextureAvailable draws later. A
 * size change discards the bitmap so it is rebuilt at the new size.
 */
package com.jallalor.garagebid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.share.Density;

import java.util.List;

public abstract class BaseChartView<T> extends TextureView implements TextureView.SurfaceTextureListener{

	private List<T> data;
	private Bitmap chartBitmap;
	private Canvas chartCanvas;
	private Density mDensity;
	private int mPaintColor;
	private int mBgColor;

	public BaseChartView(Context context) {
		super(context);
		init(context);
	}

	public BaseChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		mBgColor = context.getResources().getColor(R.color.background);
		mPaintColor = context.getResources().getColor(R.color.line_gray);
		mDensity = new Density(context);
		setSurfaceTextureListener(this);
	}

	public List<T> getData() {
		return data;
	}

	/**
	 * A null or empty list calls clear, which through release sets data to null, so getData then
	 * returns null rather than the empty list.
	 */
	public void setData(List<T> data) {
		this.data = data;
		if (data != null && data.size() > 0) {
			drawChart();
		} else {
			clear();
		}
	}

	public Density getDensity() {
		return mDensity;
	}

	public void setDensity(Density density) {
		this.mDensity = density;
	}

	public int getBgColor() {
		return mBgColor;
	}

	public void setBgColor(int bgColor) {
		this.mBgColor = bgColor;
	}

	public int getPaintColor() {
		return mPaintColor;
	}

	public void setPaintColor(int paintColor) {
		this.mPaintColor = paintColor;
	}

	public Bitmap getChartBitmap() {
		return chartBitmap;
	}

	public void setChartBitmap(Bitmap chartBitmap) {
		this.chartBitmap = chartBitmap;
	}

	public Canvas getChartCanvas() {
		// The bitmap is sized to the view on first use and kept until release() or a size
		// change. createBitmap
		// throws if the width or height is zero.
		if (chartCanvas == null || chartBitmap == null) {
			chartBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			chartCanvas = new Canvas(chartBitmap);
		}
		return chartCanvas;
	}

	public void setChartCanvas(Canvas chartCanvas) {
		this.chartCanvas = chartCanvas;
	}

	private void drawChartCache(Canvas canvas) {
		if (chartBitmap != null && !chartBitmap.isRecycled()) {
			canvas.drawBitmap(chartBitmap, getMatrix(), null);
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		// Draws data that was set before the surface existed, since setData could not draw then.
		if (getData() != null && getData().size() > 0) {
			drawChart();
		} else {
			clear();
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		// Recycling and nulling both fields makes getChartCanvas allocate a bitmap of the new size
		// when drawChart runs.
		if (chartBitmap != null && !chartBitmap.isRecycled()) {
			chartBitmap.recycle();
		}
		chartBitmap = null;
		chartCanvas = null;
		drawChart();
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning true tells TextureView to release the SurfaceTexture after this callback.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	public void clear() {
		release();
		// Without an available surface only the cached state is dropped and nothing is painted.
		if (isAvailable()) {
			Canvas canvas = lockCanvas();
			Paint p = new Paint();
			p.setStyle(Paint.Style.FILL);
			p.setAntiAlias(true);
			canvas.drawColor(mBgColor);
			unlockCanvasAndPost(canvas);
		}
	}

	public void release() {
		if (chartBitmap != null && !chartBitmap.isRecycled()) {
			chartBitmap.recycle();
		}
		chartBitmap = null;
		chartCanvas = null;
		data = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch event, moves included, so each movement redraws the
		// marker.
		drawTouch(event.getX(), event.getY());
		return true;
	}

	public void drawChart() {
		if (canDraw()) {
			Canvas canvas = lockCanvas();
			// The bitmap is not erased between draws, so drawChartImp must paint its own
			// background, as AverageSpeedView does with drawColor.
			drawChartImp(getChartCanvas());
			drawChartCache(canvas);
			unlockCanvasAndPost(canvas);
		}
	}

	public void drawTouch(float x, float y) {
		if (canDraw()) {
			Canvas canvas = lockCanvas();
			// The cached chart goes down first so the new marker replaces the previous one instead
			// of piling up.
			drawChartCache(canvas);
			drawTouchImp(canvas, x, y);
			unlockCanvasAndPost(canvas);
		}
	}

	public boolean canDraw() {
		return isAvailable() && getData() != null && getData().size() > 0;
	}
	
	protected abstract void drawChartImp(Canvas canvas);
	
	protected abstract void drawTouchImp(Canvas canvas, float x, float y);

}
