/*
 * Adapts a GroMore express native ad to the WindMill native ad interface, so the WindMill layer
 * can render, show and track it. The constructor registers one express listener that turns show,
 * click and render events into calls on the custom adapter and on the interaction listener. That
 * listener is read from its field when each event fires, so events after setInteractionListener
 * reach it no matter when it was set. getExpressAdView hands out the rendered view inside a
 * wrapper, setMediaListener and setDislikeInteractionCallback bridge video and dislike events, and
 * destroy releases the underlying ad.
 */
package com.velrilio.gromore;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;

import java.util.List;

/**
 * Every method that uses gmNativeAd or adapter checks it for null first, so a wrapper built with a
 * null ad returns defaults (empty strings, null views, 0) instead of failing.
 */
public class GroExpressAdData implements WMNativeAdData {

    /**
     * Receives show, click and show-error notifications and supplies the ad info and channel id;
     * when null, those calls are skipped.
     */
    private WMCustomNativeAdapter adapter;
    /**
     * When null, every ad-facing call is skipped and the getters return their defaults.
     */
    private GMNativeAd gmNativeAd;
    /**
     * Set only through setInteractionListener and null until then, so events fired before that
     * reach only the adapter.
     */
    private WMNativeAdData.NativeAdInteractionListener mAdInteractionListener;

    /**
     * Kept so the anonymous listeners can pass this wrapper to the adapter as the ad that was
     * shown or clicked.
     */
    private WMNativeAdData adData = this;


    public GroExpressAdData(GMNativeAd ad, WMCustomNativeAdapter adapter) {
        this.gmNativeAd = ad;
        this.adapter = adapter;
        // Listener registration happens only here, once; without an ad, no show, click or render
        // events are ever forwarded.
        if (gmNativeAd != null) {
            gmNativeAd.setNativeAdListener(new GMNativeExpressAdListener() {

                @Override
                public void onAdShow() {
                    WMLogUtil.d(WMLogUtil.TAG, "---------------onAdShow-----------");
                    // The interaction listener needs the adapter's ad info, so it is told only
                    // when both are present; the adapter call below does not depend on the
                    // listener.
                    if (mAdInteractionListener != null && adapter != null) {
                        mAdInteractionListener.onADExposed(adapter.getAdInFo());
                    }
                    if (adapter != null) {
                        adapter.callNativeAdShow(adData);
                    }
                }

                @Override
                public void onAdClick() {
                    WMLogUtil.d(WMLogUtil.TAG, "----------onAdClicked-----------");
                    if (mAdInteractionListener != null && adapter != null) {
                        mAdInteractionListener.onADClicked(adapter.getAdInFo());
                    }
                    if (adapter != null) {
                        adapter.callNativeAdClick(adData);
                    }
                }

                @Override
                public void onRenderSuccess(float width, float height) {
                    WMLogUtil.d(WMLogUtil.TAG, "-------------onRenderSuccess-----------:" + width + ":" + height);
                    // Only the interaction listener hears about a successful render, and the view
                    // it gets is the raw express view, not the wrapper from getExpressAdView.
                    if (mAdInteractionListener != null && adapter != null) {
                        mAdInteractionListener.onADRenderSuccess(adapter.getAdInFo(), gmNativeAd.getExpressView(), width, height);
                    }
                }

                @Override
                public void onRenderFail(View view, String message, int code) {
                    WMLogUtil.d(WMLogUtil.TAG, "-------------onRenderFail-----------:" + message + ":" + code);
                    // A render failure goes out twice: to the interaction listener as a play error
                    // whose text folds in code and message, e.g. code 40 and message "timeout"
                    // give "code : 40 msg : timeout", and to the adapter as a show error.
                    if (mAdInteractionListener != null && adapter != null) {
                        WindMillError error = WindMillError.ERROR_AD_ADAPTER_PLAY;
                        error.setMessage("code : " + code + " msg : " + message);
                        mAdInteractionListener.onADError(adapter.getAdInFo(), error);
                    }
                    if (adapter != null) {
                        adapter.callNativeAdShowError(new WMAdapterError(code, "tt onRenderFail:" + message));
                    }
                }
            });
        }
    }

    @Override
    public void render() {
        // The outcome is reported through onRenderSuccess or onRenderFail of the listener
        // registered in the constructor.
        if (gmNativeAd != null) {
            gmNativeAd.render();
        }
    }

    @Override
    public boolean isNativeDrawAd() {
        return false;
    }

    @Override
    public View getExpressAdView() {
        if (gmNativeAd != null) {
            View expressAdView = gmNativeAd.getExpressView();
            if(expressAdView != null){
                // Each call builds a new wrapper that fills the parent's width and takes its
                // height from the content.
                TTNativeAdView view = new TTNativeAdView(expressAdView.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // An Android view can have only one parent, and addView throws if it already has
                // one. So the express view is first detached from any earlier wrapper or
                // container. A second call therefore moves it out of the wrapper returned by the
                // first.
                ViewParent parent = expressAdView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(expressAdView);
                }
                view.addView(expressAdView);
                return view;
            }
        }
        // Null when there is no ad or the ad has no express view.
        return null;
    }

    @Override
    public boolean isExpressAd() {
        return true;
    }

