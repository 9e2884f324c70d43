// Stand-in for Unity Ads' entry point com.unity3d.ads.UnityAds. It answers from its input, straight
// away on the caller's thread: initialize succeeds for a non-empty game id; load fails before
// initialisation or for an empty placement id, otherwise the placement is loaded; show plays a
// loaded placement once (start, a click when the viewer taps, complete: SKIPPED when the viewer
// skips, else COMPLETED) and fails for one not loaded. Every call is recorded in calls.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UnityAds {

    public enum UnityAdsInitializationError { INVALID_ARGUMENT }

    public enum UnityAdsLoadError { INITIALIZE_FAILED, INVALID_ARGUMENT }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { COMPLETED, SKIPPED }

    /** Every call Unity Ads was told, in order (banners and metadata commits too). */
    public static final List<String> calls = new ArrayList<>();

    /** What the viewer does while an ad plays: taps it; skips it before its end. */
    public static boolean viewerClicks, viewerSkips;

    private static boolean initialized;
    private static final Set<String> loaded = new HashSet<>();

    /** Back to a fresh, uninitialised SDK. */
    public static void reset() {
        calls.clear();
        viewerClicks = viewerSkips = initialized = false;
        loaded.clear();
    }

    /**
     * A fixed string here, unlike Unity Ads, which gives its SDK version.
     */
    public static String getVersion() {
        return "stand-in";
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Answers at once on the caller's thread; Unity Ads initialises in the background and calls
     * the listener later.
     */
    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        calls.add("initialize " + gameId + " testMode=" + testMode);
        if (TextUtils.isEmpty(gameId)) {
            listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "game id is empty");
            return;
        }
        initialized = true;
        listener.onInitializationComplete();
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        calls.add("load " + placementId);
        if (!initialized) {
            listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "not initialized");
        } else if (TextUtils.isEmpty(placementId)) {
            listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "placement id is empty");
        } else {
            loaded.add(placementId);
            listener.onUnityAdsAdLoaded(placementId);
        }
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        calls.add("show " + placementId);
        if (!loaded.remove(placementId)) {
            listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "placement " + placementId + " is not loaded");
            return;
        }
        listener.onUnityAdsShowStart(placementId);
        if (viewerClicks) {
            listener.onUnityAdsShowClick(placementId);
        }
        listener.onUnityAdsShowComplete(placementId, viewerSkips ? UnityAdsShowCompletionState.SKIPPED : UnityAdsShowCompletionState.COMPLETED);
    }
}
