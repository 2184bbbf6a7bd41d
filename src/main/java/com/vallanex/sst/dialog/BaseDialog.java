package com.vallanex.sst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Shows getLayoutID() when first created, then calls initView() and initEvent().
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        initView();
        initEvent();
    }

    protected abstract int getLayoutID();

    protected abstract void initView();

    protected abstract void initEvent();

    /**
     * Results of a dialog; every method does nothing by default, so callers implement only the
     * ones their dialog reports.
     */
    public interface OnDialogClickListener {
        default void Confirm(Bitmap bitmap) {
        }

        default void Cancel() {
        }

        default void resultText(String text) {
        }
    }
}
