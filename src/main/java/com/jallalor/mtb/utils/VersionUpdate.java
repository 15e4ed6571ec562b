/*
 * Runs an app update. checkUpdateInfo shows the prompt; accepting starts downloadApk, which
 * streams the APK from apkUrl to Config.saveFileName on a background thread, posts progress to the
 * main thread through handler, and then opens the installer. Declining, cancelling or a download
 * error each end in notUpdate. The volatile cancelled flag is the state shared between the UI
 * callbacks and the download thread.
 */
package com.jallalor.mtb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.activity.StartActivity;
import com.jallalor.mtb.dialog.UpDateDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：提示更新内容，下载安装包到 Config.saveFileName 并打开安装。
 * from 为 0 时来自启动页（不更新则进入下一个界面），isForce 为强制更新（不更新则退出）
 */
public class VersionUpdate {
	/**
	 * notUpdate casts this to Activity when isForce, and to StartActivity when from is 0 and not
	 * forced.
	 */
	private Context context;
	private String apkUrl;
	private int from;
	private boolean isForce;
	/**
	 * volatile so the download thread sees a cancel written on the main thread.
	 */
	private volatile boolean cancelled;
	/**
	 * Bound to the main looper, so posted runnables touch views on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public VersionUpdate(Context context, String apkUrl, int from, boolean isForce) {
		this.context = context;
		this.apkUrl = apkUrl;
		this.from = from;
		this.isForce = isForce;
	}

	/**
	 * 显示更新提示，data 为更新说明（每项一行）
	 */
	public void checkUpdateInfo(String[] data) {
		// The second button reads exit for a forced update and later otherwise.
		UpDateDialog.showDialog(context, context.getString(R.string.update_prompt), data,
				context.getString(isForce ? R.string.update_exit : R.string.update_later), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UpDateDialog.dismissDialog();
						// Only the update button starts the download; any other view id counts as
						// declining.
						if (v.getId() == R.id.bn_update_finish) {
							downloadApk();
						} else {
							notUpdate();
						}
					}
				});
	}

	/**
	 * 不更新：强制更新时关闭界面，启动页进入下一个界面
	 */
	private void notUpdate() {
		// The forced case is checked first, so a forced update opened from the start screen
		// finishes instead of moving on.
		if (isForce) {
			((Activity) context).finish();
		} else if (from == 0) {
			((StartActivity) context).gotoNext();
		}
	}

	private void downloadApk() {
		// Reset so a new download after an earlier cancel is not stopped at once.
		cancelled = false;
		UpDateDialog dialog = UpDateDialog.showLoadDialog(context, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops the read loop at its next check and suppresses the error toast; notUpdate
				// runs right away on the main thread.
				cancelled = true;
				UpDateDialog.dismissDialog();
				notUpdate();
			}
		});
		final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progress_load);
		new Thread() {
			@Override
			public void run() {
				try {
					new File(Config.savePath).mkdirs();
					final File apkFile = new File(Config.saveFileName);
					HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					// Is -1 when the server sends no length; progress then stays 0.
					int length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(apkFile);
					byte[] buf = new byte[4096];
					int count = 0, read;
					// The flag is checked before each read, so a cancel takes effect within one
					// 4096-byte buffer.
					while (!cancelled && (read = in.read(buf)) != -1) {
						out.write(buf, 0, read);
						count += read;
						// Long arithmetic keeps count*100 from overflowing int on files above
						// about 21 MB. For example, 2048 of 8192 bytes gives 25.
						final int progress = length > 0 ? (int) (count * 100L / length) : 0;
						handler.post(new Runnable() {
							@Override
							public void run() {
								progressBar.setProgress(progress);
							}
						});
					}
					out.close();
					in.close();
					conn.disconnect();
					// After a cancel the partly written file stays and no install starts.
					if (cancelled) {
						return;
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							UpDateDialog.dismissDialog();
							installApk(apkFile);
						}
					});
				} catch (final Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							// A failure during or after a cancel was already handled by the cancel
							// listener.
							if (cancelled) {
								return;
							}
							UpDateDialog.dismissDialog();
							Toast.makeText(context, context.getString(R.string.net_noresponse), Toast.LENGTH_SHORT).show();
							notUpdate();
						}
					});
				}
			}
		}.start();
	}

	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Needed because startActivity is called on a plain Context, which may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
