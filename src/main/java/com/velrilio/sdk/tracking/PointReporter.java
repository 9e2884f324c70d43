/*
 * Builds tracking records for ad events, ad errors and category events, and commits each one. Each
 * report method first creates a record and hands it to an optional Callback. It then fills in
 * request fields, fields copied from the ADStrategy, and privacy flags read from the shared
 * WindMillAd config, and finally calls commit. Because the callback runs before most fields are
 * filled, any value it sets for those fields is replaced. The exception is load_id in error
 * reports, which is kept when the callback already set it.
 */
package com.velrilio.sdk.tracking;

import android.text.TextUtils;

import com.czhj.sdk.common.json.JSONSerializer;
import com.velrilio.sdk.WMAdConfig;
import com.velrilio.sdk.WMCustomController;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.point.PointEntityWMError;
import com.velrilio.sdk.point.PointEntityWind;

public class PointReporter {


    /**
     * Requires a non-null name and windMillAdRequest, since both are dereferenced without a check;
     * adStrategy, callback and the shared config may be null.
     */
    public static void reportAdEvent(String name, WindMillAdRequest windMillAdRequest, ADStrategy adStrategy, Callback callback) {

        PointEntityWind pointEntityWind = PointEntityWind.WindTracking(name, windMillAdRequest.getPlacementId(), String.valueOf(windMillAdRequest.getAdType()));

        // At this point the callback sees a record with only the name, placement id and ad type
        // set, and any platform, strategy or privacy field it writes is overwritten below.
        if (null != callback) {
            callback.accept(pointEntityWind);
        }

        if (adStrategy != null) {
            pointEntityWind.setPlatform(adStrategy.getName());
            pointEntityWind.setAggr_channel_id(String.valueOf(adStrategy.getChannel_id()));
            pointEntityWind.setAggr_appid(adStrategy.getAppId());
            pointEntityWind.setAggr_placement_id(adStrategy.getPlacement_id());
            pointEntityWind.setAggr_waterfall_id(String.valueOf(adStrategy.getElement_id()));
            pointEntityWind.setGroup_id(String.valueOf(adStrategy.getStrategy_id()));
            pointEntityWind.setRule_id(adStrategy.getRule_id());
            pointEntityWind.setAb_test(String.valueOf(adStrategy.getAb_flag()));
            pointEntityWind.setExperiment_id(String.valueOf(adStrategy.getExperiment_id()));
            pointEntityWind.setSub_experiment_id(String.valueOf(adStrategy.getSub_experiment_id()));
            pointEntityWind.setHb(String.valueOf(adStrategy.getHb()));
            pointEntityWind.setCurrency(adStrategy.getCurrency());
            pointEntityWind.setEcpm(String.valueOf(adStrategy.getEcpm()));
            pointEntityWind.setSubType(adStrategy.getSubType());
        }


        // is_custom_imei and is_custom_android_id are "1" when the custom controller forbids that
        // identifier, while is_custom_oaid is "1" when the developer supplied a non-empty OAID.
        // Without a config or controller, all three are "0". For example, a controller that allows
        // phone state, forbids the Android id and returns no OAID gives "0", "1", "0".
        final WMAdConfig adConfig = WindMillAd.sharedAds().getAdConfig();
        if (adConfig != null && adConfig.getCustomController() != null) {
            final WMCustomController customController = adConfig.getCustomController();
            pointEntityWind.setIs_custom_imei(customController.isCanUsePhoneState() ? "0" : "1");
            pointEntityWind.setIs_custom_android_id(customController.isCanUseAndroidId() ? "0" : "1");
            pointEntityWind.setIs_custom_oaid(!TextUtils.isEmpty(customController.getDevOaid()) ? "1" : "0");
        } else {
            pointEntityWind.setIs_custom_imei("0");
            pointEntityWind.setIs_custom_android_id("0");
            pointEntityWind.setIs_custom_oaid("0");
        }

        // Custom info is attached only to load, ready, start and click events; if serialization
        // fails, the failure is printed and the event is still committed without it.
        if (name.equals("load") || name.equals("ready") || name.equals("start") || name.equals("click")) {
            try {
                if (WindMillAd.sharedAds().getCustomMap() != null) {
                    String info = JSONSerializer.Serialize(WindMillAd.sharedAds().getCustomMap());
                    if (!TextUtils.isEmpty(info)) pointEntityWind.setCustom_info(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        pointEntityWind.commit();
    }

    /**
     * Follows the same pipeline as reportAdEvent for failures, but here windMillAdRequest may be
     * null, and currency is not copied from the strategy.
     */
    public static void reportAdError(String errorCode, String message, WindMillAdRequest windMillAdRequest, ADStrategy adStrategy, int errType, String externalErrorCode, String detail, Callback callback) {

        PointEntityWMError pointEntityWMError = PointEntityWMError.WindError(errorCode, message, errType, detail);

        // An empty or null externalErrorCode falls back to the numeric error type, so errType 3
        // with no external code records "3".
        if (!TextUtils.isEmpty(externalErrorCode))
            pointEntityWMError.setExternal_error_code(externalErrorCode);
        else pointEntityWMError.setExternal_error_code(String.valueOf(errType));

        if (null != callback) {
            callback.accept(pointEntityWMError);
        }

        if (windMillAdRequest != null) {
            pointEntityWMError.setAdtype(String.valueOf(windMillAdRequest.getAdType()));
            pointEntityWMError.setPlacement_id(windMillAdRequest.getPlacementId());

            // The request's load id is used only when the callback has not already set one and the
            // request's id is non-empty.
            if (TextUtils.isEmpty(pointEntityWMError.getLoad_id()) && !TextUtils.isEmpty(windMillAdRequest.getLoadId())) {
                pointEntityWMError.setLoad_id(windMillAdRequest.getLoadId());
            }

        }

        if (adStrategy != null) {
            pointEntityWMError.setPlatform(adStrategy.getName());
            pointEntityWMError.setAggr_channel_id(String.valueOf(adStrategy.getChannel_id()));
            pointEntityWMError.setAggr_appid(adStrategy.getAppId());
            pointEntityWMError.setAggr_placement_id(adStrategy.getPlacement_id());
            pointEntityWMError.setAggr_waterfall_id(String.valueOf(adStrategy.getElement_id()));
            pointEntityWMError.setGroup_id(String.valueOf(adStrategy.getStrategy_id()));
            pointEntityWMError.setRule_id(adStrategy.getRule_id());
            pointEntityWMError.setAb_test(String.valueOf(adStrategy.getAb_flag()));
            pointEntityWMError.setExperiment_id(String.valueOf(adStrategy.getExperiment_id()));
            pointEntityWMError.setSub_experiment_id(String.valueOf(adStrategy.getSub_experiment_id()));
            pointEntityWMError.setHb(String.valueOf(adStrategy.getHb()));
            pointEntityWMError.setEcpm(String.valueOf(adStrategy.getEcpm()));
            pointEntityWMError.setSubType(adStrategy.getSubType());
        }


        final WMAdConfig adConfig = WindMillAd.sharedAds().getAdConfig();
        if (adConfig != null && adConfig.getCustomController() != null) {
            final WMCustomController customController = adConfig.getCustomController();
            pointEntityWMError.setIs_custom_imei(customController.isCanUsePhoneState() ? "0" : "1");
            pointEntityWMError.setIs_custom_android_id(customController.isCanUseAndroidId() ? "0" : "1");
            pointEntityWMError.setIs_custom_oaid(!TextUtils.isEmpty(customController.getDevOaid()) ? "1" : "0");
        } else {
            pointEntityWMError.setIs_custom_imei("0");
            pointEntityWMError.setIs_custom_android_id("0");
            pointEntityWMError.setIs_custom_oaid("0");
        }

        // Unlike reportAdEvent, custom info is added to every error and serialization is not
        // inside a try, so an exception here propagates to the caller and the record is not
        // committed.
        if (WindMillAd.sharedAds().getCustomMap() != null) {
            String info = JSONSerializer.Serialize(WindMillAd.sharedAds().getCustomMap());
            if (!TextUtils.isEmpty(info)) pointEntityWMError.setCustom_info(info);
        }

        pointEntityWMError.commit();
    }

    /**
     * Builds a bare record with a fixed ac_type and the given category, copying request fields
     * only when a request is given; the callback runs last, so its changes are committed as they
     * stand.
     */
    public static void reportCategoryEvent(String category, WindMillAdRequest windMillAdRequest, Callback callback) {

        PointEntityWind pointEntityWind = new PointEntityWind();
        pointEntityWind.setAc_type("666");
        if (windMillAdRequest != null) {
            pointEntityWind.setAdtype(String.valueOf(windMillAdRequest.getAdType()));
            pointEntityWind.setLoad_id(windMillAdRequest.getLoadId());
            pointEntityWind.setPlacement_id(windMillAdRequest.getPlacementId());
        }
        pointEntityWind.setCategory(category);

        if (null != callback) {
            callback.accept(pointEntityWind);
        }

        pointEntityWind.commit();
    }

    /**
     * Receives the record as Object just before commit so callers can add or change fields; the
     * concrete type is PointEntityWind or PointEntityWMError, depending on the calling method.
     */
    public interface Callback {

        void accept(Object o);
    }
}
