package com.wk.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

public class ViewUtils {

    /**
     * Whether the view is shown in the activity: attached to its window or to a dialog over it.
     */
    public static boolean containsView(Activity activity, View view) {
        // A view without a window token is not attached to any window.
        if (activity == null || view == null || view.getWindowToken() == null) {
            return false;
        }
        Context context = view.getContext();
        // Unwraps wrapper contexts, such as themed ones, until an Activity or a plain base context
        // is reached.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == activity;
    }
}
