package com.welvefen.adlib_android;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The ad library's one store: downloaded bytes by URL, each ad's download address under the
 * ad's title, and the state of each of those downloads.
 */
public class ResourceCache {
	public static final int DOWNLOADING = 1;
	public static final int DOWNLOADED = 2;
	public static final int FAILED = 3;

	private static ResourceCache instance;

	private final HashMap<String, byte[]> bytes = new HashMap<String, byte[]>();
	private final LinkedHashMap<String, String> addresses = new LinkedHashMap<String, String>();
	private final HashMap<String, Integer> states = new HashMap<String, Integer>();
	private boolean preload;

	private ResourceCache() {
	}

	/** The one instance; callers pass null for the listener, which the cache does not use. */
	public static synchronized ResourceCache getInstance(Context context, Object listener) {
		if (instance == null) {
			instance = new ResourceCache();
		}
		return instance;
	}

	public synchronized boolean contains(String url) {
		return bytes.containsKey(url);
	}

	public synchronized byte[] get(String url) {
		return bytes.get(url);
	}

	public synchronized void put(String url, byte[] data) {
		bytes.put(url, data);
	}

	/** Keeps the ad's download address ("" for none) under the ad's title. */
	void saveAdData(AdMeta ad, String address) {
		saveDownloadAddress(ad.getTitle(), address);
	}

	public synchronized void saveDownloadAddress(String title, String address) {
		addresses.put(title, address);
	}

	public synchronized boolean isPreloadSet() {
		return preload;
	}

	public synchronized void markDownloading(String aid) {
		states.put(aid, DOWNLOADING);
	}

	public synchronized void markDownloaded(String aid) {
		states.put(aid, DOWNLOADED);
	}

	public synchronized void markFailed(String aid) {
		states.put(aid, FAILED);
	}

	/** Title to address of the ads that have a download address and no state yet. */
	public synchronized Map<String, String> waitingDownloads() {
		LinkedHashMap<String, String> waiting = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> entry : addresses.entrySet()) {
			if (entry.getValue().length() > 0 && !states.containsKey(entry.getKey())) {
				waiting.put(entry.getKey(), entry.getValue());
			}
		}
		return waiting;
	}

	public synchronized int downloadedCount() {
		int count = 0;
		for (Integer state : states.values()) {
			if (state == DOWNLOADED) {
				count++;
			}
		}
		return count;
	}
}
