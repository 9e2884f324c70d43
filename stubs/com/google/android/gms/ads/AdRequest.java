// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest: an ad request, here only
// the request agent that names who asks.
package com.google.android.gms.ads;

public class AdRequest {

    private final String requestAgent;

    private AdRequest(String requestAgent) {
        this.requestAgent = requestAgent;
    }

    public String getRequestAgent() {
        return requestAgent;
    }

    /**
     * Only the request agent here; the Google Mobile Ads builder also takes keywords and extras.
     */
    public static class Builder {
        private String requestAgent;

        public Builder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(requestAgent);
        }
    }
}
