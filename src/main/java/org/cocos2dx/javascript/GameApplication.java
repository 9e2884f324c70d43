package org.cocos2dx.javascript;

import android.app.Application;

import com.wk.sdk.core.WkSdk;

/**
 * The game's Application: sets the SDK up in onCreate, as the SDK requires.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, so the SDK is set up before AppActivity
        // calls it.
        WkSdk.setApplicationOnCreate(this);
    }
}
