/*
 * Draws a speed-over-time line chart on a SurfaceView and, while the user touches it, marks the
 * nearest sample with a red vertical bar plus its date, time and speed. The constructor splits
 * each Speed record into parallel arrays (date, hour, speed text, speed float) and takes the value
 * DateNow.getMaxValue returns for the speeds as the scale for the y axis. SurfaceThread.start
 * overrides Thread.start without calling super, so each call redraws the whole chart on the
 * calling thread. Touch coordinates pass through the static x and y fields, which onTouchEvent
 * writes before redrawing.
 */
package com.jallalor.mtb.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jallalor.cly.sdk.bean.Speed;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.share.Density;

import java.util.List;

/**
 * 速度曲线图，触摸时显示对应点的时间和速度
 */
public class SpeedSurfaceView extends SurfaceView {
    /**
     * Created on the first touch and reused afterwards; since start is overridden, calling it
     * again just redraws instead of throwing as a second Thread.start would.
     */
    private SurfaceThread surfaceThread ;//触摸时使用的SurfaceThread
    private SurfaceThread surfaceThread1;//空闲的时候的SurfaceThread
    private static final String TAG = "SpeedSurfaceView";
    private SurfaceHolder surfaceHolder;
    private double max=0;
    /**
     * Static, so every instance shares the last touch point; only x is read by the hit test in the
     * drawing code.
     */
    public static float y=0;//触摸的坐标点
    public static float x=0;
    private List<Speed> list_result;
    String timeStrings[]=null;
    String speedsStrings[]=null;
    String timeStringsDate[]=null;
    String timeStringsHour[]=null;
    float speedsFloat[]=null;
    private Density density;
    private Context context;
    public SpeedSurfaceView(Context context, AttributeSet attributeSet,List<Speed> list_result){
        super(context,attributeSet);
        surfaceHolder=getHolder();
        this.list_result=list_result;
        this.context=context;
        // All five arrays share one index i per sample, so label lookups in touch mode stay
        // aligned with the plotted point.
        timeStrings=new String[list_result.size()];
        speedsStrings=new String[list_result.size()];
        speedsFloat=new float[list_result.size()];
        timeStringsDate=new String[list_result.size()];
        timeStringsHour=new String[list_result.size()];
        for (int i=0;i<list_result.size();i++){
            timeStrings[i]=list_result.get(i).getTIME();
            // Each TIME must contain a space; the part before it becomes the date label and the
            // part after it the time label, otherwise indexing [1] throws.
            timeStringsDate[i]=timeStrings[i].split(" ")[0];
            timeStringsHour[i]=timeStrings[i].split(" ")[1];
            speedsStrings[i]=list_result.get(i).getSPEED();
            // SPEED must parse as a float, or the constructor throws NumberFormatException.
            speedsFloat[i]=Float.parseFloat(list_result.get(i).getSPEED());
        }
        max= DateNow.getMaxValue(speedsFloat);
        density=new Density(context);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceThread1.interrupt();
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Mode 0 draws only the chart, with no touch marker, once the surface exists so
                // lockCanvas has something to lock.
                surfaceThread1=new SurfaceThread(0);
                surfaceThread1.start();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }
        });
    }
    /**
     * The touchMode passed in picks plain chart (0) or chart plus touch marker (anything else).
     */
    class SurfaceThread extends Thread {
        private int touchMode=0;
        public SurfaceThread(int touchMode){
           this.touchMode=touchMode;
        }
        public void start() {
            // Locks the whole surface; every path below must reach unlockCanvasAndPost to post the
            // frame and release the lock.
            Canvas c = surfaceHolder.lockCanvas();
            Paint mPaint = new Paint();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAntiAlias(true);
            c.drawColor(context.getResources().getColor(R.color.background));
            int vHeight = getMeasuredHeight();//获取view的高度
            int vWidth=getMeasuredWidth();
            mPaint.setColor(context.getResources().getColor(R.color.line_gray));
            // The axis top is max plus a fifth of it, giving headroom above the peak; e.g. max 50
            // gives a top of 60, and with 480 px between the margins each km/h is 8 px. A zero max
            // gives 0 here rather than dividing by zero.
            float heightInterval=max == 0 ? 0 : (float)((vHeight-SurfviceUtils.yLeftLength*2)*1.0/(max+max/5));//求出上点点与点的直接竖直方向的距离
            // Spacing between samples across the area inside the left and right margins; with 11
            // samples and 500 px it is 50 px. Math.max keeps a single sample from dividing by
            // zero.
            float widthInterval=(float)((vWidth-SurfviceUtils.yLeftLength*2)*1.0/Math.max(1, speedsFloat.length-1));//获取坐标，除去左右两边的宽度
            // Equal to heightInterval; the data line uses this name while labels and grid use
            // heightInterval.
            float smallHeightInterval=heightInterval/1;
            //写坐标
            //先不考虑太大或太小的情况
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(density.getYsize());
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            for (int i=0;i<density.getHorizontalLineCount();i++){
                mPaint.setColor(context.getResources().getColor(R.color.black));
                // Labels step by a fifth of the axis top, truncated to int (top 60 gives 0, 12,
                // 24, 36, 48, …). The offset (descent-ascent)/2-descent centres the text
                // vertically on its grid line.
                c.drawText(""+(int)(i*(max+max/5)/5),SurfviceUtils.ytextplace, vHeight-SurfviceUtils.yLeftLength-(int)(i*(max+max/5)/5)*heightInterval+(fontMetrics.descent-fontMetrics.ascent)/2- fontMetrics.descent,mPaint);
                Paint paint=new Paint();
                paint.setColor(context.getResources().getColor(R.color.gray));
                c.drawLine(SurfviceUtils.yLeftLength, vHeight-SurfviceUtils.yLeftLength-(int)(i*(max+max/5)/5)*heightInterval, vWidth-SurfviceUtils.yLeftLength,vHeight-SurfviceUtils.yLeftLength-(int)(i*(max+max/5)/5)*heightInterval, paint);
            }
            //画x,y的轴线
            mPaint.setColor(context.getResources().getColor(R.color.line_gray));
            c.drawText("(Km/H)",density.getxUnitleft(),density.getyUnitleft(),mPaint);//单位
            //y的轴线:
            c.drawLine(SurfviceUtils.yLeftLength,vHeight-SurfviceUtils.yLeftLength, SurfviceUtils.yLeftLength,vHeight-SurfviceUtils.yLeftLength-(int)(5*(max+max/5)/5)*heightInterval, mPaint);
            c.drawLine(vWidth-SurfviceUtils.yLeftLength,vHeight-SurfviceUtils.yLeftLength,  vWidth-SurfviceUtils.yLeftLength,vHeight-SurfviceUtils.yLeftLength-(int)(5*(max+max/5)/5)*heightInterval, mPaint);
            //x轴线没有，因为上面的就相当于在画
            /** 准备绘图***/
            mPaint.setColor(context.getResources().getColor(R.color.company_color));
            mPaint.setStrokeWidth(density.getContentLineThick());
            // Each sample i is joined to sample i+1, so n samples give n-1 segments; the last
            // index only supplies an endpoint.
            for (int i=0;i<speedsFloat.length;i++){
                float startX=0,startY=0,newstartx=0,newstarty=0;
                mPaint.setStyle(Paint.Style.STROKE);
                startX=SurfviceUtils.yLeftLength+i*widthInterval;
                startY=vHeight-SurfviceUtils.yLeftLength-speedsFloat[i]*smallHeightInterval;
                if (i==speedsFloat.length-1){

                }else {
                    newstartx=SurfviceUtils.yLeftLength+(i+1)*widthInterval;
                    newstarty=vHeight-SurfviceUtils.yLeftLength-speedsFloat[i+1]*smallHeightInterval;
                }
                //画线
                if (i==speedsFloat.length-1){
            }else {
                    mPaint.setStrokeWidth(density.getContentLineThick());
                    c.drawLine(startX, startY, newstartx, newstarty, mPaint);
            }
            }
            /*****************绘图完毕*************************/
            //如果为点击模式
            if(touchMode!=0){
                Paint tempPaint=new Paint();
                tempPaint.setColor(Color.RED);
                Paint textPaint=new Paint();
                textPaint.setColor(Color.BLACK);
                textPaint.setTextSize(density.getTimetextsize());
                // Each branch in this loop ends with break, so at most one red bar is drawn; the
                // left and right out-of-range checks don't depend on i and are tested on the first
                // pass.
                for (int i=0;i<list_result.size();i++){
                    //绘制红色的竖线,并且加上该点的时间,看是在左还是在右
                    if (x<SurfviceUtils.yLeftLength){//在左边界之外
                        c.drawRect(0*widthInterval+SurfviceUtils.yLeftLength,vHeight-SurfviceUtils.yLeftLength- (int) (max+max/5)*heightInterval, 0*widthInterval+SurfviceUtils.yLeftLength+density.getRedLineThick(),getMeasuredHeight()-SurfviceUtils.yLeftLength, tempPaint);
                        //绘制时间
                        c.drawText(""+timeStringsDate[0],0*widthInterval+SurfviceUtils.yLeftLength,vHeight-SurfviceUtils.yLeftLength-(speedsFloat[0]*heightInterval+density.getContent_dateheight()),textPaint);
                        c.drawText(""+timeStringsHour[0],0*widthInterval+SurfviceUtils.yLeftLength,vHeight-SurfviceUtils.yLeftLength-(speedsFloat[0]*heightInterval+density.getContent_timeheight()),textPaint);
                        c.drawText(speedsStrings[0]+"(Km/H)",0*widthInterval+SurfviceUtils.yLeftLength,vHeight-SurfviceUtils.yLeftLength-speedsFloat[0]*heightInterval,textPaint);
                        break;//只需要画一条竖线即可
                    }
                    // Segment i covers L+i*w to L+(i+1)*w, with L the left margin and w the
                    // spacing; e.g. L=40, w=50, x=140 selects i=2, and the bar is drawn at sample
                    // i, the segment's left end.
                    if(x>=SurfviceUtils.yLeftLength&&x>=(i)*widthInterval+SurfviceUtils.yLeftLength&&x<=(i+1)*widthInterval+SurfviceUtils.yLeftLength){//在第i段之内
                        c.drawRect(i*widthInterval+SurfviceUtils.yLeftLength,vHeight-SurfviceUtils.yLeftLength-(int) (max+max/5)*heightInterval, i*widthInterval+SurfviceUtils.yLeftLength+density.getRedLineThick(),getMeasuredHeight()-SurfviceUtils.yLeftLength, tempPaint);
                        // If the label would run past the right edge of the view, it is shifted
                        // left by the same density amount.
                        if((i*widthInterval+SurfviceUtils.yLeftLength+density.getContent_right())>vWidth) {//超过屏幕右边
                            //绘制时间
                            c.drawText("" + timeStringsDate[i], i * widthInterval + SurfviceUtils.yLeftLength - density.getContent_right(), vHeight - SurfviceUtils.yLeftLength - (speedsFloat[i] * heightInterval + density.getContent_dateheight()), textPaint);
                            c.drawText("" + timeStringsHour[i], i * widthInterval + SurfviceUtils.yLeftLength - density.getContent_right(), vHeight - SurfviceUtils.yLeftLength - (speedsFloat[i] * heightInterval + density.getContent_timeheight()), textPaint);
                            c.drawText(speedsStrings[i]+"(Km/H)",i*widthInterval+SurfviceUtils.yLeftLength-density.getContent_right(),vHeight-SurfviceUtils.yLeftLength-speedsFloat[i]*heightInterval,textPaint);
                            Log.i(TAG, "=======亲，我在执行========" + i);
                            break;
                        }else {//原样输出
                            //绘制时间
                            c.drawText("" + timeStringsDate[i], i * widthInterval + SurfviceUtils.yLeftLength, vHeight - SurfviceUtils.yLeftLength - (speedsFloat[i] * heightInterval + density.getContent_dateheight()), textPaint);
                            c.drawText("" + timeStringsHour[i], i * widthInterval + SurfviceUtils.yLeftLength, vHeight - SurfviceUtils.yLeftLength - (speedsFloat[i] * heightInterval + density.getContent_timeheight()), textPaint);
                            c.drawText(speedsStrings[i] + "(Km/H)", i * widthInterval + SurfviceUtils.yLeftLength, vHeight - SurfviceUtils.yLeftLength - speedsFloat[i] * heightInterval, textPaint);
                            break;
                        }
                    }
                    // A touch beyond one whole spacing past the last sample snaps to the last
                    // sample, with labels shifted left as near the right edge.
                    if (x>(list_result.size())*widthInterval+SurfviceUtils.yLeftLength) {//在右边界之外
                        int temp1=list_result.size()-1;
                        c.drawRect(temp1*widthInterval+SurfviceUtils.yLeftLength,vHeight-SurfviceUtils.yLeftLength- (int) (max+max/5)*heightInterval, temp1*widthInterval+SurfviceUtils.yLeftLength+density.getRedLineThick(),getMeasuredHeight()-SurfviceUtils.yLeftLength, tempPaint);
                        //绘制时间
                        c.drawText(""+timeStringsDate[temp1],temp1*widthInterval+SurfviceUtils.yLeftLength-density.getContent_right(),vHeight-SurfviceUtils.yLeftLength-(speedsFloat[temp1]*heightInterval+density.getContent_dateheight()),textPaint);
                        c.drawText(""+timeStringsHour[temp1],temp1*widthInterval+SurfviceUtils.yLeftLength-density.getContent_right(),vHeight-SurfviceUtils.yLeftLength-(speedsFloat[temp1]*heightInterval+density.getContent_timeheight()),textPaint);
                        c.drawText(speedsStrings[temp1]+"(Km/H)",temp1*widthInterval+SurfviceUtils.yLeftLength-density.getContent_right(),vHeight-SurfviceUtils.yLeftLength-speedsFloat[temp1]*heightInterval,textPaint);
                        break;//只需要画一条竖线即可
                    }
                }
            }
            surfaceHolder.unlockCanvasAndPost(c);
        }

    }
    //监听事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
            // Coordinates go into the static fields before the redraw because the drawing code
            // reads them from there.
            y=event.getY();
            x=event.getX();
            // Redraws only when the view was given data; any exception during the redraw is caught
            // and dropped here.
            if (list_result!=null){
            try {
                if(surfaceThread==null){
                    // Mode 1 turns on the touch marker; this instance serves every later touch
                    // event.
                    surfaceThread=new SurfaceThread(1);
                    Log.i(TAG, "==================线程执行222=========");
                }
                    surfaceThread.start();
            }catch (Exception e){
            }
        }
        // Returning true claims the gesture, so move events keep arriving and the marker follows
        // the finger.
        return true;
    }
}
