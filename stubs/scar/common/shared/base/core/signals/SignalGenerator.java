// Stand-in for the SCAR shared core's scar.common.shared.base.core.signals.SignalGenerator: what the
// Unity Ads SDK asks a bidding signal through.
package scar.common.shared.base.core.signals;

import android.content.Context;

import scar.common.shared.base.core.SignalGroup;

public interface SignalGenerator {

    void getScarSignal(Context context, boolean isInterstitial, SignalGroup group, SignalLoadCallback callback);
}
