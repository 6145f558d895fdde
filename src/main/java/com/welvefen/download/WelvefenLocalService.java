/*
 * A single download coordinator: getInstance builds one instance whose constructor runs init,
 * which wires a ResourceCache and a DownloadManager and starts a timer, and then runs onStart. The
 * timer posts message 110, and the handler answers it by asking the manager to refresh. Download
 * tasks report progress, completion, failure and errors through the same handler, which updates
 * the cache's download state and the status bar notifications. Each download takes its
 * notification ID from a counter, and fixed IDs are kept for the pre-download and ready-to-install
 * notices.
 */
package com.welvefen.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welvefen.adlib_android.AdActivity;
import com.welvefen.adlib_android.AdLog;
import com.welvefen.adlib_android.ResourceCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class WelvefenLocalService implements DownloadScanListener {
	// texts are kept XOR-encoded and decoded when the class is loaded
	private static final String[] STRINGS = decodeAll(new String[] {
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
	}, 21, 76, 29, 29, 108);
	// keys of the message data read by the handler
	static final String[] BUNDLE_KEYS = decodeAll(new String[] {
			"", ""
	}, 104, 7, 78, 55, 23);

	DownloadManager downloadManager;
	public String sdcardPath = "";
	private Context context = null ;
	private static WelvefenLocalService instance;
	/**
	 * These fixed IDs stay clear of per-download IDs only while the counter, which starts at 2,
	 * stays below 10000.
	 */
	private final int preDownloadNotifyId = 11000;
	private final int installNotifyId =  10000;
	private ResourceCache adManager = null;
	/**
	 * Maps each download ID to the notification ID assigned in startDownloader; downLoadOver,
	 * downloadFailed and updateNotification unbox the lookup, so an unregistered ID throws
	 * NullPointerException there.
	 */
	private HashMap<String, Integer> notificationIds = new HashMap<String, Integer>();
	private ArrayList<Integer> finishedIds = new ArrayList<Integer>();
	DownloadTask downloader;
	private int downloadId = 1 ;
	private PendingIntent pendingIntent = null;
	Notification notification;
	NotificationManager notificationManager;
	
	/**
	 * Each character is XORed with one of five keys chosen by its position modulo 5, so position 7
	 * uses key2, and each result is interned.
	 */
	private static String[] decodeAll(String[] encoded, int key0, int key1, int key2, int key3, int key4) {
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
					case 0:
						key = key0;
						break;
					case 1:
						key = key1;
						break;
					case 2:
						key = key2;
						break;
					case 3:
						key = key3;
						break;
					default:
						key = key4;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		return decoded;
	}
	
	private WelvefenLocalService(Context context){
		this.context = context;
		init();
		onStart();
	}
	
	/**
	 * As a field initializer, this Handler exists before the constructor body runs init and
	 * onStart, which already post to it; it binds to the looper of the thread calling getInstance,
	 * so that thread needs a Looper.
	 */
	private Handler handler = new Handler() {
		Bundle b = null;
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 110:
				{
					downloadManager.refresh();
					break;
				}
				
				case DownloadTask.PERCENT:
					b = msg.getData();
					onDownloadPercent(b.getString(BUNDLE_KEYS[0]), b.getInt(BUNDLE_KEYS[1]));
					break;
					
				case DownloadTask.DONE:
					b = msg.getData();
					downLoadOver(b.getString(BUNDLE_KEYS[0]));

					break;
					
				case DownloadTask.FAILED:
					b = msg.getData();
					downloadFailed(b.getString(BUNDLE_KEYS[0]));
					break;
					
				case DownloadTask.TASK_ERROR:
				{
					b = msg.getData();
					onTaskError(b.getString(BUNDLE_KEYS[0]));
					break;
				}
			}
		}
	};
	
	/**
	 * Not synchronized, so the first call should come from one thread; later calls ignore c and
	 * return the first instance.
	 */
	public static WelvefenLocalService getInstance(Context c) {
		if (instance != null)
			return instance;
		instance = new WelvefenLocalService(c);
		return instance;
	}
	
	public void onStart() {
		// sdcardPath starts as the same "" literal that == compares against, so the lookup runs on
		// the first start; storage is enabled only when the lookup returns something other than
		// that literal.
		if(sdcardPath == ""){
			sdcardPath = StorageUtil.getSdcardPath(context);
			if(sdcardPath != ""){
				downloadManager.setStorageState(true, sdcardPath);
			}
		}
		AdLog.debug(STRINGS[1]);
		// The pre-download notice is shown while the cache reports no preload set, and cancelled
		// otherwise.
		showPreDownload(!adManager.isPreloadSet());
		sendRefresh();
	}
	
	final void sendRefresh(){
		Message m = new Message();
		m.what=110;
		handler.sendMessage(m);
	}
	
	private void onTaskError(String aid) {
		Toast.makeText(context, STRINGS[0], Toast.LENGTH_LONG).show();
		downloadManager.cancelTask(aid);
		if(notificationIds.containsKey(aid))notificationManager.cancel(notificationIds.get(aid));
	}

	private void init() {
		try{
			adManager = ResourceCache.getInstance(context, null);
			downloadManager  = DownloadManager.create(context, WelvefenLocalService.this,adManager,sdcardPath);
			notificationManager = ((NotificationManager)context.getSystemService(STRINGS[15]));
			
			// The first refresh comes after 1000 ms, then every 20 * 1000 = 20000 ms; the Timer
			// thread only posts a message, so refresh runs on the handler's thread.
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					sendRefresh();
				}
			}, 1000, 20 * 1000);
		}catch(Exception e){
			e.printStackTrace();
		}
	}



	public void onDownloadPercent(String aid, int percentage) {
		updateNotification(aid, percentage);
	}



	public void downLoadOver(String aid) {
		adManager.markDownloaded(aid);
		int id = notificationIds.get(aid);
		// The notification is not cancelled here; its ID is kept so that showNeedInstall can clear
		// it.
		finishedIds.add(id);
		downloadManager.checkCompleted();
		downloadManager.onDownloadOver(aid);
	}

	public void downloadFailed(String aid) {
		adManager.markFailed(aid);
		AdLog.debug(STRINGS[14]);
		downloadManager.setDownloadTask(aid, null);
		int id = notificationIds.get(aid);
		notificationManager.cancel(id);
	}
	
	@Override
	public void startDownloader(DownloadInfo info) {
		// Without a storage path the download is skipped and nothing is marked.
		if(sdcardPath == "")return;
		adManager.markDownloading(info.id);
		info.savePath = sdcardPath;
		downloader = new DownloadTask(context, info, this.handler,adManager);
		// Incremented before use, so the first download gets notification ID 2; the put must come
		// before updateNotification, which looks the ID up.
		downloadId ++;
		notificationIds.put(info.id, downloadId);
		updateNotification(info.id, 0);
		downloadManager.setDownloadTask(info.id, downloader);
		info.status = downloader.getStatus();
		downloader.start();
	}

	public void updateNotification(String aid, int percentage) {
		int id = notificationIds.get(aid);
		DownloadInfo info = downloadManager.getDownloadInfo(aid);
		// A download the manager no longer tracks loses its notification instead of being updated.
		if(info == null){
			notificationManager.cancel(id);
			return;
		}
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification = new Notification(android.R.drawable.stat_sys_download, info.name+STRINGS[2], System.currentTimeMillis());
		notification.setLatestEventInfo(context, STRINGS[4], info.name+STRINGS[3]+Integer.valueOf(percentage).toString()+"", pendingIntent);
		notificationManager.notify(id, notification);
	}

	@Override
	public void showNeedInstall(int count) {
		AdLog.debug(STRINGS[11]+count);
		// Clears the notifications of every finished download before the combined install notice
		// is shown.
		Iterator<Integer> i = finishedIds.iterator();
		while(i.hasNext()){
			notificationManager.cancel(i.next());
		}
		// A count of zero removes the install notice rather than showing zero items.
		if(count==0){
			notificationManager.cancel(installNotifyId);
			return;
		}
		Intent notificationIntent = new Intent(context,AdActivity.class);
		notificationIntent.putExtra(STRINGS[7], true);
		notificationIntent.putExtra(STRINGS[12], true);
		notificationIntent.putExtra(STRINGS[8], false);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification = new Notification(android.R.drawable.stat_sys_download, STRINGS[9], System.currentTimeMillis());
		notification.setLatestEventInfo(context, STRINGS[10], STRINGS[6]+count+STRINGS[5], pendingIntent);
		notificationManager.notify(installNotifyId, notification);
	}


	@Override
	public void checkSD() {
		sdcardPath = StorageUtil.getSdcardPath(context);
	}

	@Override
	public void showPreDownload(boolean show) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification = new Notification(android.R.drawable.stat_sys_download, STRINGS[13], System.currentTimeMillis());
		notification.setLatestEventInfo(context, STRINGS[4], STRINGS[13], pendingIntent);
		// The notification is built in both cases, but it is posted only when show is true.
		if(show)notificationManager.notify(preDownloadNotifyId, notification);
		else notificationManager.cancel(preDownloadNotifyId);
	}

}
