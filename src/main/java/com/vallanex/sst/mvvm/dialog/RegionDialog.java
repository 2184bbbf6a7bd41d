/*
 * Dialog that shows the image at a file path in a crop view and, on confirm, passes the cropped
 * bitmap to a listener; cancel only closes it. The path must be set before initView runs, since
 * that is the only place it is read.
 */
package com.vallanex.sst.mvvm.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Button;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallanex.sst.R;
import com.vallanex.sst.dialog.BaseDialog;
import com.vallanex.sst.utils.CommonUtils;

import java.io.FileNotFoundException;

import me.pqpo.smartcropperlib.view.CropImageView;

public class RegionDialog extends BaseDialog {


    Button cancel;
    Button enter;
    CropImageView iv_crop;
    private Context mContext;
    String path;
    private OnDialogClickListener mListener;


    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public RegionDialog(Context context, OnDialogClickListener listener) {
        super(context);
        mContext = context;
        mListener = listener;
    }

    @Override
    protected void initView() {
        cancel = findViewById(R.id.btn_protocol_cancel);
        enter = findViewById(R.id.btn_protocol_enter);
        iv_crop = findViewById(R.id.iv_crop);
        // With no path set, or a missing file, the crop view stays empty; the not-found error is
        // only printed.
        if (ObjectUtils.isNotEmpty(path)) {
            try {
                iv_crop.setImageToCrop(CommonUtils.loadBitmap(path));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        cancel.setOnClickListener(view -> dismiss());
        enter.setOnClickListener(view -> {
            // The dialog closes before cropping, so it closes even when no crop is delivered.
            dismiss();
            // When canRightCrop reports false, the listener is not called at all.
            if (iv_crop.canRightCrop()) {
                Bitmap crop = iv_crop.crop();
                mListener.Confirm(crop);
            }
        });
    }

    @Override
    protected void initEvent() {

    }


    @Override
    protected int getLayoutID() {
        return R.layout.region_dialogs;
    }
}
