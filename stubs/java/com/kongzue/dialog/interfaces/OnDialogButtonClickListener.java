// Stand-in for the Kongzue DialogV3 library: button click callback.
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

public interface OnDialogButtonClickListener {
    /** Returning true keeps the dialog open. */
    boolean onClick(BaseDialog baseDialog, View v);
}
