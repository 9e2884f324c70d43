/*
 * Builds the SDK's request URLs. Most getters read an address from WkSdkHelper.sdkPrefs and pass
 * it through appendAppToken, which sets or adds an apptoken query parameter. getInitUrl and
 * getPrivacyUrl return fixed addresses without that parameter. buildPayUrl also appends the pay
 * request's fields as URL-encoded query parameters after the token. WkSdkHelper.sdkPrefs must be
 * set before any method other than the two fixed getters is called.
 */
package com.wk.sdk.utils;

import com.wk.sdk.core.WkSdkHelper;
import com.wk.sdk.entity.WkPayRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds SDK endpoint URLs from addresses held in WkSdkHelper.sdkPrefs, each carrying an apptoken query
 * parameter.
 */
public class UrlBuilder {
    public static String getFcmUrl(){
        String url = WkSdkHelper.sdkPrefs.getFcmUrl();
        return appendAppToken(url);
    }

    public static String buildPayUrl(WkPayRequest payRequest){
        String url = WkSdkHelper.sdkPrefs.getPayUrl();
        url = appendAppToken(url);

        // Parameter order in the result follows HashMap iteration, not the order of these put
        // calls.
        Map<String,String> params = new HashMap<String, String>();
        params.put("uid",encodeUrlParam(payRequest.getUid()));
        params.put("goodsid",encodeUrlParam(payRequest.getGoodsId()));
        params.put("goodsname",encodeUrlParam(payRequest.getGoodsName()));
        params.put("money",encodeUrlParam(payRequest.getMoney()));
        params.put("cporderid",encodeUrlParam(payRequest.getCpOrderId()));
        params.put("cpcustom",encodeUrlParam(payRequest.getCpCustom()));
        params.put("roleid",encodeUrlParam(payRequest.getRoleId()));
        params.put("serverid",encodeUrlParam(payRequest.getServerId()));

        StringBuffer sbUrl = new StringBuffer();
        sbUrl.append(url);
        for(Map.Entry<String,String> entry :params.entrySet()){
            // The test reads url, not sbUrl, so every parameter gets the same join character. When
            // appendAppToken has appended the token, url already holds '?', so each parameter is
            // joined with '&'.
            String connectChar = "?";
            if(url.indexOf("?") > -1)
                connectChar = "&";
            sbUrl.append(connectChar).append(entry.getKey()).append("=").append(entry.getValue());
        }

        return sbUrl.toString();
    }

    private static String appendAppToken(String url){
        try {
            // Without a valid token the value stays empty, so the URL still gets 'apptoken=' with
            // nothing after it.
            String token = "";
            Map<String,String> params = new HashMap<>();
            if(WkSdkHelper.sdkPrefs.isTokenValid()) token = WkSdkHelper.sdkPrefs.getToken();
            params.put("apptoken",token);

            for(Map.Entry<String,String> entry :params.entrySet()){
                // contains matches the key anywhere in the URL. The regex then rewrites every
                // 'apptoken=' pair up to the next '&': '...?a=1&apptoken=old&b=2' with token 'abc'
                // becomes '...?a=1&apptoken=abc&b=2'. If the key appears without '=', nothing is
                // replaced.
                if(url.contains(entry.getKey())){
                    String prefix = "(" + entry.getKey() + "=[^&]*)";
                    url = url.replaceAll(prefix,entry.getKey()+"="+entry.getValue());
                }else{
                    if(url.contains("?")){
                        url += "&" + entry.getKey() + "=" + entry.getValue();
                    }else {
                        url += "?" + entry.getKey() + "=" + entry.getValue();
                    }
                }

            }
        }catch (Exception e){
            // A null address fails inside the try and comes back as null, because url is returned
            // unchanged.
            e.printStackTrace();
        }

        return url;
    }

    public static String getInitUrl(){
        return "https://www.sdk-host.example/m/sdk/api/v2/init/";
    }

    public static String getFloatMenuUrl(){
        String url = WkSdkHelper.sdkPrefs.getFloatMenuUrl();
        return appendAppToken(url);
    }

    public static String getLoginUrl(){
        String url = WkSdkHelper.sdkPrefs.getLoginUrl();
        return appendAppToken(url);
    }

    public static String getLogoutUrl(){
        String url = WkSdkHelper.sdkPrefs.getLogoutUrl();
        return appendAppToken(url);
    }

    public static String getNoticeUrl(){
        String url = WkSdkHelper.sdkPrefs.getNoticeUrl();
        return appendAppToken(url);
    }

    public static String getPrivacyUrl(){
        return "https://www.sdk-host.example/m/home/privacy.html";
    }

    public static String getExitUrl(){
        String url = WkSdkHelper.sdkPrefs.getExitUrl();
        return appendAppToken(url);
    }

    public static String getReportDataUrl(){
        String url = WkSdkHelper.sdkPrefs.getReportDataUrl();
        return appendAppToken(url);
    }

    private static String encodeUrlParam(String param){
        try {
            return URLEncoder.encode(param,"utf-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }

        // If UTF-8 is unsupported, the raw value is returned with only '#' removed, since '#'
        // would start the URL fragment.
        return param.replace("#","");
    }
}
