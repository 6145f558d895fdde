package com.welvefen.adlib_android;

import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

class DirectRequestThread extends Thread {

	/**
	 * Scrambled string table, decoded once when the class is loaded.
	 */
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[26];
		for (int i = 0; i < decoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ keyAt(j));
				j++;
			} while (j < chars.length);
			decoded[i] = new String(chars).intern();
		}
		strings = decoded;
	}

	private static int keyAt(int index) {
		switch (index % 5) {
		case 0:
			return 127;
		case 1:
			return 105;
		case 2:
			return 70;
		case 3:
			return 52;
		default:
			return 33;
		}
	}

	final AdMeta owner;

	DirectRequestThread(AdMeta owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int action = owner.actionType;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		InputStream inputStream = null;
		HttpURLConnection urlConnection = null;
		String response = null;
		try {
			if (owner.listener != null) {
				owner.listener.onNetworkActivityStart();
			}
			URL url = new URL(owner.url);
			if (NetworkHelper.networkType == 1 || NetworkHelper.networkType == 2) {
				urlConnection = (HttpURLConnection) url.openConnection();
				HttpURLConnection.setFollowRedirects(true);
				urlConnection.setConnectTimeout(5000);
				urlConnection.setReadTimeout(5000);
			} else if (NetworkHelper.networkType == 3) {
				urlConnection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(strings[10], 80)));
				HttpURLConnection.setFollowRedirects(true);
				urlConnection.setConnectTimeout(5000);
				urlConnection.setReadTimeout(5000);
			}
			urlConnection.connect();
			sleep(600);
			inputStream = urlConnection.getInputStream();
			byte[] buffer = new byte[1024];
			if (inputStream != null) {
				while (true) {
					int count = inputStream.read(buffer);
					if (count == -1) {
						break;
					}
					outputStream.write(buffer, 0, count);
				}
				response = new String(outputStream.toByteArray());
				AdLog.debug(strings[15] + response);
			}
		} catch (MalformedURLException e) {
			AdLog.error(strings[4] + owner.url);
		} catch (IOException e) {
			AdLog.error(strings[14] + owner.url);
		} catch (InterruptedException e) {
			e.printStackTrace();
			AdLog.error(strings[21] + owner.url);
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			} catch (Exception e) {
				AdLog.error(strings[6] + response);
			}
		}
		if (response != null && !"".equals(response)) {
			owner.intent = new Intent();
			switch (action) {
				case 1:
				case 2:
					try {
						owner.intent = new Intent(owner.context, AdActivity.class);
						owner.intent.setData(Uri.parse(owner.url));
						owner.intent.putExtra(strings[19], response);
						owner.intent.putExtra(strings[3], NetworkHelper.displayMode);
						break;
					} catch (NullPointerException e) {
						AdLog.debug(strings[8]);
						break;
					}
				case 3:
					try {
						owner.intent.setAction(strings[9]);
						owner.intent.setData(Uri.parse(response));
						break;
					} catch (NullPointerException e) {
						e.printStackTrace();
						break;
					}
				case 4:
				case 5:
				case 6:
				case 7:
				case 10:
				case 11:
					try {
						String url = response.trim();
						owner.intent.setAction(strings[9]);
						owner.intent.setData(Uri.parse(url));
						break;
					} catch (NullPointerException e) {
						e.printStackTrace();
						break;
					}
				case 8:
					try {
						response = strings[20] + response;
						owner.intent.setAction(strings[22]);
						owner.intent.setData(Uri.parse(response));
						break;
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				case 9:
					String sms = response;
					String text = strings[7];
					String number = sms;
					if (sms.contains("")) {
						int sc = sms.indexOf("");
						number = sms.substring(0, sc);
						text = sms.substring(sc + 1);
					}
					try {
						owner.intent.setAction(strings[9]);
						owner.intent.setData(Uri.parse(strings[1] + number + "" + text + strings[11]));
						break;
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				case 12:
					String head = null;
					String signal = null;
					if (response.contains("")) {
						int it = response.indexOf("");
						head = response.substring(0, it);
						signal = response.substring(it + 1);
					}
					try {
						AdLog.debug(strings[25] + head + strings[12] + signal);
						owner.intent.setAction(strings[17]);
						owner.intent.setData(Uri.parse(strings[5] + head));
						owner.intent.putExtra(strings[13], signal);
						break;
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				case 13:
					try {
						owner.intent.setAction(strings[0]);
						String body = null;
						String emailAddress = null;
						String subject = null;
						String emailAddressArray[];
						if (response.contains("")) {
							emailAddressArray = AdMeta.splitTriple(response);
							emailAddress = emailAddressArray[0];
							body = emailAddressArray[1];
							subject = emailAddressArray[2];
						}
						owner.intent.setData(Uri.parse(emailAddress));
						emailAddressArray = new String[]{emailAddress};
						owner.intent.putExtra(strings[2], emailAddressArray);
						owner.intent.putExtra(strings[24], subject);
						owner.intent.putExtra(strings[23], body);
						owner.intent.setType(strings[16]);
						break;
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				default:
					break;
			}

			owner.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				owner.context.startActivity(owner.intent);
			} catch (Exception e) {
				e.printStackTrace();
				AdLog.error(strings[18] + response);
			}

		}
		if (owner.listener != null) {
			owner.listener.onNetworkActivityEnd();
		}
	}
}
