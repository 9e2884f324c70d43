// Stand-in for the SCAR shared core's scar.common.shared.base.core.SignalGroup: the signals gathered
// for one request, by name.
package scar.common.shared.base.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class SignalGroup {

    private final Map<String, String> signals = new LinkedHashMap<>();

    public void put(String name, String signal) {
        signals.put(name, signal);
    }

    public String get(String name) {
        return signals.get(name);
    }

    @Override
    public String toString() {
        return "SignalGroup" + signals;
    }
}
