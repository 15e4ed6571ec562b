/*
 * Derives pixel sizes and line thicknesses for drawing from the default display, which the
 * constructor looks up once through the WindowManager. Most getters divide the display width by a
 * fixed number with integer division, and the thickness getters switch value at a width of 500
 * pixels.
 */
package com.jallalor.mtb.share;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class Density {

	private Context context;
	public DisplayMetrics metrics;
	public WindowManager manager;
	public Display display;
	
	public Density(Context context) {
		this.context = context;
		metrics = new DisplayMetrics();
		manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		display = manager.getDefaultDisplay();	
	}
	 
		public int getYsize(){
			// A 1080-pixel-wide display gives 36.
			int ySize=display.getWidth()/30;
			return ySize;
		}
		public int getContent_right(){
			// Division runs before multiplication, so the result is a multiple of 6: a width of
			// 1080 gives 1080/35 = 30, then 30*6 = 180.
			int content_right=display.getWidth()/35*6;
			return content_right;
		}
		public int getTimetextsize(){
			int timetextsize=display.getWidth()/35;
			return timetextsize;
		}
		
		public int getContent_dateheight(){
			int content_dateheight=display.getWidth()/20;
			return content_dateheight;
		}
		
		public int getContent_timeheight(){
			int content_timeheight=display.getWidth()/40;
			return content_timeheight;
		}
		public int getxUnitleft(){
			int xUnitleft=display.getWidth()/25;
			return 100;
		}
		public int getyUnitleft(){
			int yUnitleft=display.getHeight()/35;
			return 35;
		}
		
		public int getRedLineThick(){
			int redLineThick=0;
			// Widths above 500 get 2-pixel lines and widths up to 500 get 1, so a 480-wide display
			// yields 1.
			if(display.getWidth()>500){
				redLineThick=2;
			}else{
				redLineThick=1;
			}
			return redLineThick;
		}
		public int getContentLineThick(){
			int contentLineThick=0;
			if(display.getWidth()>500){
				contentLineThick=3;
			}else{
				contentLineThick=2;
			}
			return contentLineThick;
		}
		public int getHorizontalLineCount(){
			int horizontalLineCount=6;
			if(display.getWidth()>500){
			}
			return horizontalLineCount;
		}
		public int getYLeftLength(){
			int yLeftLength=6;
			if(display.getWidth()>500){
			}
			return yLeftLength;
		}
		public int getXRightLength(){
			int xRightLength=50;
			if(display.getWidth()>500){
			}
			return xRightLength;
		}
}
