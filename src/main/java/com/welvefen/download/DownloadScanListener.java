package com.welvefen.download;

public interface DownloadScanListener {
	void startDownloader(DownloadInfo info);

	void showNeedInstall(int count);

	void checkSD();

	void showPreDownload(boolean show);
}
