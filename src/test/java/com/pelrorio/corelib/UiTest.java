/*
 * Robolectric tests for the UI helpers in Util and LoggerUtils. Each test calls a helper on a real
 * Activity or view, then reads the result back through Robolectric shadows: the latest dialog, the
 * main looper, the connectivity service and the captured log. cancelProgressDialog takes no
 * activity yet closes what showProgressDialog opened, so Util keeps the dialog between calls.
 */
package com.pelrorio.corelib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.time.Year;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UiTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own created and resumed
     * Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void progressDialogShowsStopsAndCancels() {
        Util.showProgressDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Loading...please wait", shadowOf((ProgressDialog) dialog).getMessage());
        Util.stopProgressDialog(activity);
        assertFalse(dialog.isShowing());

        Util.showProgressDialog(activity);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Util.cancelProgressDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dialogLeftOnADestroyedActivityGivesWayToTheNextOne() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        Util.showProgressDialog(first.get());
        Dialog stale = ShadowDialog.getLatestDialog();
        // The first activity is destroyed with its dialog still open, and the stop is then called
        // with that dead activity. The next show on a live activity must build a new, showing
        // dialog instead of reusing the stale one.
        first.destroy();
        Util.stopProgressDialog(first.get());
        Util.showProgressDialog(activity);
        assertNotSame(stale, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // This closes the dialog again, so the dialog that Util keeps is not left showing after
        // the test.
        Util.stopProgressDialog(activity);
    }

    @Test
    public void popUpDialogShowsTitleAndMessageUntilOk() {
        Util.popUpDialog(activity, "Payment", "Done");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Payment", shadowOf(dialog).getTitle().toString());
        assertEquals("Done", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's dismissal is posted to the main looper, so the looper must run
        // before the dialog reports that it is closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void viewsShowHideCollapseAndRotate() {
        TextView view = new TextView(activity);
        activity.setContentView(view);
        // false maps to GONE, not INVISIBLE.
        Util.setVisibility(view, false);
        assertEquals(View.GONE, view.getVisibility());
        Util.setVisibility(view, true);
        assertEquals(View.VISIBLE, view.getVisibility());
        Util.setArrowRotation(view, 180f);
        Util.collapse(view);
        // collapse animates and hides the view only at the end, so two seconds of main-looper time
        // let the animation finish. The 180 rotation set before it stays on the X axis afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(180f, view.getRotationX(), 0f);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void bitmapIsSavedAsJpeg() throws Exception {
        // An 8 by 8 bitmap is written under filesDir/BITMAP. Decoding the file back gives width 8,
        // so the whole image was written.
        File file = Util.savebitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), activity);
        assertEquals(new File(activity.getFilesDir(), "BITMAP"), file.getParentFile());
        assertTrue(file.getName().startsWith("img_" + Year.now()));
        assertTrue(file.getName().endsWith(".jpeg"));
        assertEquals(8, BitmapFactory.decodeFile(file.getPath()).getWidth());
    }

    @Test
    public void networkStateFollowsTheActiveNetwork() {
        // Robolectric's default active network counts as connected. Setting it to null makes the
        // helper report no network.
        assertTrue(Util.isNetworkConnected(activity));
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Util.isNetworkConnected(activity));
    }

    @Test
    public void loggerReachesLog() {
        LoggerUtils.E("corelib", "failed");
        LoggerUtils.W("corelib", 7);
        // Log entries are read in call order. W turns the int 7 into the message text "7".
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("corelib").get(0).type);
        assertEquals("7", ShadowLog.getLogsForTag("corelib").get(1).msg);
    }
}
