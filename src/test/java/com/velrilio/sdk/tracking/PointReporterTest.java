/*
 * Checks that PointReporter builds tracking points from a request, an optional strategy and the
 * host's shared settings, and commits each point. PointEntitySuper keeps committed points in a
 * static list that the tests read back by key. Setup clears that list, resets the host, sets load
 * id load-1, and sets a custom map with level 3, which shows up as JSON in custom_info.
 */
package com.velrilio.sdk.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velrilio.sdk.WMAdConfig;
import com.velrilio.sdk.WMCustomController;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.point.PointEntitySuper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PointReporterTest {

    private final WindMillAdRequest request = new WindMillAdRequest(WindMillAdRequest.REWARD, "p-1", "user-1", null);

    @Before
    public void freshHost() {
        WindMillAd.reset();
        PointEntitySuper.committed.clear();
        request.setLoadId("load-1");
        WindMillAd.sharedAds().setCustomMap(Map.of("level", 3));
    }

    private static PointEntitySuper last() {
        return PointEntitySuper.committed.get(PointEntitySuper.committed.size() - 1);
    }

    @Test
    public void reportsAdEventErrorAndCategoryPoints() {
        ADStrategy strategy = new ADStrategy();
        strategy.name = "unity";
        strategy.currency = "CNY";
        // The customizer sets platform to "overwritten", yet the committed point shows the
        // strategy's name unity.
        PointReporter.reportAdEvent("load", request, strategy, point -> ((PointEntitySuper) point).setPlatform("overwritten"));
        // The integer 3 is stored as external_error_code. The error point also carries the
        // request's load id and the strategy's platform.
        PointReporter.reportAdError("600200", "load error", request, strategy, 3, "", "detail", null);
        PointReporter.reportCategoryEvent("init", request, point -> ((PointEntitySuper) point).setAdtype("9"));

        assertEquals(3, PointEntitySuper.committed.size());
        PointEntitySuper event = PointEntitySuper.committed.get(0);
        // This reward request gives adtype 1, and the strategy's currency is copied unchanged.
        assertEquals("load p-1 1 unity CNY {\"level\":3}", event.get("ac_type") + " " + event.get("placement_id") + " " + event.get("adtype")
                + " " + event.get("platform") + " " + event.get("currency") + " " + event.get("custom_info"));
        PointEntitySuper error = PointEntitySuper.committed.get(1);
        assertEquals("600200 3 load-1 unity", error.get("error_code") + " " + error.get("external_error_code") + " " + error.get("load_id")
                + " " + error.get("platform"));
        PointEntitySuper category = PointEntitySuper.committed.get(2);
        // Category points get ac_type 666, keep the given name under category, and keep the adtype
        // 9 set by their customizer.
        assertEquals("666 init load-1 9", category.get("ac_type") + " " + category.get("category") + " " + category.get("load_id")
                + " " + category.get("adtype"));
    }

    @Test
    public void customFlagsAreInverted() {
        // With no ad config set, all three custom flags read 0.
        PointReporter.reportAdEvent("show", request, null, null);
        assertEquals("0 0 0", flags(last()));

        // This controller refuses phone state and supplies its own oaid. The flags then read imei
        // 1, android id 0, oaid 1, so the imei flag is the opposite of isCanUsePhoneState, and
        // error points carry the same flags.
        WindMillAd.sharedAds().setAdConfig(new WMAdConfig(new WMCustomController() {
            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public String getDevOaid() {
                return "dev-oaid";
            }
        }));
        PointReporter.reportAdEvent("show", request, null, null);
        assertEquals("1 0 1", flags(last()));
        PointReporter.reportAdError("1", "m", request, null, 1, "e", "d", null);
        assertEquals("1 0 1", flags(last()));
    }

    private static String flags(PointEntitySuper point) {
        return point.get("is_custom_imei") + " " + point.get("is_custom_android_id") + " " + point.get("is_custom_oaid");
    }

    @Test
    public void customInfoOnlyOnLoadReadyStartAndClick() {
        // custom_info is filled only for load, ready, start and click. It stays null for show,
        // close and reward.
        for (String name : new String[]{"load", "ready", "start", "click"}) {
            PointReporter.reportAdEvent(name, request, null, null);
            assertEquals("{\"level\":3}", last().get("custom_info"));
        }
        for (String name : new String[]{"show", "close", "reward"}) {
            PointReporter.reportAdEvent(name, request, null, null);
            assertNull(last().get("custom_info"));
        }
    }
}
