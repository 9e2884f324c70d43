/*
 * Resolves resource ids by name at run time through Resources.getIdentifier, in the app's own
 * package, for the layout, id and drawable types; a name that is not found yields 0.
 */
package com.wk.sdk.utils;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
