// Stand-in for the Kongzue DialogV3 library: a message dialog with OK and optional cancel buttons.
package com.kongzue.dialog.v3;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

public class MessageDialog extends BaseDialog {
    private OnDialogButtonClickListener onOkButtonClickListener;

    public static MessageDialog show(AppCompatActivity activity, CharSequence title, CharSequence message) {
        return show(activity, title, message, "确定", null);
    }

    /** Shows the dialog; a null cancelButton leaves out the cancel button. */
    public static MessageDialog show(AppCompatActivity activity, CharSequence title, CharSequence message,
                                     CharSequence okButton, CharSequence cancelButton) {
        MessageDialog d = new MessageDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(okButton, null);
        if (cancelButton != null) builder.setNegativeButton(cancelButton, null);
        d.dialog = builder.show();
        // Replaces the auto-closing handler so the listener can keep the dialog open.
        d.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (d.onOkButtonClickListener == null || !d.onOkButtonClickListener.onClick(d, v)) d.doDismiss();
        });
        return d;
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        onOkButtonClickListener = listener;
        return this;
    }
}
