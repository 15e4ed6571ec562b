/*
 * Draws average speed readings as a line chart on the cached chart canvas supplied by
 * BaseChartView. On touch, it overlays a red marker with the date, hour and speed of the selected
 * reading. setData splits each reading into parallel arrays in list order and computes max before
 * handing the list to the base class, which triggers the draw. Both draw methods read those arrays
 * and max, and both derive the same vertical and horizontal scales, so touch markers line up with
 * the plotted points.
 */
package com.jallalor.garagebid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.jallalor.cly.sdk.bean.Speed;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.share.Density;
import com.jallalor.mtb.utils.SurfviceUtils;

import java.util.List;

public class AverageSpeedView extends BaseChartView<Speed>{
	/**
	 * Scale reference taken from the speeds; the vertical axis spans max plus one fifth of it, and
	 * a max of 0 makes every point sit on the baseline.
	 */
	private double max = 0.0;
	/**
	 * These arrays run parallel, one slot per reading, so index i in each refers to data.get(i).
	 */
	String timeStrings[]=null;
	String speedsStrings[]=null;
	String timeStringsDate[]=null;
	String timeStringsHour[]=null;
	float speedsFloat[]=null;
	
	public AverageSpeedView(Context context) {
		super(context);
	}

	public AverageSpeedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * 获取传入进来的实体model 取出数据
	 */
	 @Override
	public void setData(List<Speed> data){

	        // A null or empty list leaves the arrays from the previous call in place; the base
	        // class then clears the view instead of drawing.
	        if(data!=null && data.size()>0){
	        	timeStrings = new String[data.size()];
	        	speedsStrings= new String[data.size()];
	        	speedsFloat= new float[data.size()];
	        	timeStringsDate=new String[data.size()];
	    		timeStringsHour=new String[data.size()];
	        	for (int i = 0; i < data.size(); i++) {
					Speed speed=data.get(i);
					timeStrings[i]=speed.getTIME();
					//拆分数据中拼接在一起的日期和时间
					timeStringsDate[i]= timeStrings[i].split(" ")[0];
					// Index 1 needs a space in TIME; a value without one throws
					// ArrayIndexOutOfBoundsException here.
					timeStringsHour[i]=timeStrings[i].split(" ")[1];
					speedsStrings[i]=speed.getSPEED();
					// SPEED must be a parseable decimal, otherwise Float.parseFloat throws
					// NumberFormatException before super.setData runs.
					speedsFloat[i]=Float.parseFloat(speed.getSPEED());
				}
	        	//取得最大值
	        	max=DateNow.getMaxValue(speedsFloat);
	        }
	        // Called last because the base class draws at once when the surface is available, and
	        // drawing reads the arrays and max filled above.
	        super.setData(data);
	    }
	@Override
	protected void drawChartImp(Canvas canvas) {
		//获取屏幕参数自适应
		Density density=getDensity();
		Context context = getContext();
		// 创建画笔 
		Paint p = new Paint(); 
		p.setStyle(Paint.Style.FILL);  
		p.setAntiAlias(true);// 设置画笔的抗锯齿效果
		//绘制背景色
		canvas.drawColor(getBgColor());
		 //获取当前计算得到的高度宽度
		int height = getMeasuredHeight();
		int width = getMeasuredWidth();
		p.setColor(getPaintColor());
		//计算单位数值在总体高度上的间隔值
		float heightInterval= max==0 ? 0f : (float) ((height-SurfviceUtils.yLeftLength*2)*1.0/(max+max/5.0));
		//计算相邻数据点在总体宽度上的间隔值
		float widthInterval=(float) ((width-SurfviceUtils.yLeftLength*2)*1.0/Math.max(1, speedsFloat.length-1));
		// The height step is pixels per km/h: plot height over 1.2 times max, e.g. a 500 px plot
		// with max 100 gives 500/120 ≈ 4.17 px, so the top reading reaches five sixths of the plot
		// and headroom stays above it.
		float smallHeightInterval = heightInterval/1.0f;
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize(density.getYsize());
        //获取字体度量，用于文本垂直居中
		Paint.FontMetrics fontMetrics = p.getFontMetrics();
        // Gridline j is labelled with j times one fifth of the axis range truncated to int, e.g.
        // max 100 gives 0, 24, 48, 72, 96, 120 for six lines; the line's y uses the same truncated
        // value so text and line agree.
        for (int j = 0;j <density.getHorizontalLineCount(); j++) {
        	p.setColor(context.getResources().getColor(R.color.black));
			//画纵坐标刻度文本
             canvas.drawText(""+(int)(j*(max+max/5)/5), SurfviceUtils.ytextplace, (height-SurfviceUtils.yLeftLength-(int)(j*(max+max/5)/5)*heightInterval+(fontMetrics.descent-fontMetrics.ascent)/2f-fontMetrics.descent), p);
			Paint paint=new Paint();
			paint.setColor(context.getResources().getColor(R.color.gray));
			//画横向参考线
			canvas.drawLine(SurfviceUtils.yLeftLength, height-SurfviceUtils.yLeftLength-(int)(j*(max+max/5)/5)*heightInterval, width-SurfviceUtils.yLeftLength, height-SurfviceUtils.yLeftLength-(int)(j*(max+max/5)/5)*heightInterval, paint);
		}
        /*画单位*/
        p.setColor(context.getResources().getColor(R.color.line_gray));
        // The unit label's position comes from Density; the side lines after it run from the
        // baseline up to the truncated value of gridline j = 5.
        canvas.drawText("(Km/H)",  density.getxUnitleft() ,density.getyUnitleft() , p);
        //画图标左侧边线
      	canvas.drawLine(SurfviceUtils.yLeftLength, height-SurfviceUtils.yLeftLength, SurfviceUtils.yLeftLength, (height-SurfviceUtils.yLeftLength)-(int)(5*(max+max/5)/5)*heightInterval, p);  	
      	//画图表右侧边线
      	canvas.drawLine(width-SurfviceUtils.yLeftLength, height-SurfviceUtils.yLeftLength, width-SurfviceUtils.yLeftLength, (height-SurfviceUtils.yLeftLength)-(int)(5*(max+max/5)/5)*heightInterval, p);  	

        p.setColor(context.getResources().getColor(R.color.company_color));
        p.setStrokeWidth(density.getContentLineThick());//画笔粗细
        /*画数据内容*/
        for (int i = 0; i < speedsFloat.length; i++) {	
        	p.setStyle(Paint.Style.STROKE);
        	float aX = SurfviceUtils.yLeftLength+i*widthInterval;
			float aY = height-SurfviceUtils.yLeftLength-speedsFloat[i]*smallHeightInterval;
			float bX = 0;
			float bY = 0;
			if(i!=speedsFloat.length-1){
				bX =  SurfviceUtils.yLeftLength+(i+1)*widthInterval;
				bY = height-SurfviceUtils.yLeftLength-speedsFloat[i+1]*smallHeightInterval;
			}
			if(i!=speedsFloat.length-1){
				p.setStrokeWidth(density.getContentLineThick());//画笔粗细
				canvas.drawLine(aX, aY, bX, bY , p);
			}
		}
      	
      	
	}

