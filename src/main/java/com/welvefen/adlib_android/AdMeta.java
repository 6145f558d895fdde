package com.welvefen.adlib_android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对中间页面信息的封装
 */
final class AdMeta {
	/**
	 * Scrambled string table, decoded once when the class is loaded.
	 */
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[42];
		for (int i = 0; i < decoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		strings = decoded;
	}

	private static String decode(String value) {
		char[] chars = value.toCharArray();
		int i = 0;
		do {
			chars[i] = (char) (chars[i] ^ keyAt(i));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static int keyAt(int index) {
		switch (index % 5) {
		case 0:
			return 85;
		case 1:
			return 117;
		case 2:
			return 93;
		case 3:
			return 54;
		default:
			return 54;
		}
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		AdMeta.adType = adType;
	}

	protected int actionType;

	private static final String empty = "";

	protected String title = null;
	protected static int adType;
	protected String url = null;
	protected String description = null;

	private String imageUrl = null;
	protected String publisherId;
	protected String zoneId;
	private String label;
	private JSONObject response;
	Context context;
	NetworkListener listener;

	Intent intent;
	protected int position;

	protected static interface NetworkListener {
		public void onNetworkActivityStart();

		public void onNetworkActivityEnd();

		public void onNetworkError();

		public void onAddScan(Context context, String url, String msec,
				String msg, String dismissTime, String ivtPoint, String exp,
				String exp2);
	}

	public AdMeta() {
	}

	public AdMeta(Context context) {
		this.context = context;
	}

	public String getPublisherId() {
		return publisherId;
	}

	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	protected void setTitle(String title) {
		this.title = title;
	}

	protected void setLabel(String label) {
		this.label = label;
	}

	protected String getLabel() {
		return label;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	protected synchronized byte[] download(Context context, String urlPath,
			boolean useCache) {
		System.out.println(strings[1] + System.currentTimeMillis());
		byte[] data = null;
		ResourceCache cache = ResourceCache.getInstance(this.context, null);
		if (cache.contains(urlPath)) {
			return cache.get(urlPath);
		}

		if (urlPath == null || urlPath.length() == 0) {
			return null;
		}
		URL url = null;

		try {
			url = new URL(urlPath);

		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}


		InputStream inputStream = null;
		HttpURLConnection urlConnection = null;
		try {
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setConnectTimeout(5000);
			urlConnection.setReadTimeout(5000);
			urlConnection.setUseCaches(useCache);
			urlConnection.setDoInput(true);
			inputStream = urlConnection.getInputStream();
			int length = urlConnection.getContentLength();
			if (length >= 0) {
				byte[] content = new byte[length];

				byte[] block = new byte[512];
				int pos = 0;
				int len = 0;
				while (pos < content.length
						&& (len = inputStream.read(block, 0,
								Math.min(block.length, content.length - pos))) > 0) {
					System.arraycopy(block, 0, content, pos, len);
					pos += len;
				}
				data = content;
				cache.put(urlPath, content);
			} else {
				data = NetworkHelper.readAll(inputStream);
				cache.put(urlPath, data);
			}
		} catch (IOException e) {
			AdLog.warn(strings[0] + urlPath);
			return null;
		} catch (Error e) {
			System.out.println(strings[3]);
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}

		}
		System.out.println(strings[2] + System.currentTimeMillis());
		return data;
	}

	public long now() {
		return System.currentTimeMillis();
	}

	/**
	 * Entry point used by the request thread to run {@link #dispatch(long)}.
	 */
	static void runDispatch(AdMeta meta, long ts) {
		meta.dispatch(ts);
	}

	private void dispatch(long ts) {
		int action = actionType;
		String intentUrl = null;

		response = new JSONObject();
		if (getAdType() == 0) {

			intentUrl = strings[41] + getImageUrl();
		} else {

			if (listener != null) {
				listener.onNetworkActivityStart();
			}
			response = NetworkHelper.requestJson(context, url);

			if (response == null) {

				if (listener != null)
					listener.onNetworkActivityEnd();

				if (listener != null)
					listener.onNetworkError();

				AdLog.debug(strings[16]);
				return;

			}

			if (response.length() == 0) {
				AdLog.debug(strings[19] + url);
			} else {
				AdLog.debug(strings[7] + response.toString());
			}

			if (response.has(strings[9])) {
				if (listener != null)
					listener.onNetworkActivityEnd();
				return;
			}

			if (response != null) {
				try {

					ResourceCache cache = ResourceCache.getInstance(context, null);

					if (response.has(strings[30])) {
						cache.saveAdData(this,
								response.getString(strings[30]));
					} else {
						cache.saveAdData(this, empty);
					}

					String targetUrl = response.getString(strings[34]);
					intentUrl = targetUrl;
					try {
						targetUrl = URLDecoder.decode(targetUrl, strings[37]);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					intentUrl = targetUrl;

					response.put(strings[10], getImageUrl());

					response.put(strings[17],
							Integer.valueOf(getAdType()).toString());
					response.put(strings[6], getZoneId());
					response.put(strings[5], getPublisherId());
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		}

		String base = intentUrl;

		if (base != null && !"".equals(base)) {
			intent = new Intent();

			switch (action) {
			case 1:
			case 2:
				try {
					response.remove(strings[34]);

					intent = new Intent(context, AdActivity.class);

					intent.setData(Uri.parse(url));
					intent.putExtra(strings[18], base);
					intent.putExtra(strings[27], NetworkHelper.displayMode);

					intent.putExtra(strings[38], response.toString());
					AdLog.debug(strings[35] + response.toString());
				} catch (NullPointerException e) {
					AdLog.debug(strings[25]);
				}
				break;

			case 3:
				try {
					String result = "";

					if (response.has(strings[31])) {
						result = response.getString(strings[31]);

						try {
							result = URLDecoder.decode(result, strings[37]);
						} catch (UnsupportedEncodingException e) {

							e.printStackTrace();
						}
					}

					String message = strings[11];
					if (result != null && result.trim().length() != 0)
						message = result;


					response.put(strings[17],
							Integer.valueOf(getAdType()).toString());
					response.remove(strings[34]);
					response.remove(strings[31]);
					if (ts == -1) {
						ts = System.currentTimeMillis();
					}

					long v = System.currentTimeMillis() / 1000;
					AdLog.debug(strings[33] + v);
					String ivtPoint = NetworkHelper.buildQuery(context,
							2, response, false);

					String expoint = NetworkHelper.buildQuery(context,
							3, response, false);
					String expoint2 = NetworkHelper.buildMapQuery(context,
							0, new HashMap<String, String>(), false);

					if (listener != null)
						listener.onAddScan(
								context, base,
								Long.valueOf(ts).toString(), message,
								response.toString(), ivtPoint,
								expoint, expoint2);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4:
			case 5:
			case 6:
			case 7:
			case 10:
			case 11:
				try {

					intentUrl = base.trim();
					intent.setAction(strings[32]);
					intent.setData(Uri.parse(intentUrl));
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				break;
			case 8:
				try {
					base = strings[8] + base;

					intent.setAction(strings[24]);
					intent.setData(Uri.parse(base));
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 9:
				String sms = base;
				String text;
				String number;
				if (sms.contains("")) {
					int sc = sms.indexOf("");
					number = sms.substring(0, sc);
					text = sms.substring(sc + 1);
				} else {
					text = strings[39];
					number = sms;
				}
				try {

					intent.setAction(strings[32]);

					intent
							.setData(Uri
									.parse(strings[40]
											+ number
											+ ""
											+ text
											+ strings[15]));
					break;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 12:
				String head = null;
				String signal = null;
				if (base.contains("")) {
					int it = base.indexOf("");
					head = base.substring(0, it);
					signal = base.substring(it + 1);
				}
				try {

					AdLog.debug(strings[29] + head
							+ strings[28] + signal);
					intent.setAction(strings[14]);
					intent.setData(Uri.parse(strings[22]
							+ head));
					intent.putExtra(strings[36], signal);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case 13:
				try {
					intent.setAction(strings[13]);
					String body = null, emailAddress = null, subject = null;
					if (base.contains("")) {
						String temp[] = splitTriple(base);
						emailAddress = temp[0];
						body = temp[1];
						subject = temp[2];
					}
					intent.setData(Uri.parse(emailAddress));
					String[] emailAddressArray = { emailAddress };
					intent.putExtra(strings[23], emailAddressArray);
					intent.putExtra(strings[26], subject);
					intent.putExtra(strings[12], body);

					intent.setType(strings[21]);

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			if (action != 3) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {

					context.startActivity(intent);

				} catch (Exception e) {

					e.printStackTrace();
					AdLog.error(strings[20]
							+ base);
				}
			}
		}

		if (listener != null) {
			listener.onNetworkActivityEnd();
		}
	}

	public void startRequest(long ts) {

		if (url != null && !"".equals(url)) {
			if (!NetworkHelper.isDirectMode()) {
				if (actionType == 3 && !ConnectivityChecker.isConnected()) {
					Toast.makeText(context, strings[4],
							Toast.LENGTH_SHORT).show();
				} else {
					new AdRequestThread(this).start();
				}
			} else {
				new DirectRequestThread(this).start();
			}
		}

	}


	public void request() {
		startRequest(-1);
	}

	/**
	 * Splits the value at its first two delimiters into three parts.
	 */
	static String[] splitTriple(String value) {
		String temp[] = new String[3];
		String sms = value;
		int signal = sms.indexOf("");
		temp[0] = sms.substring(0, signal);
		sms = sms.substring(signal + 1);
		signal = sms.indexOf("");
		temp[1] = sms.substring(0, signal);
		temp[2] = sms.substring(signal + 1);
		return temp;
	}

	public NetworkListener getListener() {
		return listener;
	}

	public void setListener(NetworkListener listener) {
		this.listener = listener;
	}

	@Override
	public String toString() {
		return getTitle();
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof AdMeta) {
			AdMeta target = (AdMeta) o;
			return this.toString().equals(target.toString());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}
}
