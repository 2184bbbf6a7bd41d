/*
 * Checks Android runtime permissions and, when some are missing, explains them in a dialog before
 * requesting them with Acp. checkPermission gathers the denied permissions and joins their
 * explanation lines from PermissionTip. It reports the outcome once through OnPermissionListener.
 * That happens at once when nothing is missing or the device is below API 23; otherwise it comes
 * after the user answers the dialog and, if they accept, the system prompt.
 */
package com.vallanex.sst.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PermissionTool {

    /**
     * One explanation line per permission; a permission without an entry is still requested but
     * adds no line to the dialog.
     */
    static Map<String, String> PermissionTip = new HashMap<>();

    static {
        PermissionTip.put(Manifest.permission.READ_PHONE_STATE, "·我们需要获取手机状态权限,用来识别用户的唯一性，用于统计和bug记录功能。");
        PermissionTip.put(Manifest.permission.READ_EXTERNAL_STORAGE, "·我们需要获取读取存储空间权限，以提供正常的读写和下载服务");
        PermissionTip.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "·我们需要获取写入存储空间权限，以提供正常的读写和下载服务");
        PermissionTip.put(Manifest.permission.RECORD_AUDIO, "·我们需要麦克风权限，以提供录制语音的功能");
    }

    /**
     * True for any result other than PERMISSION_DENIED, so a granted permission returns true.
     */
    public static boolean isPermission(Activity mActivity, String permission) {
        if (!(mActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED)) {
            return true;
        }
        return false;
    }

    public static void checkPermission(Activity activity, OnPermissionListener onPermissionListener, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> mDeniedPermissions = new LinkedList<>();
            // Set to 1 by the first denied permission; it only decides whether the dialog is
            // needed.
            int hasDenied = 0;
            StringBuilder builder = new StringBuilder();
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                    mDeniedPermissions.add(permission);
                    if (!TextUtils.isEmpty(PermissionTip.get(permission))) {
                        builder.append(PermissionTip.get(permission));
                        builder.append("\n");
                    }
                    hasDenied = 1;
                }
            }
            // Example: asked for READ_PHONE_STATE (granted) and RECORD_AUDIO (denied), the list
            // holds only RECORD_AUDIO and the message has the microphone line followed by the
            // settings notice.
            if (hasDenied != 0) {
                AlertDialog alertDialog = new AlertDialog.Builder(activity)
                        .setMessage(builder + "\n·您可以随时前往“设置”>“权限管理”，选择关闭以上权限调用以及撤回您的同意,撤回同意后APP仍然可以继续使用。")
                        .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Only the permissions denied at check time are requested. Acp's
                                // onDenied maps to the listener's onDenied and drops the list of
                                // denied names.
                                Acp.getInstance(activity).request(new AcpOptions.Builder().setPermissions(mDeniedPermissions.toArray(new String[]{})).build(), new AcpListener() {
                                    @Override
                                    public void onGranted() {
                                        onPermissionListener.onGranted();
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions) {
                                        onPermissionListener.onDenied();
                                    }
                                });
                            }
                        }).setNegativeButton("取消", (dialog, which) -> {
                            // Cancel reports denial without asking the system.
                            // setCancelable(false) keeps back and outside taps from closing the
                            // dialog, so it closes only through a button.
                            dialog.dismiss();
                            onPermissionListener.onDenied();
                        }).setCancelable(false).show();
                // 确定按钮文字设为黑色
                Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // getButton returns the button only after show(), which is why this follows the
                // builder chain.
                btnPositive.setTextColor(Color.parseColor("#000000"));
            } else {
                onPermissionListener.onGranted();
            }
        } else {
            // Below API 23 permissions are granted at install, so the listener is told granted
            // without any check.
            onPermissionListener.onGranted();
        }
    }


    public interface OnPermissionListener {
        void onGranted();

        void onDenied();
    }
}