	@Override
	protected void drawTouchImp(Canvas canvas,float x,float y) {
		//获取屏幕参数自适应
		Density density=getDensity();
		int height = getMeasuredHeight();
		int width = getMeasuredWidth();
		//计算单位数值在总体高度上的间隔值
		float  heightInterval= max==0 ? 0f : (float) ((height-SurfviceUtils.yLeftLength*2)*1.0/(max+max/5.0));
		//计算相邻数据点在总体宽度上的间隔值
		float   widthInterval=(float) ((width-SurfviceUtils.yLeftLength*2)*1.0/Math.max(1, speedsFloat.length-1));
		float smallHeightInterval = heightInterval/1.0f;
		
		 //实例化红色画笔
     	Paint mPaint = new Paint();
     	mPaint.setColor(Color.RED); 
		//黑色画笔  传入进来的时间显示
		Paint p=new Paint();
		p.setColor(Color.BLACK);
		p.setTextSize(density.getTimetextsize());
		// Intervals are scanned left to right and the loop stops at the first match: interval i
		// spans point i to point i+1, so a touch there marks point i, e.g. five points 100 px
		// apart and x at yLeftLength+250 select point 2. A touch left of the plot marks point 0,
		// and one past the last interval marks the last point.
		for (int i = 0; i < getData().size(); i++) {
			if(x>=SurfviceUtils.yLeftLength&&x>=i* widthInterval+SurfviceUtils.yLeftLength&&x<=(i+1)*widthInterval+SurfviceUtils.yLeftLength){
				//当前点击位置落在第i个数据区间内
				
				canvas.drawRect(i*widthInterval+SurfviceUtils.yLeftLength, height-SurfviceUtils.yLeftLength-(int)(max+max/5)*heightInterval,i* widthInterval+SurfviceUtils.yLeftLength+density.getRedLineThick(), getMeasuredHeight()-SurfviceUtils.yLeftLength, mPaint);
				//当前位置绘制文本，靠近右侧边缘时向左偏移
				if(i*widthInterval+SurfviceUtils.yLeftLength+density.getContent_right()>width){
					// Date, hour and speed stack upward from the point, offset by
					// content_dateheight and content_timeheight, while the speed text sits at the
					// point's own height.
					canvas.drawText(""+timeStringsDate[i], i*widthInterval+SurfviceUtils.yLeftLength-density.getContent_right(), height-SurfviceUtils.yLeftLength-(speedsFloat[i]*smallHeightInterval+density.getContent_dateheight()), p);
					canvas.drawText(""+timeStringsHour[i], i*widthInterval+SurfviceUtils.yLeftLength-density.getContent_right(), height-SurfviceUtils.yLeftLength-(speedsFloat[i]*smallHeightInterval+density.getContent_timeheight()), p);
					//画速度值
					canvas.drawText(speedsStrings[i]+"(Km/H)",i*widthInterval+SurfviceUtils.yLeftLength-density.getContent_right(), height-SurfviceUtils.yLeftLength-speedsFloat[i]*smallHeightInterval, p);
				}else{
					canvas.drawText(""+timeStringsDate[i], i*widthInterval+SurfviceUtils.yLeftLength, height-SurfviceUtils.yLeftLength-(speedsFloat[i]*smallHeightInterval+density.getContent_dateheight()), p);

					canvas.drawText(""+timeStringsHour[i], i*widthInterval+SurfviceUtils.yLeftLength, height-SurfviceUtils.yLeftLength-(speedsFloat[i]*smallHeightInterval+density.getContent_timeheight()), p);

					
					//画速度值
					canvas.drawText(speedsStrings[i]+"(Km/H)",i*widthInterval+SurfviceUtils.yLeftLength, height-SurfviceUtils.yLeftLength-speedsFloat[i]*smallHeightInterval, p);
				}
				// Stopping here highlights exactly one reading per touch.
				break;
			}else if(x<SurfviceUtils.yLeftLength){
				//当前点击位置靠近左侧边缘时
				canvas.drawRect(0*widthInterval+SurfviceUtils.yLeftLength, height-SurfviceUtils.yLeftLength-(int)(max+max/5)*heightInterval,0* widthInterval+SurfviceUtils.yLeftLength+density.getRedLineThick(), getMeasuredHeight()-SurfviceUtils.yLeftLength, mPaint);
				//当前位置绘制文本	
				canvas.drawText(""+timeStringsDate[0], 0*widthInterval+SurfviceUtils.yLeftLength, height-SurfviceUtils.yLeftLength-(speedsFloat[0]*heightInterval+density.getContent_dateheight()), p);
				//当前位置绘制文本	
				canvas.drawText(""+timeStringsHour[0], 0*widthInterval+SurfviceUtils.yLeftLength, height-SurfviceUtils.yLeftLength-(speedsFloat[0]*heightInterval+density.getContent_timeheight()), p);

				
				//画速度值
				canvas.drawText(speedsStrings[0]+"(Km/H)",0*widthInterval+SurfviceUtils.yLeftLength, height-SurfviceUtils.yLeftLength-speedsFloat[0]*heightInterval, p);

				break;
			}else if(x>getData().size()*widthInterval+SurfviceUtils.yLeftLength){
				//当前点击位置靠近右侧边缘时
				int temp=getData().size()-1;
				// Because the touch lies past the final interval, the last point's labels are
				// always shifted left by content_right.
				canvas.drawRect(temp*widthInterval+SurfviceUtils.yLeftLength, height-SurfviceUtils.yLeftLength-(int)(max+max/5)*heightInterval,temp* widthInterval+SurfviceUtils.yLeftLength+density.getRedLineThick(), getMeasuredHeight()-SurfviceUtils.yLeftLength, mPaint);
				//当前位置绘制文本	
				canvas.drawText(""+timeStringsDate[temp], temp*widthInterval+SurfviceUtils.yLeftLength-density.getContent_right(), height-SurfviceUtils.yLeftLength-(speedsFloat[temp]*heightInterval+density.getContent_dateheight()), p);
				
				//当前位置绘制文本	
				canvas.drawText(""+timeStringsHour[temp], temp*widthInterval+SurfviceUtils.yLeftLength-density.getContent_right(), height-SurfviceUtils.yLeftLength-(speedsFloat[temp]*heightInterval+density.getContent_timeheight()), p);

				
				//画速度值
				canvas.drawText(speedsStrings[temp]+"(Km/H)", temp*widthInterval+SurfviceUtils.yLeftLength-density.getContent_right(), height-SurfviceUtils.yLeftLength-speedsFloat[temp]*heightInterval, p);

				break;
			}
		}		
	}


}
