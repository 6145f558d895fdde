package com.welvefen.download;

public class DownloadInfo {
	/** The ad's id: its title. */
	public String id;
	/** The file's name in savePath. */
	public String name;
	/** The folder the file is saved in. */
	public String savePath;
	public int status;
	public String url;

	public DownloadInfo(String id, String name, String url) {
		this.id = id;
		this.name = name;
		this.url = url;
	}
}
