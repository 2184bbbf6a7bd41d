// Stand-in for the Kongzue DialogV3 library: base of its dialogs, wrapping an androidx AlertDialog.
package com.kongzue.dialog.util;

import androidx.appcompat.app.AlertDialog;

public abstract class BaseDialog {
    protected AlertDialog dialog;

    public void doDismiss() {
        dialog.dismiss();
    }
}
