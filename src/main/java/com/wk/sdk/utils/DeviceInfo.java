/*
 * Static helpers that collect device, app, network and telephony details and perform a few
 * actions: installing an APK, opening a URL and showing a toast. Most methods catch their own
 * exceptions, print the stack trace and return a fallback such as "", null, 0 or false, so callers
 * rarely see exceptions. getChannelId tries HumeSDK first, then falls back to getWkConfig, which
 * parses wkconfig.json found under META-INF of the installed APK through readApkMetaInfo. The
 * telephony getters share getTelephonyManager and, on API 23 and above, the hasPermission gate.
 * The mutable static state is the debug flag read by log and the toast field used by showToast.
 */
package com.wk.sdk.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.hume.readapk.HumeSDK;
import com.wk.sdk.config.Version;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Enumeration;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeviceInfo {

    /**
     * log writes only while this is true.
     */
    public static boolean debug = true;

    /**
     * Tag for every message written by log.
     */
    public static final String TAG = "WkSdk";

    /**
     * Holds the last toast shown by showToast so the next call can cancel it first; a new message
     * then replaces the old one instead of queueing behind it. Both showToast paths touch it only
     * on the main thread.
     */
    private static Toast toast;


    /**
     * Returns 1, 0 or -1 for dotted numeric versions. Identical strings return 0 before any
     * parsing, so even non-numeric equal strings compare equal. Otherwise every part compared must
     * parse as an int, or a NumberFormatException escapes to the caller. A null version1 throws a
     * NullPointerException.
     */
    public static int compareVersion(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int index = 0;
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        // The assignment inside the condition leaves diff holding the first nonzero part
        // difference, or 0 once the shorter array runs out. Parts compare as numbers, not text:
        // "1.10" against "1.9" stops at index 1 with diff 10 - 9 = 1 and returns 1.
        while (index < minLen
                && (diff = Integer.parseInt(version1Array[index])
                - Integer.parseInt(version2Array[index])) == 0) {
            index++;
        }
        // The common prefix is equal, so the longer version wins only if a trailing part is
        // nonzero. "2.0.3" against "2.0" finds 3 at index 2 and returns 1, while "1.2" against
        // "1.2.0" finds only zeros and returns 0.
        if (diff == 0) {
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }

    /**
     * Maps a TelephonyManager subtype to a generation label for getNetworkType. Any value that
     * matches no branch, including 0, gives "". The raw value 19 is matched directly rather than
     * through a named constant.
     */
    private static String networkGenerationName(int networkType) {
        if (networkType == TelephonyManager.NETWORK_TYPE_GPRS) {
            return "2.5G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_EDGE) {
            return "2.75G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_UMTS) {
            return "3G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_CDMA) {
            return "2G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_0) {
            return "3G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_A) {
            return "3.5G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_1xRTT) {
            return "2G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_HSDPA) {
            return "3.5G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_HSUPA) {
            return "3.5G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_HSPA) {
            return "3G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_IDEN) {
            return "2G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
            return "3G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
            return "4G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_EHRPD) {
            return "3G";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_HSPAP) {
            return "3G";
        } else if (networkType == 19) {
            return "4G+";
        }
        return "";
    }


    /**
     * Returns the value stored under the ANDROID_ID key, read through Settings.System. It returns
     * null if the lookup throws.
     */
    public static final String getAndroidId(Context context) {
        try {
            String androidId = Settings.System.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID
            );
            return androidId;
        } catch (Exception error) {
            error.printStackTrace();
        }
        return null;
    }


    /**
     * A null or empty name gives false without querying. Otherwise true means the package manager
     * returned info for the name; NameNotFoundException gives false.
     */
    private static boolean hasPackageInstalled(Context ctx, String pckName) {
        if (pckName == null || "".equals(pckName)) {
            return false;
        }
        try {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(pckName, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (applicationInfo != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }


    public static boolean isValidUrl(String url) {
        return url != null && (url.startsWith("file://") || Patterns.WEB_URL.matcher(url).matches());

    }

    /**
     * Returns null when the package is not found. Other exceptions, such as a null context, are
     * not caught.
     */
    public static Drawable getAppIcon(Context ctx, String pckName) {
        try {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(pckName, PackageManager.GET_META_DATA);
            return pm.getApplicationIcon(applicationInfo);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final String getBrand() {
        return android.os.Build.BRAND;
    }


    /**
     * The name comes first from this app's PackageInfo. If that is empty, the name of the running
     * process whose pid matches this one is used instead. Only NameNotFoundException is caught in
     * the first step.
     */
    public static final String getPackageName(Context ctx) {
        String name = "";
        try {
            PackageInfo packageInfo = getPackageInfo(ctx);

            name = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // This fallback is reached when getPackageInfo threw NameNotFoundException and name is
        // still "".
        if (TextUtils.isEmpty(name)) {
            try {
                int pid = android.os.Process.myPid();
                ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
                // getRunningAppProcesses can return null. The loop then throws inside the try, and
                // name stays "".
                for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                    if (processInfo.pid == pid) {
                        name = processInfo.processName;
                        break;
                    }
                }
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
        return name;
    }

    /**
     * Calls android.os.SystemProperties.get(String) by reflection because that class is not in the
     * public SDK. Every Throwable is swallowed, so a missing class, missing method or failed
     * invoke all return null.
     */
    private static String getSystemProperty(String propName) {
        String line = null;
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method getLineMethod = clazz.getMethod("get", new Class[]{String.class});

            Object value = getLineMethod.invoke(null, new Object[]{propName});

            if (value != null) {
                line = (String) value;
            }
        } catch (Throwable e) {
        }

        return line;
    }

    // used on API 23 and above
    private static final String getWlanMacAddress() {
        try {
            StringBuilder builder = new StringBuilder();
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface nif = interfaces.nextElement();
                byte[] address = nif.getHardwareAddress();
                if (address == null || address.length == 0) {
                    continue;
                }
                // The builder is reused for each interface, so it is cleared before each one is
                // formatted.
                builder.setLength(0);
                for (byte b : address) {
                    // With a Byte argument, %02X formats negative values as unsigned. The bytes
                    // {0x0A, -1} become "0A:FF:", and the trailing colon is then removed to give
                    // "0A:FF".
                    builder.append(String.format("%02X:", b));
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                String name = nif.getName();
                if ("wlan0".equalsIgnoreCase(name)) {
                    return builder.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";

    }

    /**
     * Returns "" only when getPackageInfo throws NameNotFoundException. If the package declares no
     * versionName, the result is null.
     */
    public static final String getAppVersion(Context ctx) {
        String name = "";
        try {
            PackageInfo packageInfo = getPackageInfo(ctx);

            name = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;

    }

    /**
     * Loads the user-visible label of the given package. A package that is not found gives "".
     */
    public static final String getAppLabel(Context ctx, String pckName) {
        String name = "";

        try {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(pckName, 0);
            name = applicationInfo.loadLabel(pm).toString();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;

    }

    /**
     * Null or empty paths give false. Any exception while checking, such as a SecurityException
     * from exists(), also gives false.
     */
    public static boolean fileExists(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (!file.exists()) {
                    return false;
                }
            } catch (Exception error) {
                return false;
            }
            return true;
        }
        return false;
    }

    public static final String getModel() {
        return android.os.Build.MODEL;
    }


    /**
     * Resolves the channel id in three steps. The first is the HumeSDK channel string with every
     * non-digit removed, so "ch_1024a" becomes "1024". If that is empty or throws, the "cid" value
     * from wkconfig.json is used. If both give nothing, the result is "100000".
     */
    public static final String getChannelId(Context ctx) {
        try {
            String num = HumeSDK.getChannel(ctx);
            if (!TextUtils.isEmpty(num)) {
                String cid = Pattern.compile("[^0-9]").matcher(num).replaceAll("")
                        .trim();

                if (!TextUtils.isEmpty(cid)) {
                    return cid;
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        // getWkConfig can return null when the file parses to an empty object, so the null check
        // below is still needed even though config starts non-null.
        JSONObject config = new JSONObject();
        try {
            config = getWkConfig(ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (config != null && !config.isEmpty()) {
            // getString returns null for a missing key, which TextUtils.isEmpty treats as empty,
            // so the fallback value is used.
            String cid = config.getString("cid");
            if (!TextUtils.isEmpty(cid)) {
                return cid;
            }
        }

        return "100000";
    }


    /**
     * Opens the installed APK at sourceDir as a zip and reads the first entry whose name starts
     * with "META-INF/" + fileName. The entry's lines are joined without separators, which keeps
     * JSON intact but merges any multi-line text. It returns null if the APK path does not exist.
     * It returns "" if no entry matches, the entry's size is not positive, or an IOException
     * occurs.
     */
    private static final String readApkMetaInfo(Context ctx, String fileName) {
        String result = "";
        try {
            String path = ctx.getApplicationInfo().sourceDir;
            String JAR_FILE_ENTRY = "META-INF/" + fileName;
            // fileExists is reused here, so an empty sourceDir also returns null.
            if (!fileExists(path)) {
                return null;
            }
            ZipFile zipFile = null;
            InputStream is = null;
            Enumeration<? extends ZipEntry> entries = null;
            ZipEntry entry = null;
            try {
                zipFile = new ZipFile(path);
                entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    entry = entries.nextElement();
                    // The match is a prefix match, so an entry named with extra characters after
                    // fileName can be picked up if it appears first in the zip order.
                    if (entry.getName().startsWith(JAR_FILE_ENTRY)) {
                        // ZipEntry.getSize returns -1 when the size is unknown. Such an entry is
                        // treated like an empty one and yields "".
                        if (entry.getSize() > 0) {
                            is = zipFile.getInputStream(entry);
                            InputStreamReader in = new InputStreamReader(is, "UTF-8");
                            BufferedReader read = new BufferedReader(in);
                            StringBuffer tempStringBuilder = new StringBuffer();
                            String line = null;
                            while ((line = read.readLine()) != null) {
                                tempStringBuilder.append(line);
                            }
                            read.close();
                            result = tempStringBuilder.toString();
                        }

                        // The search stops at the first matching entry even if that entry was
                        // skipped as empty.
                        break;
                    }
                }
            } catch (IOException error) {
                error.printStackTrace();
            } finally {
                // The zip is closed in finally on both success and IOException. The reader is
                // closed explicitly only on the success path.
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }

        return result;
    }

    /**
     * Writes to logcat at debug level with TAG, and only while the public debug flag is true.
     */
    public static void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }


    /**
     * Falls back to the ro.serialno property when Build.SERIAL is empty or unknown. The result can
     * be null if that read fails.
     */
    public static final String getSerialNumber() {
        String serial = android.os.Build.SERIAL;
        if (TextUtils.isEmpty(serial) || "UNKNOWN".equalsIgnoreCase(serial)) {
            try {
                serial = getSystemProperty("ro.serialno");
            } catch (Exception error) {
                error.printStackTrace();
            }
        }

        return serial;
    }


    /**
     * On API 17 and above this uses the WebView default user agent and falls back to the
     * http.agent system property if that throws. Below API 17 it reads only the property. The
     * result is then escaped character by character, so a null or empty agent gives "".
     */
    public static String getUserAgent(Context ctx) {
        String userAgent = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(ctx);
            } catch (Exception e) {
                try {
                    userAgent = System.getProperty("http.agent");
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        } else {
            try {
                userAgent = System.getProperty("http.agent");
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(userAgent)) {
            for (int i = 0, length = userAgent.length(); i < length; i++) {
                char c = userAgent.charAt(i);
                if (c <= '\u001f' || c >= '\u007f') {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
        }

        return sb.toString();
    }

    /**
     * Returns true only when ContextCompat reports PERMISSION_GRANTED. A denied permission gives
     * false.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean hasPermission(Context ctx, String permission) {
        try {
            if (ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }

        } catch (Exception error) {
            error.printStackTrace();
            // a failed check is treated as granted
            return true;
        }
        return false;
    }

    public static final String getSdkVersion() {
        return Version.getVersion();
    }


    /**
     * On API 23 and above, the operator name is queried only when READ_PHONE_STATE is granted,
     * otherwise the result stays "". Below API 23, the query runs without a runtime check.
     * Exceptions, including a null TelephonyManager, leave "". A null result from the platform is
     * also turned into "".
     */
    public static final String getSimOperatorName(Context ctx) {
        String result = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasPermission(ctx, Manifest.permission.READ_PHONE_STATE)) {
                try {
                    result = getTelephonyManager(ctx).getSimOperatorName();

                } catch (Exception error) {
                    error.printStackTrace();
                }
            }

        } else {
            try {
                result = getTelephonyManager(ctx).getSimOperatorName();

            } catch (Exception error) {
                error.printStackTrace();
            }
        }
        if (result != null) {
            return result;
        }
        return "";
    }


    /**
     * Returns false for a null path or a missing file. Once the intent is built, it returns true
     * even if startActivity throws, so true means only that the intent was built and passed to
     * startActivity. A FileProvider failure happens before the return and gives false.
     */
    public static boolean installApk(Context context, String path) {
        if (path == null) {
            return false;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(path);
            if (file.exists()) {
                // NEW_TASK is needed because the context may not be an Activity, and starting an
                // activity from a non-Activity context requires it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(context,
                            context.getPackageName() + ".provider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                try {
                    context.startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        } catch (Exception error) {
            error.printStackTrace();
        }

        return false;
    }

    /**
     * Returns the default display's height in pixels as reported by getMetrics, or 0 if any step
     * throws.
     */
    public static int getScreenHeight(Context context) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(dm);
            return dm.heightPixels;
        } catch (Exception error) {
            error.printStackTrace();
        }

        return 0;
    }


    public static final String getOsName() {
        return "Android";

    }


    /**
     * The string is first parsed as a java.net.URL, so only strings with a protocol known to URL
     * reach the intent. A bare host name with no scheme throws MalformedURLException, and nothing
     * is opened. Null input and failures to start the activity are also only printed.
     */
    public static void openUrl(Context ctx, String path) {
        try {
            URL url = new URL(path);
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                ctx.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Returns Build.VERSION.RELEASE; "0" is returned only if reading it throws.
     */
    public static final String getOsVersion() {
        try {
            return android.os.Build.VERSION.RELEASE;
        } catch (Exception error) {
            error.printStackTrace();
        }
        return "0";

    }


    /**
     * Same permission gate and null handling as getSimOperatorName.
     */
    public static final String getImei(Context ctx) {
        String result = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasPermission(ctx, Manifest.permission.READ_PHONE_STATE)) {
                try {
                    // The no-argument getDeviceId is used on every API level here, unlike
                    // getDeviceIdCompat, which passes slot 0 on API 23 and above.
                    result = getTelephonyManager(ctx).getDeviceId();

                } catch (Exception error) {
                    error.printStackTrace();
                }
            }

        } else {
            try {
                result = getTelephonyManager(ctx).getDeviceId();

            } catch (Exception error) {
                error.printStackTrace();
            }
        }
        if (result != null) {
            return result;
        }
        return "";
    }


    /**
     * Null or empty messages are ignored. Off the main thread, the work is posted to the main
     * looper, because a Toast is created and shown on a looper thread. Either way, the previous
     * toast is cancelled before the new short toast is shown.
     */
    public static void showToast(final Context ctx, final String message) {
        if (!TextUtils.isEmpty(message)) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (toast != null) {
                                toast.cancel();
                            }
                            toast = Toast.makeText(ctx, message, Toast.LENGTH_SHORT);
                            toast.show();

                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                    }
                });

            } else {
                try {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(ctx, message, Toast.LENGTH_SHORT);
                    toast.show();

                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        }
    }


    /**
     * Same permission gate and null handling as getSimOperatorName.
     */
    public static final String getSubscriberId(Context ctx) {
        String result = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasPermission(ctx, Manifest.permission.READ_PHONE_STATE)) {
                try {
                    result = getTelephonyManager(ctx).getSubscriberId();

                } catch (Exception error) {
                    error.printStackTrace();
                }
            }

        } else {
            try {
                result = getTelephonyManager(ctx).getSubscriberId();

            } catch (Exception error) {
                error.printStackTrace();
            }
        }
        if (result != null) {
            return result;
        }
        return "";
    }


    /**
     * Scans the current call stack and returns true only if a frame is
     * Instrumentation.callApplicationOnCreate. The result depends on where this is called from:
     * the frame is present only while code runs inside that call. An exception while reading the
     * stack gives false.
     */
    public static boolean isRunningInTest() {
        try {
            StackTraceElement[] elements = new Throwable().getStackTrace();
            for (int i = 0; i < elements.length; i++) {
                if ("android.app.Instrumentation".equals(elements[i].getClassName())) {
                    if ("callApplicationOnCreate".equals(elements[i].getMethodName())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Below API 23 the address comes from WifiManager. From API 23 on, both remaining branches
     * read the wlan0 interface through getWlanMacAddress.
     */
    public static final String getMacAddress(Context ctx) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getWifiMacAddress(ctx);
        } else if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getWlanMacAddress();
        }
        return getWlanMacAddress();
    }

    // used below API 23
    private static final String getWifiMacAddress(Context ctx) {
        String address = "";
        try {
            WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            address = wifiInfo.getMacAddress();

            address = address.trim();
            if ("02:00:00:00:00:00".equals(address)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return address;
    }


    /**
     * On API 23 and above this uses the int overload of getDeviceId for the first SIM slot. Below
     * that it uses the no-argument form. A null result becomes "".
     */
    public static final String getDeviceIdCompat(Context ctx) {
        String deviceId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without READ_PHONE_STATE on API 23 and above, the query is skipped and "" is
            // returned.
            if (hasPermission(ctx, Manifest.permission.READ_PHONE_STATE)) {
                try {
                    TelephonyManager tm = getTelephonyManager(ctx);
                    deviceId = tm.getDeviceId(0);

                } catch (Exception error) {
                    error.printStackTrace();
                }
            }

        } else {
            try {
                deviceId = getTelephonyManager(ctx).getDeviceId();
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
        if (deviceId != null) {
            return deviceId;
        }
        return "";
    }


    /**
     * Returns "NO NETWORK" when there is no ConnectivityManager or no active network, and "WIFI"
     * for Wi-Fi. Every other type, mobile or not, is labelled by its subtype through
     * networkGenerationName, which gives "" for an unmatched subtype. Any exception also gives "".
     */
    public static String getNetworkType(Context ctx) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return "NO NETWORK";
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return "NO NETWORK";
            }

            int type = networkInfo.getType();
            int subType = networkInfo.getSubtype();
            if (type == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";

            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                return networkGenerationName(subType);

            } else {
                return networkGenerationName(subType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Returns the default display's width in pixels, or 0 if any step throws.
     */
    public static int getScreenWidth(Context context) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(dm);
            return dm.widthPixels;

        } catch (Exception error) {
            error.printStackTrace();
        }

        return 0;
    }


    /**
     * NameNotFoundException is left to the caller. getPackageName and getAppVersion catch it and
     * fall back.
     */
    public static final PackageInfo getPackageInfo(Context ctx) throws PackageManager.NameNotFoundException {
        return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
    }


    /**
     * Same permission gate and null handling as getSimOperatorName.
     */
    public static final String getSimSerialNumber(Context ctx) {
        String result = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasPermission(ctx, Manifest.permission.READ_PHONE_STATE)) {
                try {
                    result = getTelephonyManager(ctx).getSimSerialNumber();

                } catch (Exception error) {
                    error.printStackTrace();
                }
            }

        } else {
            try {
                result = getTelephonyManager(ctx).getSimSerialNumber();

            } catch (Exception error) {
                error.printStackTrace();
            }
        }
        if (result != null) {
            return result;
        }
        return "";
    }


    /**
     * getSystemService can return null on devices without telephony. Every caller here wraps its
     * use in a try block, so a null becomes the caller's fallback value.
     */
    public static final TelephonyManager getTelephonyManager(Context ctx) {
        return (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
    }


    /**
     * Builds " WkSdk/<sdk version> <package>/<app version>" with a leading space so it can be
     * appended to another user agent. For SDK version 2.1, package a.b and app version 3.4, the
     * result is " WkSdk/2.1 a.b/3.4". A null app version is appended as the text "null".
     */
    public static String getSdkUserAgent(Context ctx) {
        StringBuffer buff = new StringBuffer();
        buff.append(" ");
        buff.append("WkSdk").append("/").append(getSdkVersion()).append(" ");
        buff.append(getPackageName(ctx)).append("/").append(getAppVersion(ctx));
        return buff.toString();
    }

    /**
     * There are three outcomes. Missing or empty file data returns a new empty JSONObject. Data
     * that parses to an empty object, such as "{}", returns null. A JSONException returns the
     * initial empty object. Otherwise the parsed object is returned, so "{\"cid\":\"2001\"}" gives
     * cid "2001" to getChannelId.
     */
    public static final JSONObject getWkConfig(Context ctx) {
        JSONObject config = new JSONObject();
        String data = readApkMetaInfo(ctx, "wkconfig.json");
        if (!TextUtils.isEmpty(data)) {
            try {
                config = JSON.parseObject(data);
                if (config.isEmpty()) {
                    return null;
                } else {
                    return config;

                }
            } catch (JSONException err) {
                err.printStackTrace();
            }
        }

        return config;
    }


    /**
     * This and the three checks below only pass a fixed package name to hasPackageInstalled.
     */
    public static final boolean isAlipayInstalled(Context ctx) {
        return hasPackageInstalled(ctx, "com.eg.android.AlipayGphone");
    }


    /**
     * Returns true when the active network's state is CONNECTED; a state such as CONNECTING gives
     * false. Any exception, such as one from a missing permission or a null manager, makes it
     * report true.
     */
    public static final boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();

            if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }


    public static final boolean isQqInstalled(Context ctx) {
        return hasPackageInstalled(ctx, "com.tencent.mobileqq");
    }


    public static final boolean isTimInstalled(Context ctx) {
        return hasPackageInstalled(ctx, "com.tencent.tim");
    }


    public static final boolean isWechatInstalled(Context ctx) {
        return hasPackageInstalled(ctx, "com.tencent.mm");
    }


    /**
     * Reads the FLAG_DEBUGGABLE bit from this app's ApplicationInfo. A null info or an exception
     * gives false.
     */
    public static boolean isDebuggable(Context ctx) {
        try {
            ApplicationInfo applicationInfo = ctx.getApplicationInfo();
            if (applicationInfo != null) {
                return (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }
        } catch (Exception error) {
            error.printStackTrace();
        }

        return false;
    }


    /**
     * Because isNetworkAvailable returns true on errors, the active network can still be null
     * here. The resulting exception is caught and gives false.
     */
    public static final boolean isWifiConnected(Context context) {
        if (isNetworkAvailable(context)) {
            try {
                ConnectivityManager connectivity = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo active = connectivity.getActiveNetworkInfo();
                int networkType = active.getType();
                // Only TYPE_WIFI counts, so mobile and every other transport give false.
                return networkType == ConnectivityManager.TYPE_WIFI;

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }



}
