package com.vallanex.sst.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.vallanex.sst.ApplicationMain;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CommonUtils {

    /**
     * The manifest &lt;meta-data&gt; value named key as a String, or null when it is absent.
     */
    public static String getMateData(Context context, String key) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The UMENG_CHANNEL meta-data; needs ApplicationMain.mContext. */
    public static String getChannel() {
        return getMateData(ApplicationMain.mContext, "UMENG_CHANNEL");
    }

    /** True once the user has accepted the privacy policy (the "one_opne_app" flag is "1"). */
    public static boolean isPri() {
        return "1".equals(com.blankj.utilcode.util.SPUtils.getInstance().getString("one_opne_app", "0"));
    }

    /** The start-up that has to wait for the privacy consent. */
    public static void priComplete(Application app) {
        UMConfigure.init(app, getMateData(app, "UMENG_APPKEY"), getMateData(app, "UMENG_CHANNEL"),
                UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public static String getDevice_id() {
        return SPUtils.getSingleValue();
    }

    public static Bitmap loadBitmap(String path) throws FileNotFoundException {
        if (path == null || !new File(path).isFile()) throw new FileNotFoundException(path);
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Copies the assets folder assetDir, recursively, to getExternalFilesDir("")/assetDir. Files
     * already there are kept; each new file is written under a temporary name and then renamed,
     * so a reader never sees a partial copy. A call made while another copies waits for it.
     */
    public static synchronized void deepFile(Context context, String assetDir) {
        try {
            String[] children = context.getAssets().list(assetDir);
            File dest = new File(context.getExternalFilesDir(""), assetDir);
            if (children != null && children.length > 0) {
                dest.mkdirs();
                for (String child : children) deepFile(context, assetDir + "/" + child);
                return;
            }
            if (dest.exists()) return;
            dest.getParentFile().mkdirs();
            File tmp = new File(dest.getPath() + ".tmp");
            try (InputStream in = context.getAssets().open(assetDir);
                 OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            tmp.renameTo(dest);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
