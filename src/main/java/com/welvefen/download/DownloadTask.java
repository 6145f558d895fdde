package com.welvefen.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.welvefen.adlib_android.ResourceCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches info.url into the folder info.savePath under info.name, reporting to the handler.
 */
public class DownloadTask extends Thread {
	public static final int PERCENT = 1110001;
	public static final int DONE = 1110002;
	public static final int FAILED = 1110003;
	public static final int TASK_ERROR = 1110004;

	public static final int STATUS_WAITING = 0;
	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_DONE = 2;
	public static final int STATUS_FAILED = 3;

	private final DownloadInfo info;
	private final Handler handler;
	private volatile int status = STATUS_WAITING;

	public DownloadTask(Context context, DownloadInfo info, Handler handler, ResourceCache cache) {
		this.info = info;
		this.handler = handler;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public void run() {
		status = STATUS_RUNNING;
		File target = new File(info.savePath, info.name);
		FileOutputStream output;
		try {
			output = new FileOutputStream(target);
		} catch (IOException e) {
			finish(STATUS_FAILED, TASK_ERROR);
			return;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(info.url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			long length = connection.getContentLength();
			InputStream input = connection.getInputStream();
			byte[] buffer = new byte[8192];
			long done = 0;
			int reported = -1;
			int count;
			while (!isInterrupted() && (count = input.read(buffer)) != -1) {
				output.write(buffer, 0, count);
				done += count;
				int percent = length > 0 ? (int) (done * 100 / length) : 0;
				if (percent != reported) {
					reported = percent;
					send(PERCENT, percent);
				}
			}
			input.close();
			output.close();
			if (isInterrupted()) {
				target.delete();
				return;
			}
			finish(STATUS_DONE, DONE);
		} catch (IOException e) {
			try {
				output.close();
			} catch (IOException ignored) {
			}
			target.delete();
			finish(STATUS_FAILED, FAILED);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void finish(int newStatus, int what) {
		status = newStatus;
		info.status = newStatus;
		send(what, -1);
	}

	/** Sends what with the id and, when not negative, the percentage under the service's keys. */
	private void send(int what, int percent) {
		Bundle data = new Bundle();
		data.putString(WelvefenLocalService.BUNDLE_KEYS[0], info.id);
		if (percent >= 0) {
			data.putInt(WelvefenLocalService.BUNDLE_KEYS[1], percent);
		}
		Message message = handler.obtainMessage(what);
		message.setData(data);
		handler.sendMessage(message);
	}
}
