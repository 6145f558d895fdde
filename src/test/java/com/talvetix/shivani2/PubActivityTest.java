package com.talvetix.shivani2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ListView;

import bt.gg.jason.yes14.LoopbackServer;
import bt.gg.jason.yes14.R;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PubActivityTest {
    private ActivityController<PubActivity> controller;
    private PubActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(PubActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void launcherActivityRegistersOnceAndLeavesWhenDestroyed() {
        controller.pause().resume();
        assertEquals(1, Collections.frequency(Var.appContent, activity));
        controller.pause().stop().destroy();
        assertFalse(Var.appContent.contains(activity));
    }

    @Test
    public void exitMenuShowsFourItemsAndOpensTheDevelopersPage() {
        PubActivity.showDialog(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.quit), shadowOf(dialog).getTitle().toString());
        ListView items = dialog.getListView();
        assertEquals(4, items.getCount());
        assertEquals(activity.getString(R.string.Star_rating), items.getItemAtPosition(0));
        assertEquals(activity.getString(R.string.view_more), items.getItemAtPosition(3));

        shadowOf(dialog).clickOnItem(3);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals("market://search?q=pub:" + Var.marketdeveloper, search.getDataString());
    }

    @Test
    public void cancelClosesTheExitMenuAndStartsNothing() {
        PubActivity.showDialog(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void toastAndStringResources() {
        activity.Show("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.cancel), activity.getRs(R.string.cancel));
    }

    @Test
    public void twoButtonDialog() {
        activity.showDialog("Title", "Message", "OK", "No", activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Message", shadowOf(dialog).getMessage().toString());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void httpHelpersAnswerTheBodyOrError() throws Exception {
        try (LoopbackServer server = new LoopbackServer()
                .serve("/echo", 200, (String) null)
                .serve("/broken", 500, "server error")) {
            List<NameValuePair> fields = Arrays.<NameValuePair>asList(
                    new BasicNameValuePair("name", "a b"), new BasicNameValuePair("n", "1"));
            assertEquals("POST:name=a+b&n=1", PubActivity.postUrl(server.url("/echo"), fields));
            assertEquals("error", PubActivity.postUrl(server.url("/broken"), fields));
            assertEquals("POST:", PubActivity.postUrl(server.url("/echo")));
            assertEquals("GET:", PubActivity.getParam(server.url("/echo")));
            assertEquals("error", PubActivity.getParam(server.url("/broken")));
        }
    }

    @Test
    public void storeImageToFileWritesAJpegOnTheCard() {
        new File("/sdcard").mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        File stored = new File("/sdcard/pub-activity-test.jpg");
        try {
            assertEquals("success:/sdcard/pub-activity-test.jpg", activity.storeImageToFile("pub-activity-test.jpg", bitmap));
            assertTrue(stored.length() > 0);
            assertTrue(activity.storeImageToFile("no-such-folder/x.jpg", bitmap).startsWith("fail:"));
        } finally {
            stored.delete();
        }
    }
}
