/*
 * Acts as the mediation host that the ad adapters attach to, and as the Unity Ads SDK asking for
 * bidding signals, printing what each side records. The calls land in static lists on WindMillAd,
 * UnityAds, GMMediationAdSdk and QueryInfo. print() writes only the entries added since its last
 * run, tracked per list in printed. run() goes through fixed steps: Unity proxy init and privacy
 * change, Unity interstitial, reward and banner, GroMore interstitials and natives, PointReporter
 * events, and then signal requests. Each adapter is attached to a request and an ADStrategy before
 * it is loaded, and the static viewer flags set in one step stay in force for the steps after it.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.ads.UnityAds;
import com.unity3d.scar.adapter.v2100.request.AdRequestProvider;
import com.unity3d.scar.adapter.v2100.signal.ScarBiddingSignalGenerator;
import com.velrilio.gromore.GroMoreInterstitialAdapter;
import com.velrilio.gromore.GroMoreNativeAdapter;
import com.velrilio.sdk.WMAdConfig;
import com.velrilio.sdk.WMCustomController;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.custom.WMCustomAdapter;
import com.velrilio.sdk.custom.WMCustomVideoAdapter;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.tracking.PointReporter;
import com.velrilio.unity.UnityAdsAdapterProxy;
import com.velrilio.unity.UnityAdsBannerAdapter;
import com.velrilio.unity.UnityAdsInterstitialAdapter;
import com.velrilio.unity.UnityAdsRewardVideoAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import scar.common.shared.base.core.SignalGroup;
import scar.common.shared.base.core.signals.SignalLoadCallback;

/**
 * Plays the mediation host for the ad plug-ins and the Unity Ads SDK for the bidding signal,
 * printing every callback the stand-ins hear and every committed point.
 * Run: mvn -B test -Dtest=PluginExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {

    /**
     * The three arrays are matched by index: names[i] labels records.get(i), and printed[i] counts
     * how many of its entries are already printed.
     */
    private final List<List<String>> records = List.of(WindMillAd.calls, UnityAds.calls, GMMediationAdSdk.calls, QueryInfo.calls);
    private final String[] names = {"mediation host", "unity ads", "gromore", "google ads"};
    private final int[] printed = new int[4];
    private Activity activity;

    @Test
    public void run() {
        // Clearing the host, Unity and GroMore state first keeps earlier runs in the same JVM out
        // of the printout.
        WindMillAd.reset();
        UnityAds.reset();
        GMMediationAdSdk.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();

        step("Unity Ads proxy: initialise with consent, then a privacy change");
        UnityAdsAdapterProxy proxy = new UnityAdsAdapterProxy();
        proxy.initializeADN(activity, Map.of("appId", "unity-game"));
        // Personalised ads are turned off through the host after init, and the notify call is what
        // lets the proxy pass the new privacy state on.
        WindMillAd.sharedAds().setPersonalizedAdvertisingOn(false);
        proxy.notifyPrivacyStatusChange();
        print();

        step("Unity interstitial: load, show (the viewer taps), show again before a new load");
        // A static flag, so the viewer also taps in every later show until it is set to false.
        UnityAds.viewerClicks = true;
        playVideo(new UnityAdsInterstitialAdapter(), Map.of("placementId", "unity-inter"), 0);
        step("Unity reward: watched to the end, then skipped");
        UnityAds.viewerClicks = false;
        playVideo(new UnityAdsRewardVideoAdapter(), Map.of("placementId", "unity-reward"), 0);
        // Still true for every later step, so only this second reward play and anything after it
        // are skipped.
        UnityAds.viewerSkips = true;
        playVideo(new UnityAdsRewardVideoAdapter(), Map.of("placementId", "unity-reward"), 0);

        step("Unity banner 320x50: load, tap, destroy");
        UnityAdsBannerAdapter banner = attach(new UnityAdsBannerAdapter(), WindMillAdRequest.BANNER, "unity", 0);
        banner.loadAd(activity, new HashMap<>(), Map.of("placementId", "unity-banner", "adSize", "320x50"));
        banner.getBannerView().performClick();
        banner.destroyAd();
        print();

        step("GroMore interstitials: the load waits for GroMore's config, then bids and shows");
        GMMediationAdSdk.viewerClicks = true;
        // GroMore is attached with bidding type 1, and its load is started before the config has
        // arrived.
        GroMoreInterstitialAdapter interaction = attach(new GroMoreInterstitialAdapter(), WindMillAdRequest.INTERSTITIAL, "gromore", 1);
        Map<String, Object> interactionExtra = Map.of("placementId", "gro-interaction", "ratio", "9:16");
        interaction.loadAd(activity, new HashMap<>(), interactionExtra);
        print();
        // Units are keyed by placement id with a price string and a flag; the prices include an
        // empty one and a null one, so both cases pass through the bid.
        GMMediationAdSdk.receiveConfig(Map.of(
                "gro-interaction", new GMMediationAdSdk.Unit("12.5", true),
                "gro-full-video", new GMMediationAdSdk.Unit("", true),
                "gro-interstitial-full", new GMMediationAdSdk.Unit("8", true),
                "gro-feed", new GMMediationAdSdk.Unit("3.2", true),
                "gro-draw", new GMMediationAdSdk.Unit(null, true)));
        interaction.showAd(activity, new HashMap<>(), interactionExtra);
        print();
        // adStyle picks the fullVideo and interstitialFull formats of the same adapter class, and
        // the second one also sets playDirection.
        playVideo(new GroMoreInterstitialAdapter(), Map.of("placementId", "gro-full-video", "adStyle", "fullVideo"), 1);
        playVideo(new GroMoreInterstitialAdapter(), Map.of("placementId", "gro-interstitial-full", "adStyle", "interstitialFull", "playDirection", "1"), 1);

        step("GroMore native express (feed) and draw: load, render, on screen, tap");
        showNative(Map.of("placementId", "gro-feed"));
        showNative(Map.of("placementId", "gro-draw", "adStyle", "draw"));

        step("PointReporter: an ad event, an ad error and a category");
        // The host config refuses the Android ID and adds a custom map, and both are in place
        // before the three reports below.
        WindMillAd.sharedAds().setAdConfig(new WMAdConfig(new WMCustomController() {
            @Override
            public boolean isCanUseAndroidId() {
                return false;
            }
        }));
        WindMillAd.sharedAds().setCustomMap(Map.of("channel", "example"));
        WindMillAdRequest request = new WindMillAdRequest(WindMillAdRequest.REWARD, "unity-reward", "user-1", null);
        request.setLoadId("load-42");
        PointReporter.reportAdEvent("load", request, strategy("unity", 0), null);
        // An error report with a code, a message, the GroMore strategy, the value 3 and a reason.
        PointReporter.reportAdError("600200", "adapter load error", request, strategy("gromore", 1), 3, null, "no fill", null);
        PointReporter.reportCategoryEvent("init", request, null);
        print();

        step("bidding signals asked by the Unity Ads SDK");
        ScarBiddingSignalGenerator generator = new ScarBiddingSignalGenerator(new AdRequestProvider());
        SignalLoadCallback callback = new SignalLoadCallback() {
            @Override
            public void onSignalsLoaded(SignalGroup group) {
                System.out.println("  unity ads hears: signals " + group);
            }

            @Override
            public void onSignalsFailed(String errorMessage) {
                System.out.println("  unity ads hears: signal failed: " + errorMessage);
            }
        };
        // The same generator is asked twice, once with each value of its boolean argument.
        generator.getScarSignal(activity, true, new SignalGroup(), callback);
        generator.getScarSignal(activity, false, new SignalGroup(), callback);
        print();
    }

    /**
     * Loads once and shows twice, so the second show comes with no new load; isReady is printed in
     * between. Every adapter is attached as an INTERSTITIAL request for the network named
     * "example".
     */
    private void playVideo(WMCustomVideoAdapter adapter, Map<String, Object> serverExtra, int biddingType) {
        attach(adapter, WindMillAdRequest.INTERSTITIAL, "example", biddingType);
        adapter.loadAd(activity, new HashMap<>(), serverExtra);
        System.out.println("  host asks isReady: " + adapter.isReady());
        adapter.showAd(activity, new HashMap<>(), serverExtra);
        adapter.showAd(activity, new HashMap<>(), serverExtra);
        print();
    }

    private void showNative(Map<String, Object> serverExtra) {
        GroMoreNativeAdapter adapter = attach(new GroMoreNativeAdapter(), WindMillAdRequest.NATIVE, "gromore", 0);
        // Width and height go in a mutable HashMap as local extras, which is where the native
        // adapter gets the 360x640 size.
        adapter.loadAd(activity, new HashMap<>(Map.of("ad_key_width", 360, "ad_key_height", 640)), serverExtra);
        for (WMNativeAdData ad : adapter.getLoadedAds()) {
            // The listener is set before render so that the render result is reported to it.
            ad.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
                @Override
                public void onADExposed(AdInfo adInfo) {
                    System.out.println("  app hears: exposed " + adInfo);
                }

                @Override
                public void onADClicked(AdInfo adInfo) {
                    System.out.println("  app hears: clicked " + adInfo);
                }

                @Override
                public void onADRenderSuccess(AdInfo adInfo, View view, float width, float height) {
                    System.out.println("  app hears: rendered " + width + "x" + height);
                }

                @Override
                public void onADError(AdInfo adInfo, WindMillError error) {
                    System.out.println("  app hears: error " + error.getMessage());
                }
            });
            ad.render();
            ViewGroup frame = (ViewGroup) ad.getExpressAdView();
            // The express view is added to the activity and the looper idled, so it is attached
            // before its first child is clicked.
            activity.addContentView(frame, new ViewGroup.LayoutParams(360, 640));
            shadowOf(Looper.getMainLooper()).idle();
            frame.getChildAt(0).performClick();
        }
        adapter.destroyAd();
        print();
    }

    private <A extends WMCustomAdapter> A attach(A adapter, int adType, String network, int biddingType) {
        // The placement on the request is the network name plus "-placement". The adapter is
        // returned with its own type so callers can go on using it.
        adapter.attach(new WindMillAdRequest(adType, network + "-placement", "user-1", Collections.emptyMap()), strategy(network, biddingType));
        return adapter;
    }

    private static ADStrategy strategy(String network, int biddingType) {
        ADStrategy strategy = new ADStrategy();
        strategy.name = network;
        strategy.channel_id = 22;
        strategy.placement_id = network + "-unit";
        // hb carries the bidding type the caller passes in; the ecpm and channel are the same for
        // every network.
        strategy.hb = biddingType;
        strategy.ecpm = "10";
        return strategy;
    }

    private static void step(String title) {
        System.out.println();
        System.out.println("== " + title);
    }

    private void print() {
        for (int i = 0; i < records.size(); i++) {
            List<String> record = records.get(i);
            // A cursor per list: if records.get(1) holds 5 entries and printed[1] is 3, entries 3
            // and 4 are printed and printed[1] ends at 5.
            for (; printed[i] < record.size(); printed[i]++) {
                System.out.println("  " + names[i] + " told: " + record.get(printed[i]));
            }
        }
    }
}
