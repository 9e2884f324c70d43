package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game engine's Java-to-script bridge (the engine can't run here): it records
 * each script the app hands to the game instead of running it.
 */
public class Cocos2dxJavascriptJavaBridge {

    public static final List<String> scripts = new CopyOnWriteArrayList<>();

    /**
     * Returns 1 for every script, unlike the engine's native call.
     */
    public static int evalString(String script) {
        scripts.add(script);
        return 1;
    }
}
