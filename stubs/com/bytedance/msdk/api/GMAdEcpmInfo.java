// Stand-in for GroMore's com.bytedance.msdk.api.GMAdEcpmInfo: the price of the best filled ad.
package com.bytedance.msdk.api;

public class GMAdEcpmInfo {

    private final String preEcpm;

    public GMAdEcpmInfo(String preEcpm) {
        this.preEcpm = preEcpm;
    }

    public String getPreEcpm() {
        return preEcpm;
    }
}
