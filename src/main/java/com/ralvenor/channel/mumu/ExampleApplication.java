/*
 * Passes the two Application start-up callbacks to one static GameSdk, which MainActivity also
 * takes through getGameSdk.
 */
package com.ralvenor.channel.mumu;

import android.app.Application;
import android.content.Context;

/**
 * The example game's Application: it hands itself to GameSdk before anything else runs.
 */
public class ExampleApplication extends Application {

    private static final GameSdk GAME_SDK = new GameSdk();

    public static GameSdk getGameSdk() {
        return GAME_SDK;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super, so the base context is already set when GameSdk receives it.
        GAME_SDK.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GAME_SDK.applicationOnCreate(this);
    }
}
