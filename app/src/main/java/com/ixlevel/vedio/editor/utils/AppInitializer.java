package com.ixlevel.vedio.editor.utils;

import android.app.Application;

import com.ixlevel.vedio.editor.notification.NotificationHelper;

public class AppInitializer {

    /** Start-up work of the app: the notification channels. */
    public static void init(Application app) {
        NotificationHelper.getInstance();
    }
}
