/*
 * Builds one carousel page: an ImageView with center-crop scaling, filled from url by the
 * ImageLoader singleton.
 */
package com.jallalor.mtb.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播图的一页：加载网络图片的 ImageView（调用前需初始化 ImageLoader）
 */
public class ViewFactory {

	public static ImageView getImageView(Context context, Activity activity, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The load runs asynchronously, so the view is returned empty and filled later.
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
