// Plain stand-in for the libVLC build's application class (obfuscated name c), which isn't served; only the members this app calls.
package org.videolan.vlc;

import android.app.Application;
import android.content.Context;

public class c extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
