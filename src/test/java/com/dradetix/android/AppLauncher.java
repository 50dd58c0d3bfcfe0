package com.dradetix.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dradetix.android.helper.player.PlayerManager;
import com.dradetix.baseproject.base.AppStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric, its host, and prints what came up: mvn test -Dtest=AppLauncher.
 * Kept out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /** Sets the manifest's launcher activity up, as Android does when the app's icon is tapped. */
    static Activity startLauncher() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void launch() throws Exception {
        Activity activity = startLauncher();
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Launcher screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        System.out.println("Top activity: " + AppStack.getInstance().getTopActivity());
        System.out.println("Channel player: " + PlayerManager.getInstance().getPlayer());
    }
}
