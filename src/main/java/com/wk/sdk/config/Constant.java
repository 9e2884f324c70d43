/*
 * Groups the SDK's fixed strings into nested holder classes: method-name strings,
 * SharedPreferences keys, user-facing Chinese messages and web endpoint addresses. Every field is
 * a public static final String set to a literal, so each is a compile-time constant. The compiler
 * copies such values into the classes that use them, so code that reads a changed value must be
 * recompiled.
 */
package com.wk.sdk.config;

/**
 * Final, so it cannot be subclassed; it holds nothing but the nested constant classes below.
 */
public final class Constant {

    /**
     * 调用方法名
     */
    public static final class METHOD_NAME {
        //打开窗口页面
        public static final String OPEN_LOGIN_VIEW = "openLoginView";
        /**
         * Grouped with OPEN_LOGIN_VIEW under the open-window comment above. As with every entry in
         * this class, the value is the method name written in camel case.
         */
        public static final String OPEN_CUSTOM_VIEW = "openCustomView";
        //关闭窗口页面
        public static final String CLOSE_VIEW = "closeView";
        //刷新窗口页面
        public static final String REFRESH_VIEW = "refreshView";
        //退出游戏
        public static final String QUIT = "quit";
        //toast提示
        public static final String TOAST = "toast";
        //复制到剪切板
        public static final String SET_CLIPBOARD = "setClipboard";
        //读取剪切板数据
        public static final String GET_CLIPBOARD = "getClipboard";
        //设置浮动菜单显示状态
        public static final String SET_FLOAT_MENU = "setFloatMenu";
        //设置sdk相关token
        public static final String SET_TOKEN_INFO = "setTokenInfo";
        //登录成功设置游戏用户信息
        public static final String SET_LOGIN_INFO = "setLoginInfo";
        //注册成功设置游戏用户信息
        public static final String SET_REGISTER_INFO = "setRegisterInfo";
        //附加防沉迷信息
        public static final String SET_FCM_STATUS = "setFcmStatus";
        // 截图通知
        public static final String SET_SCREEN_SHOT = "setScreenShot";
        //返回支付结果到sdk
        public static final String RESULT_PAY_INFO = "resultPayInfo";
    }

    /**
     * SharedPreferences 字段
     */
    public static final class SP {
        /**
         * Each value here equals its field name, so a preference is stored under the same text as
         * the constant; UPDATE_DOWNLOAD_URL is the only entry whose value differs.
         */
        public static final String FIRST_OPEN_STATUS = "FIRST_OPEN_STATUS";
        public static final String SDK_PATH = "SDK_PATH";
        public static final String APPID = "APPID";
        public static final String APPTOKEN = "APPTOKEN";
        public static final String APPTOKEN_EXPIRES = "APPTOKEN_EXPIRES";
        public static final String UID = "UID";
        public static final String CID = "CID";
        public static final String LOGIN_URL = "LOGIN_URL";
        public static final String LOGOUT_URL = "LOGOUT_URL";
        public static final String EXIT_URL = "EXIT_URL";
        public static final String PAY_URL = "PAY_URL";
        public static final String REPORT_DATA_URL = "REPORT_DATA_URL";
        public static final String INIT_URL_PARAM = "INIT_URL_PARAM";
        public static final String FLOAT_MENU_URL = "FLOAT_MENU_URL";
        public static final String FLOAT_MENU_DISPLAY_STATUS = "FLOAT_MENU_DISPLAY_STATUS";
        public static final String UPDATE_STATUS = "UPDATE_STATUS";
        public static final String UPDATE_VERSION = "UPDATE_VERSION";
        public static final String UPDATE_FORCE = "UPDATE_FORCE";
        public static final String UPDATE_REMARK = "UPDATE_REMARK";
        /**
         * The stored key text differs from the field name. Existing preferences are looked up by
         * this exact string, so changing it would leave values saved under the old text
         * unreachable.
         */
        public static final String UPDATE_DOWNLOAD_URL = "UPDATE_DOWMLOAD_URL";
        public static final String NOTICE_URL = "NOTICE_URL";
        public static final String NOTICE_STATUS = "NOTICE_STATUS";
        public static final String FCM_URL = "FCM_URL";
        public static final String WEBSOCKET_URL = "WEBSOCKET_URL";
        public static final String WEBSOCKET_STATUS = "WEBSOCKET_STATUS";
        public static final String DEVICE_OAID = "DEVICE_OAID";
        public static final String PRIVACY_STATUS = "PRIVACY_STATUS";
    }

    /**
     * 提示语
     */
    public static final class LANGUAGE {
        /**
         * Plain display texts with no format placeholders, so callers cannot insert details such
         * as an error code into them.
         */
        public static final String NETWORK_ERROR = "网络连接失败，请稍后重试！";
        public static final String NOT_INITIALIZED = "请先完成初始化，再进行操作！";
        public static final String ACTIVITY_NULL = "activity不能为null";
        public static final String PARSE_ERROR = "数据解析异常，请联系客服";
        public static final String ALREADY_LOGGED_IN = "已经登录";
        public static final String NOT_LOGGED_IN = "未登录";


    }


    public static final class WEB_URL {
        /**
         * Absolute HTTPS addresses fixed in code. The init address ends in a slash, so anything
         * appended to it forms a path segment beneath it. The privacy and agreement addresses
         * point to complete pages.
         */
        public static final String INIT_URL = "https://www.sdk-vendor.example/m/sdk/api/v2/init/";//SDK初始化地址
        public static final String PRIVACY_URL = "https://www.sdk-vendor.example/m/home/privacy.html";//隐私政策
        public static final String AGREEMENT_URL = "https://www.sdk-vendor.example/m/home/agreement.html";//用户协议


    }


}