    /**
     * No text or image assets are exposed for this express ad: strings come back empty rather than
     * null, and views and bitmaps come back null.
     */
    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public String getCTAText() {
        return "";
    }

    @Override
    public View getAdChoice() {
        return null;
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public int getAdPatternType() {
        // maps the GroMore image mode to the WindMill pattern type
        if (gmNativeAd != null) {
            // Checks run in order and the first match wins; e.g. image mode 16 returns 2, mode 15
            // returns 4, and any unlisted mode or a null ad returns 0.
            if (gmNativeAd.getAdImageMode() == 2) {
                return 1;
            }
            if (gmNativeAd.getAdImageMode() == 3 || gmNativeAd.getAdImageMode() == 16) {
                return 2;
            }
            if (gmNativeAd.getAdImageMode() == 4) {
                return 3;
            }
            if (gmNativeAd.getAdImageMode() == 5 || gmNativeAd.getAdImageMode() == 15) {
                return 4;
            }
        }
        return 0;
    }

    @Override
    public int getInteractionType() {
        if (gmNativeAd != null) {
            int interactionType = gmNativeAd.getInteractionType();
            // Several source values map to one result: 2, 3 and 5 give 2, 4 gives 1, and anything
            // else, including a null ad, falls through to 0.
            switch (interactionType) {
                case 2:
                case 3:
                case 5:
                    return 2;
                case 4:
                    return 1;
            }
        }
        return 0;
    }


    @Override
    public void setDislikeInteractionCallback(Activity activity, final DislikeInteractionCallback dislikeInteractionCallback) {
        // When the ad reports no dislike support, nothing is registered and the caller's callback
        // is never invoked.
        if (gmNativeAd != null && gmNativeAd.hasDislike()) {
            gmNativeAd.setDislikeCallback(activity, new GMDislikeCallback() {
                @Override
                public void onShow() {
                    WMLogUtil.d(WMLogUtil.TAG, "---------------onShow-----------");
                    if (dislikeInteractionCallback != null) {
                        dislikeInteractionCallback.onShow();
                    }
                }

                @Override
                public void onSelected(int position, String value) {
                    WMLogUtil.d(WMLogUtil.TAG, "---------------onSelected-----------:" + position + ":" + value);
                    if (dislikeInteractionCallback != null) {
                        // The third argument is always true here.
                        dislikeInteractionCallback.onSelected(position, value, true);
                    }
                }

                @Override
                public void onCancel() {
                    WMLogUtil.d(WMLogUtil.TAG, "---------------onCancel-----------");
                    if (dislikeInteractionCallback != null) {
                        dislikeInteractionCallback.onCancel();
                    }
                }

                // Refusals are not forwarded to the caller's callback.
                @Override
                public void onRefuse() {

                }
            });
        }
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener listener) {
        // A null argument is ignored, so the previous listener stays in place and cannot be
        // cleared this way.
        if (listener != null) {
            this.mAdInteractionListener = listener;
        }
    }

    @Override
    public void connectAdToView(Activity act, WMNativeAdContainer container, WMNativeAdRender render) {

    }

    @Override
    public void bindViewForInteraction(Context ctx, View v, List<View> clickViews, List<View> creativeViews, View adLogoView) {

    }

    @Override
    public void bindMediaView(Context ctx, ViewGroup mediaView) {

    }

    @Override
    public void bindImageViews(Context context, List<ImageView> imageViews, int logoResId) {

    }

    @Override
    public void setMediaListener(final NativeADMediaListener mediaListener) {
        // Each call registers a fresh video listener on the ad, bound to the given media listener;
        // without an ad nothing is registered.
        if (gmNativeAd != null) {
            gmNativeAd.setVideoListener(new GMVideoListener() {
                @Override
                public void onVideoStart() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoStart()");
                    if (mediaListener != null) {
                        mediaListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoPause() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoAdPaused()");
                    if (mediaListener != null) {
                        mediaListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoResume() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoResume()");
                    if (mediaListener != null) {
                        mediaListener.onVideoResume();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {

                }

                @Override
                public void onVideoCompleted() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoCompleted()");
                    if (mediaListener != null) {
                        mediaListener.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    // The error is logged before the listener check, so it is logged even when no
                    // media listener was given.
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoError:" + adError.toString());
                    if (mediaListener != null) {
                        // The error text joins the source code and message with a dash, e.g. code
                        // 3 and message "io" give "3-io".
                        WindMillError windMillError = WindMillError.ERROR_AD_PLAY;
                        windMillError.setMessage(adError.code + "-" + adError.message);
                        mediaListener.onVideoError(windMillError);
                    }
                }

            });
        }
    }

    @Override
    public void startVideo() {

    }

    @Override
    public void stopVideo() {

    }

    @Override
    public void pauseVideo() {

    }

    @Override
    public void resumeVideo() {

    }

    @Override
    public void setDownloadListener(AppDownloadListener listener) {

    }

    @Override
    public void destroy() {
        // Release is delegated to the ad, and the wrapper keeps its references, so later calls
        // still reach the destroyed ad.
        if (gmNativeAd != null) {
            gmNativeAd.destroy();
        }
    }

    @Override
    public int getNetworkId() {
        // The channel id comes from the adapter; 0 is returned when there is none.
        if(adapter!=null){
            return adapter.getChannelId();
        }
        return 0;
    }
}
