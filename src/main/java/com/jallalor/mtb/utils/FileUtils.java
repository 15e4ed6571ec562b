/*
 * Keeps images under one external-storage folder, the shared static SDPATH, and builds every path
 * by appending to that string. saveBitmap writes a bitmap into it as JPEG, createSDDir and
 * isFileExist resolve names against it, and deleteDir empties any directory tree.
 */
package com.jallalor.mtb.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 压缩后待上传图片的存放目录及读写
 */
public class FileUtils {
	/**
	 * Ends with a slash, so createSDDir and isFileExist can append names directly.
	 */
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/formats/";

	/**
	 * 保存为 SDPATH/picName.JPEG
	 */
	public static void saveBitmap(Bitmap bm, String picName) throws IOException {
		File f = new File(SDPATH, picName + ".JPEG");
		FileOutputStream out = new FileOutputStream(f);
		try {
			// Quality 90 on the 0 to 100 scale. The finally block closes the stream even when
			// compress or flush throws.
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	public static File createSDDir(String dirName) throws IOException {
		File dir = new File(SDPATH + dirName);
		// mkdirs only runs when the directory is missing, so a false result there means creation
		// failed.
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		return dir;
	}

	public static boolean isFileExist(String fileName) {
		return new File(SDPATH + fileName).exists();
	}

	/**
	 * 删除目录下的文件
	 */
	public static void deleteDir(String path) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		// Subdirectories are emptied first because File.delete fails on a non-empty directory; the
		// directory at path itself is kept.
		for (File file : files) {
			if (file.isDirectory()) {
				deleteDir(file.getPath());
			}
			file.delete();
		}
	}
}
