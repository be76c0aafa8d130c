/*
 * Asks the user to update the app and, on accepting, downloads the APK on a background thread
 * while a progress dialog shows the percentage. The OK button leads through downLoadApkFile and
 * progress, which delete any earlier file and start UpdateThread. The thread reports progress
 * through handler and errors through failed on the UI thread. On success it calls haveDownLoad,
 * which posts an install-or-discard prompt to the caller's haveDownHandler. A forced update hides
 * the decline button and cannot be cancelled.
 */
package com.selrono.strawberry.view.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrono.strawberry.F;
import com.selrono.strawberry.R;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.domain.UpdateDo;
import com.selrono.strawberry.util.PropertiesUtil;
import com.selrono.strawberry.util.ScreenUtil;
import com.selrono.strawberry.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateDialog {
	private BaseAppCompatActivity activity;
	private UpdateDo update;
	private TxDialog txDialog;
	private TextView tip;
	private Button buttonOk;
	private Button buttonNo;
	private TextView content;
	private ProgressDialog pBar;
	/**
	 * A new thread is made for each download started from the OK button.
	 */
	UpdateThread thread = null;
	private int size;
	private PropertiesUtil prop;
	/**
	 * The install prompt is built and shown on this handler's thread.
	 */
	private Handler haveDownHandler;

	public UpdateDialog(BaseAppCompatActivity activity,
						Handler haveDownhandler, UpdateDo update) {
		this.activity = activity;
		this.update = update;
		this.haveDownHandler = haveDownhandler;
		// Screen width, used to size the prompt.
		size = ScreenUtil.getScreenWidth(activity);
	}

	public void showDialog() {
		LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.confirm_dialog, null);
		initView(layout);
	}
	
	private void initView(LinearLayout layout) {

		// Showing the prompt again cancels the earlier one so they do not stack.
		if (txDialog != null) {
			txDialog.cancel();
			txDialog = null;
		}

		tip = (TextView) layout.findViewById(R.id.tip);
		buttonOk = (Button) layout.findViewById(R.id.ok);
		content = (TextView) layout.findViewById(R.id.content);
		buttonNo = (Button) layout.findViewById(R.id.cancle);

		tip.setText(update.getTitle());
		content.setText(update.getTip());
		buttonOk.setText("更新");
		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				downLoadApkFile(update.getUrl(), update.getTitle());
			}
		});

		// A forced update offers only the update button, restyled to stand alone.
		if(update.isForce()){
			buttonNo.setVisibility(View.GONE);
			buttonOk.setBackgroundResource(R.drawable.btn_default_dark_rectangle_selector);
		}
		
		buttonNo.setText("以后再说");
		buttonNo.setOnClickListener(buttonNoOnclick);

		txDialog = new TxDialog(activity, R.style.tx_dialog);
		// Width is 92% of the screen, so 1080px gives 993px after truncation.
		txDialog.setDialogSize((int) (size * 0.92),
                ScreenUtil.getScreenWidth(activity));
		txDialog.setMyContentView(layout);
		// Only a forced update is made non-cancelable; otherwise the dialog keeps its default.
		if (update.isForce()) {
			txDialog.setCancelable(update.isForce() ? false : true);
		}
		txDialog.show();
	}

	private void downLoadApkFile(String url, String title) {
		// Creates the download folder first, because UpdateThread writes straight into it.
		File dirFile = new File(F.USER_APK_LOCAL);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		progress("正在下载", "请稍等", url, title);
	}

	class UpdateThread extends Thread {
		private String url;
		private String fileName;

		public UpdateThread(String url, String fileName) {
			this.url = url;
			this.fileName = fileName;
		}

		@Override
		public void run() {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			FileOutputStream fos = null;
			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);
				// Only a 200 response is streamed to disk. A 404 gets its own message, and any
				// other status is treated as a general failure.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					HttpEntity httpEntity = httpResponse.getEntity();
					InputStream is = httpEntity.getContent();
					long fileSize = httpEntity.getContentLength();

					if (is == null) {
						throw new RuntimeException("isStream is null");
					}
					File file = new File(F.USER_APK_LOCAL, fileName);
					fos = new FileOutputStream(file);
					byte[] buf = new byte[1024];
					int ch = -1;
					int i = 0;

					// Copies 1024 bytes at a time until read reports no more data.
					while ((ch = is.read(buf)) > 0) {
						i += ch;
						fos.write(buf, 0, ch);
						if (fileSize > 0) {
							// Percent done. The 100L keeps the product in long so large files do
							// not overflow int: 1,024,000 of 2,048,000 bytes sends 50. An unknown
							// length (-1) sends no progress.
							handler.sendEmptyMessage((int) (i * 100L / fileSize));
						}
					}
					is.close();
					fos.close();
					haveDownLoad(fileName);
				} else if (httpResponse.getStatusLine().getStatusCode() == 404) {
					failed("未找到对应的Apk文件！");
				} else {
					failed("下载失败！");
				}

			} catch (Exception e) {
				e.printStackTrace();
				failed("下载失败！");
			} finally {
				// Shutting the connection manager down also releases the response stream.
				try {
					if (fos != null) fos.close();
				} catch (Exception e) {
				}
				httpClient.getConnectionManager().shutdown();
			}
		}

		/**
		 * Runs on the UI thread: closes the progress dialog and shows the error as a toast.
		 */
		private void failed(final String text) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					pBar.cancel();
					Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Back closes the progress dialog even though it cannot be cancelled. The download
			// thread keeps running, so a finished download still shows the install prompt.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {

				pBar.dismiss();
			}
			return false;
		}
	};

	private void progress(String dialogTitle, String message, String url, String title) {
		// The file name comes from the update title, and any file with that name is deleted so the
		// download starts from an empty file.
		String fileName = "qinqin_" + title + ".apk";
		File downLoadApk = new File(F.USER_APK_LOCAL, fileName);
		if (downLoadApk.exists()) {
			downLoadApk.delete();
		}
		pBar = new ProgressDialog(activity);

		thread = new UpdateThread(url, fileName);

		pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pBar.setMessage(message);
		pBar.setTitle(dialogTitle);
		pBar.setProgress(0);
		pBar.setMax(100);
		pBar.setCancelable(false);
		pBar.setOnKeyListener(onKeyListener);
		pBar.show();
		thread.start();
	}

	/**
	 * Made with the no-argument constructor, so it is bound to the thread that builds this object.
	 * A value of 100 or more closes the progress dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what >= 100) {
				pBar.cancel();
			}
			pBar.setProgress(msg.what);
			super.handleMessage(msg);
		}
	};

	/**
	 * Called from the download thread once the file is complete. Choosing install opens the APK,
	 * and choosing cancel deletes it.
	 */
	protected void haveDownLoad(final String fileName) {
		pBar.cancel();
		haveDownHandler.post(new Runnable() {
			@Override
			public void run() {
				Dialog installDialog = new android.app.AlertDialog.Builder(
						activity)
						.setTitle("下载完成")
						.setMessage("是否安装新的应用")
						.setPositiveButton("安装",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										installNewApk(fileName);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										File downLoadApk = new File(F.USER_APK_LOCAL, fileName);
										if (downLoadApk.exists()) {
											downLoadApk.delete();
										}
									}
								}).create();
				installDialog.setCancelable(false);
				installDialog.show();
			}
		});

	}

	private void installNewApk(String fileName) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// Asks the system to open the downloaded file with the APK MIME type, in a new task.
		intent.setDataAndType(Uri.fromFile(new File(F.USER_APK_LOCAL, fileName)), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	public static String getApkName(String url) {
		// The part after the last '/', so "a/b/app.apk" gives "app.apk". A blank URL gives
		// "test.apk".
		return StringUtil.isNotBlank(url) ? url.substring(url.lastIndexOf("/") + 1,
				url.length()) : "test.apk";
	}

	/**
	 * 不更新
	 */
	private View.OnClickListener buttonNoOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clearing the field lets the next showDialog start without an old prompt.
			if (txDialog != null) {
				txDialog.cancel();
				txDialog = null;
			}
		}
	};

}
