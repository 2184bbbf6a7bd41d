/*
 * Dialog with a text field, optionally prefilled from content, that returns the trimmed text to a
 * listener when the start button is pressed. The close button dismisses it without calling the
 * listener.
 */
package com.vallanex.sst.mvvm.dialog;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallanex.sst.R;
import com.vallanex.sst.dialog.BaseDialog;

public class ScernConfirmDialog extends BaseDialog {
    TextView btnStart;
    EditText problem_et;
    private Context mContext;
    private OnDialogClickListener mListener;

    String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ScernConfirmDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.loadingDialogStyle);
        mContext = context;
        mListener = listener;
    }

    @Override
    protected void initView() {
        btnStart = findViewById(R.id.btnStart);
        problem_et = findViewById(R.id.problem_et);
        findViewById(R.id.btnClose).setOnClickListener(view -> {
            dismiss();

        });
        // content is read only here, so setContent must come before initView for the field to be
        // prefilled.
        if (ObjectUtils.isNotEmpty(content)) {
            problem_et.setText(content);
        }


        btnStart.setOnClickListener(view -> {
            // Example: input of three spaces trims to empty, shows a toast and keeps the dialog
            // open, while " abc " is sent as "abc" and the dialog closes.
            if (ObjectUtils.isEmpty(problem_et.getText().toString().trim())) {
                ToastUtils.showShort("内容不能为空");
                return;
            }
            mListener.resultText(problem_et.getText().toString().trim());
            dismiss();

        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.scern_dialog;
    }
}
