// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdFormat: the ad formats a query is for.
package com.google.android.gms.ads;

/**
 * Only two formats here; Google Mobile Ads also has BANNER, NATIVE and more.
 */
public enum AdFormat {
    INTERSTITIAL,
    REWARDED
}
