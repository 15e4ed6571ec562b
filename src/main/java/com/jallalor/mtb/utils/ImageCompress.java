/*
 * Decodes a content Uri into a bitmap shrunk by a power-of-two sample size, chosen from the
 * maximum width and height in CompressOptions. The stream is opened twice: once to read only the
 * bounds and once to decode the pixels.
 */
package com.jallalor.mtb.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * 按最大宽高压缩相册中的图片
 */
public class ImageCompress {

	public static class CompressOptions {
		public Uri uri;
		public int maxWidth = 800;
		public int maxHeight = 800;
	}

	public Bitmap compressFromUri(Context context, CompressOptions options) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The bounds-only pass fills outWidth and outHeight without allocating pixels.
		opts.inJustDecodeBounds = true;
		InputStream in = context.getContentResolver().openInputStream(options.uri);
		BitmapFactory.decodeStream(in, null, opts);
		in.close();
		int sample = 1;
		// The sample keeps doubling while the next halving would still reach the limit. For
		// 3200x2400 with limit 800: 1600 and then 800 both reach it, 400 does not, so sample is 4
		// and the result is 800x600.
		while (opts.outWidth / (sample * 2) >= options.maxWidth || opts.outHeight / (sample * 2) >= options.maxHeight) {
			sample *= 2;
		}
		// The first stream is consumed and closed, so the full decode opens a fresh one.
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		in = context.getContentResolver().openInputStream(options.uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
		in.close();
		return bitmap;
	}
}
