package com.welvefen.download;

import android.content.Context;
import android.os.Environment;

public class StorageUtil {
	/** The external storage path, or the literal "" when none is mounted. */
	public static String getSdcardPath(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return "";
	}
}
