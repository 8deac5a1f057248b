package com.weltaria.common;

import android.app.Application;
import android.content.Context;

/**
 * The host's Application. The host's own Application class extends this one.
 */
public class UserApp extends Application {

    private static UserApp app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static UserApp curApp() {
        return app;
    }

    public static String getAppPkgName(Context context) {
        return context.getPackageName();
    }
}
