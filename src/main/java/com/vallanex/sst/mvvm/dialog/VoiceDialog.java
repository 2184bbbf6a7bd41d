/*
 * Shows the voice_dialog layout with the loadingDialogStyle theme. It binds no views and registers
 * no click handlers, so any dismissing is left to the caller.
 */
package com.vallanex.sst.mvvm.dialog;

import android.content.Context;

import com.vallanex.sst.R;
import com.vallanex.sst.dialog.BaseDialog;

public class VoiceDialog extends BaseDialog {

    private Context mContext;
    private OnDialogClickListener mListener;

    public VoiceDialog(Context context) {
        super(context, R.style.loadingDialogStyle);
        mContext = context;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.voice_dialog;
    }


}
