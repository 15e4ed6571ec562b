/*
 * Loads images from file paths and draws a bitmap scaled onto an x by y canvas with rounded
 * corners.
 */
package com.jallalor.mtb.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * 图片读取与圆角缩略图
 */
public class Bimp {

	/**
	 * 读取本地图片
	 */
	public static Bitmap getLoacalBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 缩放为 x*y 的圆角图片，radius 为圆角半径
	 */
	public static Bitmap createFramedPhoto(int x, int y, Bitmap image, int radius) {
		Bitmap output = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		BitmapShader shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// Scales each axis separately, so the aspect ratio is not kept: a 200x100 image drawn at
		// 100x100 gets scales of 0.5 and 1.0.
		matrix.setScale((float) x / image.getWidth(), (float) y / image.getHeight());
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		// Only the rounded rectangle is painted, leaving the corners transparent in the ARGB
		// output.
		canvas.drawRoundRect(new RectF(0, 0, x, y), radius, radius, paint);
		return output;
	}
}
