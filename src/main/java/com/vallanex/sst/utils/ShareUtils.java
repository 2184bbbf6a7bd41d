/*
 * Hands plain text to any app accepting ACTION_SEND, always through a system chooser with a fixed
 * title.
 */
package com.vallanex.sst.utils;

import android.app.Activity;
import android.content.Intent;

public class ShareUtils {

    /** Shares text through the system chooser. */
    public static void shareFile(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
