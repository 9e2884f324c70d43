/*
 * Checks that ScarBiddingSignalGenerator passes each query result to a SignalLoadCallback. A
 * successful query delivers a signal keyed by its format, and a query that cannot be built
 * delivers an error message. The callback records every outcome in order, so a single list shows
 * what arrived and when.
 */
package com.unity3d.scar.adapter.v2100.signal;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.unity3d.scar.adapter.v2100.request.AdRequestProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import scar.common.shared.base.core.SignalGroup;
import scar.common.shared.base.core.signals.SignalLoadCallback;

@RunWith(RobolectricTestRunner.class)
public class ScarBiddingSignalGeneratorTest {

    private final ScarBiddingSignalGenerator generator = new ScarBiddingSignalGenerator(new AdRequestProvider());
    private final List<String> heard = new ArrayList<>();
    private final SignalLoadCallback callback = new SignalLoadCallback() {
        @Override
        public void onSignalsLoaded(SignalGroup group) {
            heard.add(group.toString());
        }

        @Override
        public void onSignalsFailed(String errorMessage) {
            heard.add("failed: " + errorMessage);
        }
    };

    @Test
    public void interstitialAndRewardedSignalsReachTheCallbackUnderTheirNames() {
        Context context = RuntimeEnvironment.getApplication();
        // The boolean selects the format: true gives the interstitial signal and false the
        // rewarded one.
        generator.getScarSignal(context, true, new SignalGroup(), callback);
        generator.getScarSignal(context, false, new SignalGroup(), callback);

        // Each signal ends with the agent name and the package name of the Robolectric
        // application.
        String app = "&agent=UnityScar2100&app=" + context.getPackageName();
        assertEquals(List.of("SignalGroup{gmaScarBiddingInterstitialSignal=format=INTERSTITIAL" + app + "}",
                "SignalGroup{gmaScarBiddingRewardedSignal=format=REWARDED" + app + "}"), heard);
    }

    @Test
    public void aFailedQueryReachesTheCallbackAsAnError() {
        // A null context makes the query fail, and heard holds the failure as soon as the call
        // returns.
        generator.getScarSignal(null, true, new SignalGroup(), callback);
        assertEquals(List.of("failed: query info needs a context, a format and a request"), heard);
    }
}
