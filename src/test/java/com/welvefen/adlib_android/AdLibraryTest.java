/*
 * Robolectric tests for the ad library's entry points: AdActivity must show the address of its
 * launching intent in a WebView, and NetworkHelper.requestJson must parse a JSON body or answer
 * null. The network test runs against a LoopbackServer on the local machine that serves fixed
 * paths with set statuses.
 */
package com.welvefen.adlib_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import bt.gg.jason.yes14.LoopbackServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdLibraryTest {
    @Test
    public void adActivityLoadsThePageOfItsIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/ad/page.html"));
        AdActivity activity = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The page is expected to be the first child of the content view, so this cast throws if
        // the activity adds anything else first.
        WebView page = (WebView) content.getChildAt(0);
        assertEquals("http://127.0.0.1/ad/page.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void requestJsonAnswersTheBodyOrNull() throws Exception {
        // Try-with-resources closes the server even when an assertion fails.
        try (LoopbackServer server = new LoopbackServer()
                .serve("/ad", 200, "{\"title\":\"Game\",\"n\":2}")
                .serve("/text", 200, "not json")
                .serve("/down", 503, "{}")) {
            JSONObject ad = NetworkHelper.requestJson(null, server.url("/ad"));
            assertEquals("Game", ad.getString("title"));
            assertEquals(2, ad.getInt("n"));
            assertNull(NetworkHelper.requestJson(null, server.url("/text")));
            // A 503 answers null even though "{}" is valid JSON, so the status is checked as well
            // as the body.
            assertNull(NetworkHelper.requestJson(null, server.url("/down")));
        }
    }
}
