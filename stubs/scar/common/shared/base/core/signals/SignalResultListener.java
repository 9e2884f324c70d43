// Stand-in for the SCAR shared core's scar.common.shared.base.core.signals.SignalResultListener:
// told one generated signal under its name, or why it failed.
package scar.common.shared.base.core.signals;

public interface SignalResultListener {

    void onSuccess(String signalName, String signal);

    void onFailure(String errorMessage);
}
