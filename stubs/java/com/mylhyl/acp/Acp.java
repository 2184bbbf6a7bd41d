// Stand-in for the Acp permission library: asks the platform for runtime permissions through
// AcpActivity and reports the outcome to the pending request's listener.
package com.mylhyl.acp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class Acp {
    private static Acp instance;
    private Context context;
    private AcpListener listener;
    private String[] denied;

    public static synchronized Acp getInstance(Context context) {
        if (instance == null) instance = new Acp();
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** onGranted at once when all are granted; otherwise AcpActivity asks for the missing ones. */
    public void request(AcpOptions options, AcpListener listener) {
        List<String> missing = new ArrayList<>();
        for (String p : options.getPermissions()) {
            if (context.checkPermission(p, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
            return;
        }
        this.listener = listener;
        denied = missing.toArray(new String[0]);
        context.startActivity(new Intent(context, AcpActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The permissions AcpActivity should ask for, or null when nothing is pending. */
    String[] pendingPermissions() {
        return listener == null ? null : denied;
    }

    /** Reports the user's answer to the pending listener; unanswered ones count as refused. */
    void onResult(String[] permissions, int[] grantResults) {
        AcpListener l = listener;
        String[] asked = denied;
        listener = null;
        denied = null;
        if (l == null) return;
        List<String> granted = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) granted.add(permissions[i]);
        }
        List<String> refused = new ArrayList<>();
        for (String p : asked) {
            if (!granted.contains(p)) refused.add(p);
        }
        if (refused.isEmpty()) l.onGranted();
        else l.onDenied(refused);
    }
}
