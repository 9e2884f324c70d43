// Stand-in for the SCAR shared core's scar.common.shared.base.core.signals.SignalCallbackWrapper:
// puts a generated signal into the asker's group under its name and tells the load callback, or
// hands it the error.
package scar.common.shared.base.core.signals;

import scar.common.shared.base.core.SignalGroup;

public class SignalCallbackWrapper<T extends SignalGroup> implements SignalResultListener {

    private final T group;
    private final SignalLoadCallback callback;

    public SignalCallbackWrapper(T group, SignalLoadCallback callback) {
        this.group = group;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String signalName, String signal) {
        group.put(signalName, signal);
        callback.onSignalsLoaded(group);
    }

    @Override
    public void onFailure(String errorMessage) {
        callback.onSignalsFailed(errorMessage);
    }
}
