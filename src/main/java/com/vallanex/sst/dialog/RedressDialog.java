/*
 * Builds on BaseDialog, whose onCreate sets redress_dialog and then runs initView before
 * initEvent. That order means problemEt is found before the send handler can read it. The close
 * button only dismisses the dialog. Send trims the text and stops with a toast on empty input.
 * Otherwise it posts problem and relation to APP_SERVER + "feedback/commit" through
 * NetHelper.requestByXutils.
 */
package com.vallanex.sst.dialog;

import android.content.Context;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.vallanex.sst.Constants;
import com.vallanex.sst.R;
import com.vallanex.sst.utils.NetHelper;

import org.xutils.http.RequestParams;

/**
 * Lets the user report a wrong answer; the report goes to the feedback service with relation
 * "答案纠错". The listener runs once the server accepted it.
 */
public class RedressDialog extends BaseDialog {
    private final OnRedressListener listener;
    EditText problemEt;

    public interface OnRedressListener {
        void onRedress();
    }

    public RedressDialog(Context context, OnRedressListener listener) {
        super(context, R.style.loadingDialogStyle);
        this.listener = listener;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.redress_dialog;
    }

    @Override
    protected void initView() {
        problemEt = findViewById(R.id.problem_et);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());
        findViewById(R.id.btnStart).setOnClickListener(v -> {
            String problem = problemEt.getText().toString().trim();
            // Text made only of spaces trims to empty and is rejected too; for example, "   "
            // never reaches the server.
            if (problem.isEmpty()) {
                ToastUtils.showShort("内容不能为空");
                return;
            }
            RequestParams params = NetHelper.getInstance().getXParams(Constants.APP_SERVER + "feedback/commit");
            params.addBodyParameter("problem", problem);
            params.addBodyParameter("relation", "答案纠错");
            NetHelper.getInstance().requestByXutils(getContext(), params, result -> {
                ToastUtils.showShort("提交成功");
                // The dialog closes only inside this callback, so it stays open while the request
                // is in flight and whenever the callback does not run.
                dismiss();
                // The listener may be null, in which case the dialog just closes after the success
                // toast.
                if (listener != null) {
                    listener.onRedress();
                }
            });
        });
    }
}
