/*
 * Keeps the app's small persisted settings in one SharedPreferences file and answers questions
 * about the package and device. Typed putData/getData overloads wrap that file, and each write
 * commits synchronously. Higher-level helpers build on them: the login flag, the save path, a
 * once-created device identifier and two feature flags matched against the current channel and
 * version. Package facts come from PackageManager via ApplicationMain.mContext.
 */
package com.vallanex.sst.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings.Secure;
import android.text.TextUtils;

import com.vallanex.sst.ApplicationMain;

import java.io.File;
import java.util.Calendar;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class SPUtils {

    public static final String NAVIGATION_KEY = "NAVIGATION_KEY";
    public static final String AUTO_SHOW_DIALOG_KEY = "AUTO_SHOW_DIALOG_KEY";
    public static final String SHOW_POP_KEY = "SHOW_POP_KEY";
    public static final String SHOW_POP_SIZE_KEY = "SHOW_POP_SIZE_KEY";
    public static final String OPEN_PC_WEB="OPEN_PC_WEB";

    /**
     * Loaded in the static initializer, so ApplicationMain.mContext must be set before this class
     * is first touched.
     */
    public static SharedPreferences sp;

    static {
        // 获取偏好设置
        sp = ApplicationMain.mContext.getSharedPreferences("initData", Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored identifier, creating it on the first call as Build.MODEL + ":" +
     * getAndroidId() and saving it with createTime. Because it is saved, a time-based fallback id
     * stays fixed afterwards.
     */
    public static String getSingleValue() {
        String value = sp.getString("singleValue", null);
        if (value == null) {
            // 由机型和 Android ID 组成本地序列号
            value = Build.MODEL + ":" + getAndroidId();
            // 存入本地
            Editor edit = sp.edit();
            edit.putString("singleValue", value);
            edit.putString("createTime", DateUtils.getTodayTime());
            // commit() writes synchronously before the value is returned; the clear() after it
            // removes nothing stored, as this editor is not committed again.
            edit.commit();
            edit.clear();
        }
        return value;
    }

    /**
     * Empty until getSingleValue has created the identifier.
     */
    public static String getCreateTime() {
        return sp.getString("createTime", "");
    }

    public static String getCreateTimeAndChannel() {
        return getCreateTime() + "%%%" + getChannel();
    }

    /**
     * Reads the channel meta-data entry as a string. Bundle.getString yields null when the
     * manifest value is numeric, so the blank check falls back to getInt and its decimal text; an
     * absent entry gives "0".
     */
    public static String getChannel() {
        ApplicationInfo info = null;
        try {
            info = ApplicationMain.mContext.getPackageManager().getApplicationInfo(ApplicationMain.mContext.getPackageName(), PackageManager.GET_META_DATA);
            String channelId = info.metaData.getString("UMENG_CHANNEL");
            if (StringUtils.isBlank(channelId)) {
                return info.metaData.getInt("UMENG_CHANNEL") + "";
            } else {
                return channelId;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return info.metaData.getInt("UMENG_CHANNEL") + "";
    }


    /**
     * Apps targeting SDK 32 or higher use their own external files dir, and older targets use the
     * public DCIM folder. A path saved with setSavePath overrides that default, which ends in
     * "YQDownload" with no trailing separator.
     */
    public static String getSavePath() {
        String path = (isAndroid32() ? ApplicationMain.mContext.getExternalFilesDir("").getPath() + File.separator
                : android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator);
        return getData("rootDataPath", path + "YQDownload");
    }

    public static boolean isAndroid32() {
        return ApplicationMain.mContext.getApplicationInfo().targetSdkVersion >= 32;
    }


    public static void setSavePath(String path) {
        putData("rootDataPath", path);
    }

    /**
     * Returns "" when the lookup fails or versionName is null or empty.
     */
    public static String getAppVersionName() {
        String appVersionName = "";
        try {
            PackageInfo packageInfo = ApplicationMain.mContext
                    .getPackageManager()
                    .getPackageInfo(ApplicationMain.mContext.getPackageName(),
                            0);
            appVersionName = packageInfo.versionName;
            if (appVersionName == null || appVersionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {

        }
        return appVersionName;
    }

    /**
     * Returns the system Android ID unless reading it throws, or it is null, shorter than five
     * characters, or equal to the one excluded constant. In those cases it builds "a" plus
     * getDeviceIdByDate(), which changes from call to call.
     */
    public static String getAndroidId() {
        String androidId;
        try {
            androidId = Secure.getString(ApplicationMain.mContext.getContentResolver(),
                    Secure.ANDROID_ID);
        } catch (Exception e) {
            androidId = null;
        }
        if (androidId != null && !androidId.equals("9774d56d682e549c")
                && (androidId.length() >= 5)) {
            return androidId;
        } else {
            androidId = "a" + getDeviceIdByDate();
        }

        return androidId;
    }

    /**
     * 由当前时间生成一个标识
     */
    public static String getDeviceIdByDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int millisecond = calendar.get(Calendar.MILLISECOND);
        // substring(2, 4) takes the last two digits of a four-digit year. Month (1-based), day,
        // hour, minute, second and millisecond follow with no zero-padding, so 09:05:02.004 prints
        // as 9:5:2:4.
        return ("" + year).substring(2, 4) + "/" + month + "/" + day + "-"
                + hour + ":" + minute + ":" + second + ":" + millisecond;
    }

    /**
     * Each putData overload opens its own editor and commits, so every call is one synchronous
     * write to disk.
     */
    public synchronized static void putData(String key, String value) {
        Editor edit = sp.edit();
        edit.putString(key, value);
        edit.commit();
        edit.clear();
    }

    public static void putData(String key, long value) {
        Editor edit = sp.edit();
        edit.putLong(key, value);
        edit.commit();
        edit.clear();
    }

    public static void putData(String key, int value) {
        Editor edit = sp.edit();
        edit.putInt(key, value);
        edit.commit();
        edit.clear();
    }

    public static void putData(String key, boolean value) {
        Editor edit = sp.edit();
        edit.putBoolean(key, value);
        edit.commit();
        edit.clear();
    }

    public static void putSetData(String key, Set<String> value) {
        Editor edit = sp.edit();
        edit.putStringSet(key, value);
        edit.commit();
        edit.clear();
    }

    /**
     * Returns null when the key is missing.
     */
    public static String getData(String key) {
        return sp.getString(key, null);
    }

    public static String getData(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static long getData(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public static int getData(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static boolean getData(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * Missing keys read as the literal "not null".
     */
    public static String getDataNotNull(String key) {
        return sp.getString(key, "not null");
    }

    /**
     * 获取本地软件版本号
     */
    public static Double getLocalVersionName(Context ctx) {
        // Stays 0.0 when the package lookup fails or the versionName is not one number (such as
        // "1.2.3"); a versionName such as "1.5" becomes 1.5.
        Double localVersion = 0.0d;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);

            String versionCode = packageInfo.versionName;
            localVersion = Double.valueOf(versionCode);

        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
        }

        return localVersion;
    }

    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * Logged in means login_info is present and not the "未登录" marker. quitLogin clears it, because
     * putString with a null value removes the key.
     */
    public static boolean isLogin() {
        String loginInfo = getData("login_info", null);

        if (loginInfo == null || loginInfo.equals("未登录")) {
            return false;
        }
        return true;
    }

    /**
     * Returns the text of the first clip item, or "" when the clipboard service is absent, holds
     * no clip, or the text is empty.
     */
    private static String paste() {
        ClipboardManager clipboard = (ClipboardManager) ApplicationMain.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            int count = clipboard.getPrimaryClip().getItemCount();
            if (count > 0) {
                CharSequence addedText = clipboard.getPrimaryClip().getItemAt(0).getText();
                String addedTextString = String.valueOf(addedText);
                if (!TextUtils.isEmpty(addedTextString)) {
                    return addedTextString;
                }
            }
        }
        return "";
    }

    public static void setCurrentSearch(String currentSearch, String channel) {
        // Stores the search and the channel joined by "%%%%" (four signs, unlike the "%%%" in
        // getCreateTimeAndChannel).
        putData("current_search_", currentSearch + "%%%%" + channel);
    }

    public static void quitLogin() {
        putData("login_info", null);
    }

    /**
     * The config string holds comma-separated "channel%%%version" pairs, and the check is true
     * when one pair matches getChannel() and getAppVersionName(). Example: with
     * "c1%%%1.0,c2%%%2.0", channel c2 and version 2.0 give true. The default "无" and any exception
     * give false.
     */
    public static boolean isVideoState() {
        try {
            String videoState = getData("sys_cof_data_no_video", "无").toString();
            String[] videoStates = videoState.split(",");
            for (String s : videoStates) {
                String[] splitS = s.split("%%%");
                if (splitS[0].equals(SPUtils.getChannel()) && splitS[1].equals(SPUtils.getAppVersionName())) {
                    return true;
                }
            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Same parsing and matching as isVideoState, over sys_cof_data_search_state.
     */
    public static boolean isSearchState() {
        try {
            String videoState = getData("sys_cof_data_search_state", "无").toString();
            String[] videoStates = videoState.split(",");
            for (String s : videoStates) {
                String[] splitS = s.split("%%%");
                if (splitS[0].equals(SPUtils.getChannel()) && splitS[1].equals(SPUtils.getAppVersionName())) {
                    return true;
                }
            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * True only on the first call where OSUtils.isVivo() is true and the flag is unset. It then
     * stores "1", so every later call returns false.
     */
    public static boolean isVivoOneOpen() {
        String one_open_vivo = SPUtils.getData("one_open_vivo", "");
        if (OSUtils.isVivo() && StringUtils.isBlank(one_open_vivo)) {
            SPUtils.putData("one_open_vivo", "1");
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns this app's package name from PackageManager, or null when the lookup fails.
     */
    public static String getPageName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String packageName = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                packageName = packageInfo.packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }
}
