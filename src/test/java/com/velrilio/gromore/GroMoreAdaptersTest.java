/*
 * Runs the GroMore interstitial and native adapters through load, bid, show and click. Both the
 * WindMill host and the mediation SDK are test versions that record their calls as strings in
 * order. Both hold static state, so each test resets them first. The unit's config sets the
 * bidding price and whether native ads are express. Until a config arrives, a load waits for it.
 */
package com.velrilio.gromore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.custom.WMCustomAdapter;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.natives.WMNativeAdData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GroMoreAdaptersTest {

    /**
     * Listed in the same order as kinds below, so index i pairs a style with the class it must
     * load: interaction with GMInterstitialAd, fullVideo with GMFullVideoAd, interstitialFull with
     * GMInterstitialFullAd.
     */
    private static final String[] INTERSTITIAL_STYLES = {"interaction", "fullVideo", "interstitialFull"};

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void freshHosts() {
        WindMillAd.reset();
        GMMediationAdSdk.reset();
    }

    /**
     * Only "unit-1" is configured, so any other placement id finds no unit. The preset eCPM string
     * becomes the bidding price.
     */
    private static void config(String preEcpm, boolean express) {
        GMMediationAdSdk.receiveConfig(Map.of("unit-1", new GMMediationAdSdk.Unit(preEcpm, express)));
    }

    /**
     * The strategy's hb field sets the bidding type. A value of 1 makes callLoadBiddingSuccess
     * come first, and 0 leaves it out. adCount is the number of ads requested; the native test
     * asks for 2, which gives "callLoadSuccess 2 ads".
     */
    private static <A extends WMCustomAdapter> A attach(A adapter, int biddingType, int adCount) {
        WindMillAdRequest request = new WindMillAdRequest(WindMillAdRequest.INTERSTITIAL, "p-1", "user-1", null);
        request.setAdCount(adCount);
        ADStrategy strategy = new ADStrategy();
        strategy.hb = biddingType;
        adapter.attach(request, strategy);
        return adapter;
    }

    /**
     * The adapter reads the ad kind from adStyle and the unit from placementId.
     */
    private static Map<String, Object> extra(String placementId, String adStyle) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("placementId", placementId);
        extra.put("adStyle", adStyle);
        return extra;
    }

    private static List<String> told(String... calls) {
        return Arrays.asList(calls);
    }

    @Test
    public void eachInterstitialKindLoadsBidsAndShows() {
        config("12.5", true);
        // The test viewer clicks every ad that is shown, which yields the callVideoAdClick
        // entries.
        GMMediationAdSdk.viewerClicks = true;
        String[] kinds = {"GMInterstitialAd", "GMFullVideoAd", "GMInterstitialFullAd"};
        for (int i = 0; i < kinds.length; i++) {
            WindMillAd.calls.clear();
            GroMoreInterstitialAdapter adapter = attach(new GroMoreInterstitialAdapter(), 1, 1);
            adapter.loadAd(activity, null, extra("unit-1", INTERSTITIAL_STYLES[i]));
            assertTrue(adapter.isReady());
            adapter.showAd(activity, null, null);

            // The last mediation call must be the show of the class matched to this style, for
            // unit-1.
            assertTrue(GMMediationAdSdk.calls.get(GMMediationAdSdk.calls.size() - 1).startsWith(kinds[i] + " show unit-1"));
            List<String> expected = told("callLoadBiddingSuccess 12.5", "callLoadSuccess", "callVideoAdShow", "callVideoAdClick",
                    "callVideoAdPlayComplete", "callVideoAdClosed");
            if (i == 0) {
                // the plain interstitial has no play end
                expected = told("callLoadBiddingSuccess 12.5", "callLoadSuccess", "callVideoAdShow", "callVideoAdClick", "callVideoAdClosed");
            }
            // Every host call is prefixed with the adapter's class name.
            expected.replaceAll(call -> "GroMoreInterstitialAdapter " + call);
            assertEquals(expected, WindMillAd.calls);
        }
    }

    @Test
    public void loadWaitsUntilTheConfigArrives() {
        for (String style : INTERSTITIAL_STYLES) {
            GMMediationAdSdk.reset();
            WindMillAd.calls.clear();
            GroMoreInterstitialAdapter adapter = attach(new GroMoreInterstitialAdapter(), 0, 1);
            adapter.loadAd(activity, null, extra("unit-1", style));
            assertFalse(adapter.isReady());
            // With no config yet, the adapter first unregisters and then registers a config
            // callback, in that order, and stays not ready.
            assertEquals(told("unregisterConfigCallback", "registerConfigCallback"), GMMediationAdSdk.calls);

            // Delivering the config completes the pending load. With bidding type 0 only
            // callLoadSuccess follows.
            config("", true);
            assertTrue(adapter.isReady());
            assertEquals(told("GroMoreInterstitialAdapter callLoadSuccess"), WindMillAd.calls);
        }
    }

    @Test
    public void biddingPriceFallsBackToZero() {
        // A null eCPM and an empty one must both give a bidding price of 0, for every interstitial
        // style and for both native styles.
        for (String preEcpm : new String[]{null, ""}) {
            GMMediationAdSdk.reset();
            config(preEcpm, true);
            for (String style : INTERSTITIAL_STYLES) {
                WindMillAd.calls.clear();
                attach(new GroMoreInterstitialAdapter(), 1, 1).loadAd(activity, null, extra("unit-1", style));
                assertEquals("GroMoreInterstitialAdapter callLoadBiddingSuccess 0", WindMillAd.calls.get(0));
            }
            for (String style : new String[]{"express", "draw"}) {
                WindMillAd.calls.clear();
                attach(new GroMoreNativeAdapter(), 1, 1).loadAd(activity, new HashMap<>(), extra("unit-1", style));
                assertEquals("GroMoreNativeAdapter callLoadBiddingSuccess 0", WindMillAd.calls.get(0));
            }
        }
    }

    @Test
    public void interstitialLoadAndShowErrors() {
        config("1", true);
        GroMoreInterstitialAdapter adapter = attach(new GroMoreInterstitialAdapter(), 0, 1);
        // The calls run in this order to reach four failures. First comes a show before any load,
        // then a load with an empty placement id and no style. Next is a load for a unit the
        // config lacks, and last a show after that failed fullVideo load, whose message names the
        // full-video ad.
        adapter.showAd(activity, null, null);
        adapter.loadAd(activity, null, extra("", null));
        adapter.loadAd(activity, null, extra("unit-unknown", "fullVideo"));
        adapter.showAd(activity, null, null);

        assertEquals(told("callVideoAdPlayError WMAdapterError{600201, gromore ad is null when show}",
                "callLoadFail WMAdapterError{600200, gromore placementId is null}",
                "callLoadFail WMAdapterError{20005, no ad for unit unit-unknown}",
                "callVideoAdPlayError WMAdapterError{600201, mFullVideoAd is null when show}"),
                WindMillAd.calls.stream().map(call -> call.substring("GroMoreInterstitialAdapter ".length())).collect(Collectors.toList()));
    }

    @Test
    public void nativeExpressAndDrawAdsLoadRenderShowAndClick() {
        config("3.2", true);
        for (String style : new String[]{"express", "draw"}) {
            WindMillAd.calls.clear();
            GroMoreNativeAdapter adapter = attach(new GroMoreNativeAdapter(), 0, 2);
            // The size travels in the local extra under ad_key_width and ad_key_height. The frame
            // is later attached at the same 360 by 640.
            adapter.loadAd(activity, new HashMap<>(Map.of("ad_key_width", 360, "ad_key_height", 640)), extra("unit-1", style));
            assertTrue(adapter.isReady());
            WMNativeAdData ad = adapter.getLoadedAds().get(0);
            // Only the draw style marks the loaded ad as a native draw ad.
            assertEquals("draw".equals(style), ad.isNativeDrawAd());
            ad.render();
            ViewGroup frame = (ViewGroup) ad.getExpressAdView();
            activity.addContentView(frame, new ViewGroup.LayoutParams(360, 640));
            // Idling the main looper lets posted work run before the click, and callNativeAdShow
            // must appear before callNativeAdClick.
            shadowOf(Looper.getMainLooper()).idle();
            frame.getChildAt(0).performClick();
            // After destroyAd the adapter stops reporting ready.
            adapter.destroyAd();

            assertFalse(adapter.isReady());
            assertEquals(told("GroMoreNativeAdapter callLoadSuccess 2 ads", "GroMoreNativeAdapter callNativeAdShow",
                    "GroMoreNativeAdapter callNativeAdClick"), WindMillAd.calls);
        }
    }

    @Test
    public void nativeLoadDropsAdsThatAreNotExpress() {
        // With express set to false the adapter drops every loaded ad. It is left with an empty
        // list and fails the load, so no bidding call appears even with hb set to 1.
        config("3.2", false);
        for (String style : new String[]{"express", "draw"}) {
            WindMillAd.calls.clear();
            GroMoreNativeAdapter adapter = attach(new GroMoreNativeAdapter(), 1, 1);
            adapter.loadAd(activity, new HashMap<>(), extra("unit-1", style));
            assertFalse(adapter.isReady());
            assertEquals(told("GroMoreNativeAdapter callLoadFail WMAdapterError{600200, nativeAdDataList is null or size be 0}"), WindMillAd.calls);
        }
    }
}
