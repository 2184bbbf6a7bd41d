/*
 * Checks PermissionTool's explain-then-request flow and the PictureFileUtil gallery launchers. The
 * listener records each outcome as one letter in log, G for granted and D for denied, so a test
 * can assert the whole sequence as a string. ask requests four permissions and returns the
 * explanation dialog. accept taps its positive button, builds the AcpActivity that was started and
 * answers the platform request with the given results. The gallery test reads the picture
 * selector's shared configuration after each launch.
 */
package com.vallanex.sst;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.mylhyl.acp.AcpActivity;
import com.vallanex.sst.utils.PermissionTool;
import com.vallanex.sst.utils.PictureFileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PermissionGalleryTest extends AppTest {
    final StringBuilder log = new StringBuilder();
    final PermissionTool.OnPermissionListener listener = new PermissionTool.OnPermissionListener() {
        public void onGranted() {
            log.append('G');
        }

        public void onDenied() {
            log.append('D');
        }
    };

    static void click(View v) {
        v.performClick();
        // Idling the main looper runs what the click posted, such as starting the request activity
        // or calling the listener.
        shadowOf(Looper.getMainLooper()).idle();
    }

    AlertDialog ask(Activity a) {
        PermissionTool.checkPermission(a, listener, RECORD_AUDIO, CAMERA, READ_PHONE_STATE, ACCESS_FINE_LOCATION);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps 好的 and answers the platform's request with the given results. */
    ShadowActivity.PermissionsRequest accept(Activity a, int... results) {
        click(ask(a).getButton(AlertDialog.BUTTON_POSITIVE));
        // The request activity's intent is found on the application's shadow, not the activity's.
        Intent intent = shadowOf(a.getApplication()).getNextStartedActivity();
        AcpActivity acp = Robolectric.buildActivity(AcpActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(acp).getLastRequestedPermission();
        // Results pair with requestedPermissions by index, and the activity must finish once it
        // has answered.
        acp.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertTrue(acp.isFinishing());
        return request;
    }

    @Test
    public void onlyDeniedPermissionsAreExplainedAndRequested() {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only CAMERA is granted; RECORD_AUDIO and the other permissions stay denied.
        shadowOf(a.getApplication()).grantPermissions(CAMERA);
        assertTrue(PermissionTool.isPermission(a, CAMERA));
        assertFalse(PermissionTool.isPermission(a, RECORD_AUDIO));
        // Everything asked for is already granted, so the listener fires at once with no dialog.
        PermissionTool.checkPermission(a, listener, CAMERA);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("G", log.toString());

        AlertDialog dialog = ask(a);
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.startsWith("·我们需要麦克风权限，以提供录制语音的功能\n·我们需要获取手机状态权限,"));
        // Splitting on the line marker gives an empty leading piece plus one piece per explained
        // line, so 3 means two lines, and the granted camera is not among them.
        assertEquals(3, message.split("·我们需要").length);
        // Refusing the explanation reports denial without any platform request.
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("GD", log.toString());

        int ok = PackageManager.PERMISSION_GRANTED, no = PackageManager.PERMISSION_DENIED;
        // Only the three denied permissions are requested, in the order asked; all granted adds G.
        assertArrayEquals(new String[]{RECORD_AUDIO, READ_PHONE_STATE, ACCESS_FINE_LOCATION}, accept(a, ok, ok, ok).requestedPermissions);
        assertEquals("GDG", log.toString());
        // One denial among the answers makes the whole outcome D.
        accept(a, ok, no, ok);
        assertEquals("GDGD", log.toString());
    }

    @Test
    public void galleriesOpenThePictureSelectorWithTheirOptions() throws Exception {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Request code 5; the singleton config then holds this launch's options: images only, 6 at
        // most, 1 at least, multiple selection, no camera entry and the app's style.
        PictureFileUtil.openGalleryPic(a, 5);
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), intent.getComponent().getClassName());
        PictureSelectionConfig c = PictureSelectionConfig.getInstance();
        assertEquals(PictureMimeType.ofImage(), c.chooseMode);
        assertEquals(6, c.maxSelectNum);
        assertEquals(1, c.minSelectNum);
        assertEquals(PictureConfig.MULTIPLE, c.selectionMode);
        assertFalse(c.isCamera);
        assertEquals(R.style.picture_my_style, c.themeStyleId);
        // The selector accepts the intent and keeps running rather than finishing at start.
        assertFalse(Robolectric.buildActivity(PictureSelectorActivity.class, intent).setup().get().isFinishing());

        Thread.sleep(850); // the selector ignores a second start within 800 ms
        // The second launcher passes its request code 6 through and sets video mode with up to 9
        // items, read again from the singleton.
        PictureFileUtil.openGalleryAudio(a, 6);
        assertEquals(6, shadowOf(a).getNextStartedActivityForResult().requestCode);
        c = PictureSelectionConfig.getInstance();
        assertEquals(PictureMimeType.ofVideo(), c.chooseMode);
        assertEquals(9, c.maxSelectNum);
    }
}
