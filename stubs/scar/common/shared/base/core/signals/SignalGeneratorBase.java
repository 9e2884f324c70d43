// Stand-in for the SCAR shared core's scar.common.shared.base.core.signals.SignalGeneratorBase: the
// base a versioned generator fills in with how it generates one named signal.
package scar.common.shared.base.core.signals;

import android.content.Context;

import scar.common.shared.base.core.SignalGroup;

public abstract class SignalGeneratorBase {

    public abstract void generateScarSignal(Context context, String signalName, boolean isInterstitial, SignalGroup group, SignalLoadCallback callback);
}
