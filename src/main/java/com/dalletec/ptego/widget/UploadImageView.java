/*
 * An image view that uploads a local image file to a URL as a multipart POST on a background
 * thread and reports back through a Handler. Callers set localPath and targetUrl, may attach a
 * progress TextView, then call upload, which checks the file and starts the thread. uploadImg
 * streams the file, updating currentProgress and posting messages. The handler refreshes the
 * progress text and finally calls the callback with the server path or an error message.
 */
package com.dalletec.ptego.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class UploadImageView extends WebImageView {
	/**
	 * Message codes for the handler; only their being distinct matters.
	 */
	private final int PROGRESS_UPDATE = 0xF123;
	private final int UPLOADSUCCESS = 0xF124;
	private final int UPLOADERROR = 0xF125;
	private String localPath;
	private String targetUrl;
	/**
	 * Image path parsed from the server reply and read by the handler on success.
	 */
	private String serverPath;

	private TextView tv_progress;
	/**
	 * Percentage written by the upload thread and shown by the handler.
	 */
	private int currentProgress = 0;
	/**
	 * 图片上传的回掉，用来更新界面，处理结果
	 */
	private IUploadImageCallback UICallback;

	public interface IUploadImageCallback {
		/**
		 * 上传成功后的回调，返回服务器端图片路径
		 * @param result 服务器端图片保存的路径
		 */
		void success(String result);

		/**
		 * 上传失败的回调。
		 * @param message 错误消息
		 */
		void error(String message);
	}

	public UploadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	/**
	 * 上传图片。有任何错误返回相关错误，否则返回success字符串。
	 * @return
	 */
	public String upload(IUploadImageCallback callback) {
		// Returns an error text for a missing path, an absent file or an unknown extension.
		// Otherwise it returns "success" at once, which means only that the upload thread has
		// started; the real outcome arrives through the callback.
		if (this.localPath == null) {
			return "未设置需上传的图片";
		}
		File picFile = new File(this.localPath);
		if (!picFile.exists()) {
			return "找不到指定的图片";
		}

		if (this.isImage() == false) {
			return "图片类型错误";
		}

		// Stored before the thread starts, so the handler finds it when success or error arrives.
		this.UICallback = callback;
		new Thread(new Runnable() {
			@Override
			public void run() {
				uploadImg();
			}
		}).start();

		return "success";
	}

	public void addProgressDisplayByTraditional(TextView progress) {
		if (progress == null) {
			return;
		}

		// Alpha 204 of 255 gives a dark grey overlay about 80 percent opaque.
		progress.setBackgroundColor(Color.argb(204, 51, 51, 51));
		progress.setText(this.currentProgress + "%");
		progress.setGravity(Gravity.CENTER);
		float density = getContext().getResources().getDisplayMetrics().density;
		// setTextSize takes sp. Example: density 2.0 gives (int)(10 + 0.5) = 10, and density 3.0
		// gives (int)(6.67 + 0.5) = 7.
		progress.setTextSize((int)((20) / density + 0.5f));
		progress.setTextColor(Color.WHITE);
		this.tv_progress = progress;
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds the view, and its messages run there rather than on the upload thread.
	 */
	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case PROGRESS_UPDATE:
					// Without addProgressDisplayByTraditional there is no progress view to update.
					if (tv_progress == null) {
						break;
					}
					tv_progress.setText(currentProgress + "%");
					// At 100 percent the progress text is hidden.
					if (currentProgress >= 100) {
						tv_progress.setVisibility(View.GONE);
					}
					break;
				case UPLOADSUCCESS:
					UICallback.success(serverPath);
					break;
				case UPLOADERROR:
					// Falls back to this text when the exception had no message.
					String message = "未知错误";
					if (msg.obj != null) {
						message = msg.obj.toString();
					}
					UICallback.error(message);
					break;
			}
		}
	};

	private void uploadImg() {
		String end = "\r\n";
		String twoHyphens = "--";
		// The same boundary appears in the Content-Type header, before the part and, with trailing
		// hyphens, as the closing line.
		String boundary = "******";
		try {
			URL url = new URL(this.targetUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			ds.writeBytes(twoHyphens + boundary + end);
			// The filename is the part after the last '/'; with no '/', lastIndexOf gives -1 and
			// the whole path is used.
			ds.writeBytes("Content-Disposition: form-data; " + "name=\"uploadedfile\"; filename=\""
				+ this.localPath.substring(this.localPath.lastIndexOf("/") + 1) + "\"" + end);
			ds.writeBytes(end);
			FileInputStream fStream = new FileInputStream(this.localPath);
			double progress = 0d;
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			// For a local file, available() gives the remaining byte count, which serves as the
			// total for the percentage.
			int all = fStream.available();
			while ((length = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
				progress += length;
				// Example: a 4096-byte file gives 25 after the first 1024-byte chunk and 100 after
				// the fourth; an empty file never enters the loop, so no division by zero occurs.
				this.currentProgress = (int) ((progress / all) * 100);
				this.hand.sendEmptyMessage(PROGRESS_UPDATE);
				// Each 1 KB chunk waits 30 ms, so a 1 MB file takes at least about 31 seconds.
				Thread.sleep(30);
			}
			fStream.close();
			ds.writeBytes(end);

			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			ds.flush();
			// getInputStream completes the request and waits for the reply; only its first line is
			// read.
			InputStream is = con.getInputStream();
			InputStreamReader isr = new InputStreamReader(is,"utf-8");
			BufferedReader in = new BufferedReader(isr);

			String result = in.readLine();

			ds.close();
			is.close();

			// Expects a reply like {"Action":{"imgurl":...}}. Anything else lands in the catch
			// block, leaves serverPath unchanged and reports an error.
			JSONObject json = new JSONObject(result);
			json = json.getJSONObject("Action");
			this.serverPath = json.getString("imgurl");
			// serverPath is set before the message is sent, so the handler reads the new value.
			this.hand.sendEmptyMessage(UPLOADSUCCESS);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("123",e.toString());
			// Any exception, including a network failure or a reply without Action.imgurl, ends
			// here and is reported through the callback's error method on the handler's thread.
			this.hand.obtainMessage(UPLOADERROR, e.getMessage()).sendToTarget();
		}
	}

	/**
	 * 根据文件路径获取文件类型(后缀名)
	 *
	 * @param filePath 文件名(路径+文件名)
	 * @return 文件类型(后缀名)，如：htm(.htm)
	 */
	private String getFileType(String filePath) {
		// Example: "/sdcard/a.JPG" gives "jpg"; a null path or a name without a dot gives an empty
		// string.
		if (filePath != null) {
			int index = filePath.lastIndexOf(".");
			if (index != -1) {
				return filePath.substring(index + 1).toLowerCase();
			}
		}
		return "";
	}

	private boolean isImage() {
		// getFileType never returns null, so an unknown or missing extension simply fails every
		// comparison.
		String f = this.getFileType(this.localPath);
		return (f != null && (f.equals("jpg") || f.equals("gif") || f.equals("png")
			|| f.equals("jpeg") || f.equals("bmp") || f.equals("wbmp") || f.equals("ico") || f
			.equals("jpe")));
	}
}
