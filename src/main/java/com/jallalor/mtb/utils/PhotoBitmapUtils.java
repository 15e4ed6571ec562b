/*
 * Helpers for camera photos: a timestamped output path in the app cache, a decode downscaled
 * toward 800 pixels, the EXIF rotation in degrees, and a copy of a bitmap rotated by a given
 * angle. readPictureDegree returns degrees, the same unit rotaingImageView passes to
 * Matrix.postRotate.
 */
package com.jallalor.mtb.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * 拍照图片：保存路径、压缩、读取和纠正旋转角度
 */
public class PhotoBitmapUtils {

	/**
	 * 拍照图片的保存路径
	 */
	public static String getPhotoFileName(Context context) {
		// Falls back to the internal cache when getExternalCacheDir returns null, as it does when
		// external storage is unavailable.
		File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		// The millisecond timestamp keeps names distinct unless two calls land in the same
		// millisecond.
		return new File(dir, "photo_" + System.currentTimeMillis() + ".jpg").getPath();
	}

	/**
	 * 按比例压缩到不超过 800 像素
	 */
	public static Bitmap getCompressPhoto(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Uses the same halving rule as ImageCompress with a fixed limit of 800. For 1600x1200:
		// 800 reaches it, so sample becomes 2; 400 does not, so the result is 800x600. For
		// 1000x700, sample stays 1.
		while (options.outWidth / (sample * 2) >= 800 || options.outHeight / (sample * 2) >= 800) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 图片的旋转角度
	 */
	public static int readPictureDegree(String path) {
		try {
			// A missing orientation tag defaults to ORIENTATION_NORMAL, which gives 0.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			// An unreadable file is treated as unrotated.
			return 0;
		}
	}

	/**
	 * 旋转图片
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// filter true smooths the resampling. For 90 and 270 degrees the returned bitmap has width
		// and height swapped.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
