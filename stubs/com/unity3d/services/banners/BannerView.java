// Stand-in for Unity Ads' com.unity3d.services.banners.BannerView: a banner view of one placement.
// load answers straight away: it fails before Unity Ads is initialised or for an empty placement
// id, otherwise the banner is loaded; a tap on the view (performClick) is a banner click. Loads and
// destroys are recorded in UnityAds.calls.
package com.unity3d.services.banners;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.unity3d.ads.UnityAds;

public class BannerView extends FrameLayout {

    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerClick(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }

    private final String placementId;
    private final UnityBannerSize size;
    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        this.size = size;
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onBannerClick(this);
            }
        });
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    /**
     * Answers at once; Unity Ads loads the banner in the background and calls the listener later.
     */
    public void load() {
        UnityAds.calls.add("banner load " + placementId + " " + size.getWidth() + "x" + size.getHeight());
        if (!UnityAds.isInitialized() || TextUtils.isEmpty(placementId)) {
            listener.onBannerFailedToLoad(this, new BannerErrorInfo("not initialized or no placement id", "NATIVE_ERROR"));
        } else {
            listener.onBannerLoaded(this);
        }
    }

    public void destroy() {
        UnityAds.calls.add("banner destroy " + placementId);
        listener = null;
    }
}
