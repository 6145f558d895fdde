package com.welvefen.adlib_android;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkHelper {
	/** How the ad page is shown; handed to AdActivity with the intent. */
	public static int displayMode = 0;
	/** 1, 2: plain connection; 3: through the carrier proxy. */
	public static int networkType = 1;
	/** True: the ad's URL is fetched directly (DirectRequestThread); false: the ad server answers JSON (AdRequestThread). */
	public static boolean directMode = false;

	public static boolean isDirectMode() {
		return directMode;
	}

	/** GETs the URL and answers its body as JSON, or null on any failure. */
	public static JSONObject requestJson(Context context, String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				AdLog.warn("ad request " + url + ": " + connection.getResponseCode());
				return null;
			}
			InputStream input = connection.getInputStream();
			byte[] body = readAll(input);
			input.close();
			return new JSONObject(new String(body, "UTF-8"));
		} catch (Exception e) {
			AdLog.warn("ad request " + url + ": " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** Reads the stream to its end. */
	static byte[] readAll(InputStream input) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count;
		while ((count = input.read(buffer)) != -1) {
			body.write(buffer, 0, count);
		}
		return body.toByteArray();
	}

	/** The query text of the JSON object's fields, after the request type. */
	public static String buildQuery(Context context, int type, JSONObject fields, boolean encode) throws JSONException {
		HashMap<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = fields.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, fields.getString(key));
		}
		return buildMapQuery(context, type, map, encode);
	}

	public static String buildMapQuery(Context context, int type, HashMap<String, String> fields, boolean encode) {
		StringBuilder query = new StringBuilder("type=").append(type);
		for (Map.Entry<String, String> field : fields.entrySet()) {
			query.append('&').append(field.getKey()).append('=');
			query.append(encode ? urlEncode(field.getValue()) : field.getValue());
		}
		return query.toString();
	}

	private static String urlEncode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
