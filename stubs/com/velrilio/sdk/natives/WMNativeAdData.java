// Stand-in for the mediation SDK's com.velrilio.sdk.natives.WMNativeAdData: one native ad as the
// host and the app see it, with the listeners the app hands in.
package com.velrilio.sdk.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

import java.util.List;

public interface WMNativeAdData {

    void render();

    boolean isNativeDrawAd();

    View getExpressAdView();

    boolean isExpressAd();

    String getTitle();

    String getDesc();

    String getCTAText();

    View getAdChoice();

    Bitmap getAdLogo();

    String getIconUrl();

    int getAdPatternType();

    int getInteractionType();

    void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback);

    void setInteractionListener(NativeAdInteractionListener listener);

    void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender render);

    void bindViewForInteraction(Context context, View view, List<View> clickViews, List<View> creativeViews, View adLogoView);

    void bindMediaView(Context context, ViewGroup mediaView);

    void bindImageViews(Context context, List<ImageView> imageViews, int logoResId);

    void setMediaListener(NativeADMediaListener listener);

    void startVideo();

    void stopVideo();

    void pauseVideo();

    void resumeVideo();

    void setDownloadListener(AppDownloadListener listener);

    void destroy();

    int getNetworkId();

    interface NativeAdInteractionListener {
        void onADExposed(AdInfo adInfo);

        void onADClicked(AdInfo adInfo);

        void onADRenderSuccess(AdInfo adInfo, View view, float width, float height);

        void onADError(AdInfo adInfo, WindMillError error);
    }

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    interface NativeADMediaListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(WindMillError error);
    }

    /** Download progress of an app ad; nothing here calls it. */
    interface AppDownloadListener {
    }
}
