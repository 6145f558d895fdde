package com.welvefen.adlib_android;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The intermediate ad page: shows the page whose URL the opening intent carries as its data.
 */
public class AdActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView page = new WebView(this);
		page.setWebViewClient(new WebViewClient());
		setContentView(page);
		Uri data = getIntent().getData();
		if (data != null) {
			page.loadUrl(data.toString());
		}
	}
}
