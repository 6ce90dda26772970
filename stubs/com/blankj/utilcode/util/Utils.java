// Stand-in for blankj AndroidUtilCode's Utils (the served build needs AndroidX): holds the Application.
package com.blankj.utilcode.util;

import android.app.Application;

public class Utils {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        // Gives null before init here; the real Utils looks the Application up itself.
        return app;
    }
}
