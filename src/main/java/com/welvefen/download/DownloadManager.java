package com.welvefen.download;

import android.content.Context;

import com.welvefen.adlib_android.ResourceCache;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the download of each ad that the cache holds an address for and has not marked yet,
 * and keeps the running tasks.
 */
public class DownloadManager {
	private final DownloadScanListener listener;
	private final ResourceCache cache;
	private boolean hasStorage;
	private final HashMap<String, DownloadInfo> infos = new HashMap<String, DownloadInfo>();
	private final HashMap<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();

	private DownloadManager(DownloadScanListener listener, ResourceCache cache) {
		this.listener = listener;
		this.cache = cache;
	}

	public static DownloadManager create(Context context, DownloadScanListener listener, ResourceCache cache, String sdcardPath) {
		DownloadManager manager = new DownloadManager(listener, cache);
		manager.setStorageState(sdcardPath.length() > 0, sdcardPath);
		return manager;
	}

	public void setStorageState(boolean hasStorage, String sdcardPath) {
		this.hasStorage = hasStorage;
	}

	public void refresh() {
		if (!hasStorage) {
			listener.checkSD();
		}
		for (Map.Entry<String, String> waiting : cache.waitingDownloads().entrySet()) {
			DownloadInfo info = new DownloadInfo(waiting.getKey(), fileName(waiting.getKey(), waiting.getValue()), waiting.getValue());
			infos.put(info.id, info);
			listener.startDownloader(info);
		}
	}

	private static String fileName(String id, String url) {
		String name = url.substring(url.lastIndexOf('/') + 1);
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		return name.length() > 0 ? name : id;
	}

	public void cancelTask(String aid) {
		DownloadTask task = tasks.remove(aid);
		if (task != null) {
			task.interrupt();
		}
		infos.remove(aid);
	}

	public void checkCompleted() {
		listener.showNeedInstall(cache.downloadedCount());
	}

	public void onDownloadOver(String aid) {
		tasks.remove(aid);
		infos.remove(aid);
	}

	public void setDownloadTask(String aid, DownloadTask task) {
		if (task == null) {
			tasks.remove(aid);
		} else {
			tasks.put(aid, task);
		}
	}

	public DownloadInfo getDownloadInfo(String aid) {
		return infos.get(aid);
	}
}
