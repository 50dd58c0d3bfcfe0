package com.dradetix.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dradetix.android.helper.player.PlayerManager;
import com.dradetix.baseproject.base.AppStack;
import com.jaltalor.platform.JaltalorPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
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

        Activity activity = AppLauncher.startLauncher();
        assertSame(activity, AppStack.getInstance().getTopActivity());
        assertTrue(activity.getTitle().length() > 0);
    }
}
