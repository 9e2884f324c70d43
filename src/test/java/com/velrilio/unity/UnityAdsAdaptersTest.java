/*
 * Drives the Unity Ads proxy and its interstitial, reward video and banner adapters against test
 * versions of UnityAds and the WindMill host. Both record their calls as strings in order. The
 * proxy initialises the SDK with an app id and sends privacy settings as metadata. Each adapter
 * needs that initialisation before it can load, and then reports load, show, click, reward and
 * close to the host. Setup resets both logs.
 */
package com.velrilio.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.ads.UnityAds;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.custom.WMCustomAdapter;
import com.velrilio.sdk.custom.WMCustomVideoAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsAdaptersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    @Before
    public void freshHosts() {
        WindMillAd.reset();
        UnityAds.reset();
    }

    /**
     * Each call uses a new proxy, yet adapters created afterwards still load, so the initialised
     * state outlives the proxy object.
     */
    private void initialise(String appId) {
        new UnityAdsAdapterProxy().initializeADN(activity, Map.of("appId", appId));
    }

    /**
     * Every adapter reads placementId, and the banner adapter also reads adSize as width x height.
     */
    private static Map<String, Object> tags(String placementId) {
        Map<String, Object> tags = new HashMap<>();
        tags.put("placementId", placementId);
        tags.put("adSize", "320x50");
        return tags;
    }

    private static List<String> told(String... calls) {
        return Arrays.asList(calls);
    }

    @Test
    public void proxyInitialisesWithConsentAndFollowsPrivacyChanges() {
        WindMillAd.sharedAds().setCanCollectPersonalInformation(false);
        UnityAdsAdapterProxy proxy = new UnityAdsAdapterProxy();
        // The expected order is gdpr consent from the collection setting, then initialize with
        // test mode off, then pipl consent true. Once personalised advertising is switched off,
        // the change notice sends pipl consent false.
        proxy.initializeADN(activity, Map.of("appId", "game-1"));
        WindMillAd.sharedAds().setPersonalizedAdvertisingOn(false);
        proxy.notifyPrivacyStatusChange();

        assertEquals(told("metadata {gdpr.consent=false}", "initialize game-1 testMode=false", "metadata {pipl.consent=true}",
                "metadata {pipl.consent=false}"), UnityAds.calls);
        assertEquals(told("UnityAdsAdapterProxy callInitSuccess"), WindMillAd.calls);
    }

    @Test
    public void proxyReportsAFailedInitialisation() {
        // An empty app id reaches the host as callInitFail with 600200 and its reason.
        initialise("");
        assertEquals(told("UnityAdsAdapterProxy callInitFail 600200 game id is empty"), WindMillAd.calls);
    }

    @Test
    public void interstitialLoadsShowsClicksAndCloses() {
        initialise("game-1");
        WindMillAd.calls.clear();
        // With viewerClicks set, the test SDK clicks the shown ad, which gives callVideoAdClick.
        UnityAds.viewerClicks = true;
        UnityAdsInterstitialAdapter adapter = new UnityAdsInterstitialAdapter();
        adapter.loadAd(activity, null, tags("inter-1"));
        assertTrue(adapter.isReady());
        adapter.showAd(activity, new HashMap<>(), tags("inter-1"));

        // Showing the interstitial uses it up, so isReady turns false.
        assertFalse(adapter.isReady());
        assertEquals(told("UnityAdsInterstitialAdapter callLoadSuccess", "UnityAdsInterstitialAdapter callVideoAdShow",
                "UnityAdsInterstitialAdapter callVideoAdClick", "UnityAdsInterstitialAdapter callVideoAdClosed"), WindMillAd.calls);
    }

    @Test
    public void rewardOnlyWhenWatchedToCompletion() {
        initialise("game-1");
        UnityAdsRewardVideoAdapter adapter = new UnityAdsRewardVideoAdapter();
        // The same adapter is loaded and shown twice. The reward flag is true only when the viewer
        // does not skip, and callVideoAdClosed follows either way.
        for (boolean skip : new boolean[]{false, true}) {
            WindMillAd.calls.clear();
            UnityAds.viewerSkips = skip;
            adapter.loadAd(activity, null, tags("reward-1"));
            adapter.showAd(activity, new HashMap<>(), tags("reward-1"));
            assertEquals(told("UnityAdsRewardVideoAdapter callLoadSuccess", "UnityAdsRewardVideoAdapter callVideoAdShow",
                    "UnityAdsRewardVideoAdapter callVideoAdReward " + !skip, "UnityAdsRewardVideoAdapter callVideoAdClosed"), WindMillAd.calls);
        }
    }

    @Test
    public void bannerTakesItsSizeLoadsAndClicks() {
        initialise("game-1");
        WindMillAd.calls.clear();
        UnityAds.calls.clear();
        UnityAdsBannerAdapter adapter = new UnityAdsBannerAdapter();
        adapter.loadAd(activity, null, tags("banner-1"));
        assertTrue(adapter.isReady());
        // A click on the banner view reaches the host as callBannerAdClick.
        adapter.getBannerView().performClick();
        adapter.destroyAd();

        assertFalse(adapter.isReady());
        // The banner load passes the placement and the raw size string, and destroyAd destroys
        // that placement's banner in the SDK.
        assertEquals(told("banner load banner-1 320x50", "banner destroy banner-1"), UnityAds.calls);
        assertEquals(told("UnityAdsBannerAdapter callLoadSuccess", "UnityAdsBannerAdapter callBannerAdClick"), WindMillAd.calls);
    }

    @Test
    public void bannerWithoutAWidthAndHeightFails() {
        initialise("game-1");
        // "320" has no height and "0x50" has a zero width. Both fail before any banner load
        // reaches the SDK.
        for (String size : new String[]{"320", "0x50"}) {
            WindMillAd.calls.clear();
            Map<String, Object> tags = tags("banner-1");
            tags.put("adSize", size);
            new UnityAdsBannerAdapter().loadAd(activity, null, tags);
            assertEquals(told("UnityAdsBannerAdapter callLoadFail WMAdapterError{600200, loadAd with activity is null or adSize is error}"), WindMillAd.calls);
        }
        assertFalse(UnityAds.calls.toString().contains("banner load"));
    }

    @Test
    public void loadFailsForAnEmptyPlacementOrBeforeInitialisation() {
        for (WMCustomAdapter adapter : new WMCustomAdapter[]{new UnityAdsInterstitialAdapter(), new UnityAdsRewardVideoAdapter(), new UnityAdsBannerAdapter()}) {
            String name = adapter.getClass().getSimpleName();
            // UnityAds is reset on every pass so that each adapter first loads before
            // initialisation. The next load uses an empty placement after initialisation, and each
            // gives its own 600200 message.
            UnityAds.reset();
            WindMillAd.calls.clear();
            adapter.loadAd(activity, null, tags("p-1"));
            initialise("game-1");
            adapter.loadAd(activity, null, tags(""));
            assertEquals(told(name + " callLoadFail WMAdapterError{600200, Vungle is not Initialized and isInitializing is false}",
                    "UnityAdsAdapterProxy callInitSuccess", name + " callLoadFail WMAdapterError{600200, Unity gameId is null}"), WindMillAd.calls);
            assertFalse(adapter.isReady());
        }
    }

    @Test
    public void showBeforeReadyIsAPlayError() {
        initialise("game-1");
        for (WMCustomVideoAdapter adapter : new WMCustomVideoAdapter[]{new UnityAdsInterstitialAdapter(), new UnityAdsRewardVideoAdapter()}) {
            WindMillAd.calls.clear();
            // Showing without a load is play error 600201, and no show reaches the SDK.
            adapter.showAd(activity, new HashMap<>(), tags("p-1"));
            assertEquals(told(adapter.getClass().getSimpleName() + " callVideoAdPlayError WMAdapterError{600201, unitId is null or is not ready}"), WindMillAd.calls);
        }
        assertFalse(UnityAds.calls.toString().contains("show"));
    }
}
