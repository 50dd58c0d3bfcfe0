/*
 * Robolectric tests of AppHelper and DeviceIdHelper against the PreferenceHelper store, with a
 * LoginActivity as the current screen. setUp clears the four keys the tests write, so each test
 * starts without a user, token or stored ids. tearDown resets RxJavaPlugins, undoing the
 * TestScheduler that the countdown test installs. The tests cover when a session counts as logged
 * in, the order of device-id sources, the intent openUrl starts for each kind of link, and the
 * code button countdown.
 */
package com.dradetix.android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dradetix.android.ui.WebActivity;
import com.dradetix.android.ui.activity.LoginActivity;
import com.dradetix.baseproject.util.PreferenceHelper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Session, device id, links and the code countdown, called from the launcher screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private final PreferenceHelper preferences = PreferenceHelper.getInstance();
    private LoginActivity activity;

    @Before
    public void setUp() {
        for (String key : new String[] {"user_info", "token", "msa_oaid", "device_uuid"}) {
            preferences.remove(key);
        }
        // A running activity is needed because logout and openUrl start their intents from it, and
        // the tests read those intents from its shadow.
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void sessionFromTheStoredUser() {
        assertNull(AppHelper.getDeviceNo());
        assertFalse(AppHelper.isLoggedIn());
        // A stored user with an empty deviceNo and no token does not count as a session.
        preferences.putString("user_info", "{\"deviceNo\":\"\"}");
        assertFalse(AppHelper.isLoggedIn());
        assertFalse(AppHelper.isLoginCached());
        preferences.putString("user_info", "{\"deviceNo\":\"RD-0001\"}");
        preferences.putString("token", "t1");
        assertEquals("RD-0001", AppHelper.getDeviceNo());
        assertTrue(AppHelper.isLoggedIn());
        assertTrue(AppHelper.isLoginCached());

        AppHelper.logout();
        assertFalse(preferences.contains("user_info") || preferences.contains("token"));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deviceIdPrefersOaidThenAndroidIdThenAStoredUuid() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty ANDROID_ID forces the last fallback, a 36-character UUID; the repeat call shows
        // that it is stored and reused.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        String uuid = DeviceIdHelper.getDeviceId();
        assertEquals(36, uuid.length());
        assertEquals(uuid, DeviceIdHelper.getDeviceId());
        // Each later source wins once it is set: the ANDROID_ID over the stored UUID, then the
        // OAID over both.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", DeviceIdHelper.getDeviceId());
        preferences.putString("msa_oaid", "oaid-9");
        assertEquals("oaid-9", DeviceIdHelper.getDeviceId());
    }

    @Test
    public void openUrlByKind() {
        ShadowActivity shadow = shadowOf(activity);
        AppHelper.openUrl("");
        assertNull(shadow.getNextStartedActivity());

        AppHelper.openUrl("netradio://channel/3");
        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("netradio://channel/3", view.getDataString());
        assertEquals("com.dradetix.netradio.liteopen", view.getPackage());

        // An https link opens WebActivity for result with code 10001. Building that activity from
        // the captured intent checks that its WebView, the first child of the content view, loads
        // the same URL.
        AppHelper.openUrl("https://a.example/privacy");
        ShadowActivity.IntentForResult web = shadow.getNextStartedActivityForResult();
        assertEquals(10001, web.requestCode);
        Activity webActivity = Robolectric.buildActivity(WebActivity.class, web.intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) webActivity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://a.example/privacy", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void countdownDisablesTheButtonForSixtySeconds() {
        TestScheduler scheduler = new TestScheduler();
        // Routing the computation scheduler to the TestScheduler lets the test move the
        // countdown's clock by hand.
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        TextView button = new TextView(activity);
        AppHelper.startCountdown(button, activity);
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
        // Ticks reach the button through the main looper, so it is idled after each time step
        // before the button is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(button.isEnabled());
        // One second into sixty shows 59 with two spaces before s; after all sixty seconds the
        // button is enabled with its original label.
        assertEquals("59  s", button.getText().toString());
        scheduler.advanceTimeBy(59, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.isEnabled());
        assertEquals("发送验证码", button.getText().toString());
    }
}
