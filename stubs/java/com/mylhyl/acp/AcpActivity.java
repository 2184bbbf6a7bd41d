// Stand-in for the Acp permission library: an activity without layout that shows the platform's
// permission dialog for the pending request and then finishes.
package com.mylhyl.acp;

import android.app.Activity;
import android.os.Bundle;

public class AcpActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = Acp.getInstance(this).pendingPermissions();
        if (permissions == null) {
            finish();
        } else if (savedInstanceState == null) {
            requestPermissions(permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finish();
        Acp.getInstance(this).onResult(permissions, grantResults);
    }
}
