// Stand-in for the SCAR shared core's scar.common.shared.base.core.signals.SignalLoadCallback: the
// asker's callback, told the signal group once a signal is in it, or the error.
package scar.common.shared.base.core.signals;

import scar.common.shared.base.core.SignalGroup;

public interface SignalLoadCallback {

    void onSignalsLoaded(SignalGroup group);

    void onSignalsFailed(String errorMessage);
}
