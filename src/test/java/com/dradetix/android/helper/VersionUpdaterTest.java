/*
 * Drives VersionUpdater.checkVersion against a version JSON served through HttpsProxy and checks
 * what the user sees: the update dialog, whether it can be cancelled, or a toast. The tests treat
 * 56 as the installed version code. A higher version_code shows the dialog, and the same code
 * shows either nothing or the latest-version toast.
 */
package com.dradetix.android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dradetix.android.api.HttpsProxy;
import com.dradetix.android.ui.activity.LoginActivity;
import com.dradetix.netradio.liteopen.R;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdaterTest {
    private MockWebServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = HttpsProxy.start();
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Enqueues one version answer, runs the check and confirms the single URL it fetched before
     * waiting for the UI.
     */
    private void check(int versionCode, boolean force, boolean showLatestToast) throws Exception {
        server.enqueue(new MockResponse().setBody("{\"version_code\":" + versionCode + ",\"version_name\":\"1.5.7\","
                + "\"version_note\":\"修复问题\",\"version_force\":" + force + ",\"download_url\":\"http://a.example/app.apk\"}"));
        VersionUpdater.checkVersion(activity, showLatestToast);
        assertEquals("GET https://console.tools-vendor.example/system/version/netradioliteopen", HttpsProxy.takeUrl(server));
        // Polls up to 50 times at 20 ms while idling the main looper, stopping as soon as a dialog
        // or toast appears; a case that shows neither waits the full second.
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() throws Exception {
        check(57, false, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本", text(dialog, R.id.tv_title));
        assertEquals("1.5.7", text(dialog, R.id.tv_version));
        assertEquals("修复问题", text(dialog, R.id.tv_dec));
        View cancel = dialog.findViewById(R.id.versionchecklib_version_dialog_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateHidesCancel() throws Exception {
        check(60, true, false);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.versionchecklib_version_dialog_cancel).getVisibility());
    }

    @Test
    public void sameVersionToastsOnlyWhenAsked() throws Exception {
        check(56, false, true);
        assertEquals("当前是最新版本！", ShadowToast.getTextOfLatestToast());
        // The toast record is cleared so the second check must show none of its own; a dialog
        // there would fail the last assertion.
        ShadowToast.reset();
        check(56, false, false);
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
