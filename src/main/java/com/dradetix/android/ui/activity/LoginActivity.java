package com.dradetix.android.ui.activity;

import com.dradetix.baseproject.base.activity.LifecycleHost;

/**
 * The login screen, the launcher; logout opens it.
 */
public class LoginActivity extends LifecycleHost {
}
