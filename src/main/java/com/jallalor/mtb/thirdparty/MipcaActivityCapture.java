/*
 * Reads a QR code from a picked image. A click on linearRight opens the system content picker for
 * images, and the chosen picture is decoded into a Bitmap and passed to decode. Success ends the
 * activity through handleDecode; any failure shows a toast and leaves the screen open.
 */
package com.jallalor.mtb.thirdparty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.view.ToastView;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码扫描。预览区只是一块占位区域（没有摄像头），图片从相册选取后用 zxing 识别，
 * 识别出的文字以 "result" 返回，结果码为 0（调用方按 0 判断）。
 */
public class MipcaActivityCapture extends BaseActivity {

	/**
	 * Request code that matches the picker's reply in onActivityResult.
	 */
	private static final int REQUEST_PICTURE = 1;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_capture);
		setBAMainTitle(getString(R.string.title_capture));
		setBARightButton(getString(R.string.capture_album));
		setTitleLeftListener();
		setTitleRightListener();
	}

	@Override
	public void initData() {

	}

	@Override
	public void setListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linearBack:
				finish();
				break;
			case R.id.linearRight:
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_PICTURE);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other requests, cancellation and replies without a content URI.
		if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			String text = null;
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				// decodeStream gives null for unreadable data, and decode turns that into null
				// text, so both cases reach the toast.
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				text = decode(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (text == null) {
				ToastView.setToast(getApplicationContext(), getString(R.string.capture_fail));
			} else {
				handleDecode(text);
			}
		}
	}

	/**
	 * 识别图片中的二维码，识别不出时返回 null
	 */
	public static String decode(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One ARGB int per pixel, row by row with a stride equal to width, as RGBLuminanceSource
		// expects.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		// TRY_HARDER trades speed for accuracy, and the character set tells zxing how to read byte
		// content.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels))), hints);
			return result.getText();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 返回扫描结果
	 */
	public void handleDecode(String text) {
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", text);
		resultIntent.putExtras(bundle);
		setResult(0, resultIntent);
		finish();
	}
}
