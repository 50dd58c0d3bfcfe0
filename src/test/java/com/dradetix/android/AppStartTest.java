package com.dradetix.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dradetix.android.helper.player.PlayerManager;
import com.dradetix.baseproject.base.AppStack;
import com.jaltalor.platform.JaltalorPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startRunsInitSdksAndOpensTheLauncher() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, AppStack.getInstance().getContext());
        assertNotNull(PlayerManager.getInstance().getPlayer());
        assertFalse(JaltalorPlatform.isModeDebug());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        assertSame(activity, AppStack.getInstance().getTopActivity());
        assertTrue(activity.getTitle().length() > 0);
    }
}
