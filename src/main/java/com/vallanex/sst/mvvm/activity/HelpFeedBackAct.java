/*
 * Feedback form screen: the user enters a problem description and contact details, and the commit
 * button posts them through NetHelper to the server's feedback/commit endpoint. initEvent binds
 * the views before initListen attaches the click handler, because the handler reads them. After a
 * successful reply, canSubmit blocks further submissions and shows a notice dialog instead.
 */
package com.vallanex.sst.mvvm.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.sst.Constants;
import com.vallanex.sst.R;
import com.vallanex.sst.mvvm.base.BaseActivity;
import com.vallanex.sst.utils.CommonUtils;
import com.vallanex.sst.utils.NetHelper;

import org.xutils.http.RequestParams;

public class HelpFeedBackAct extends BaseActivity {
    TextView commitTv;
    EditText problemEt;
    EditText relationEt;
    TextView channelTv;
    boolean canSubmit = true;

    @Override
    public int getRootViewId() {
        return R.layout.activity_help_feedback;
    }

    @Override
    public void initEvent() {
        ((TextView) findViewById(R.id.title_name_tv)).setText("联系我们");
        findViewById(R.id.title_left_iv).setOnClickListener(v -> finish());
        commitTv = findViewById(R.id.commit_tv);
        problemEt = findViewById(R.id.problem_et);
        relationEt = findViewById(R.id.relation_et);
        channelTv = findViewById(R.id.ac_fd_channel_tv);
        initListen();
        // The channel label shows CommonUtils.getChannel(). The problem hint appends the value
        // stored under feedback_qq, or a fixed default when no value is stored.
        channelTv.setText(CommonUtils.getChannel());
        problemEt.setHint("请输入遇到的问题或建议，如需要联系人工客服请加QQ"+SPUtils.getInstance().getString("feedback_qq", "123456789"));
    }

    public void initListen() {
        commitTv.setOnClickListener(v -> {
            if (!canSubmit) {
                MessageDialog.show(this, "提示", "您已经反馈成功啦，我们会尽快处理，请勿重复提交~");
            } else {
                // Both fields are trimmed first, so input made only of spaces counts as empty and
                // stops the request with a toast.
                String problem = problemEt.getText().toString().trim();
                String relation = relationEt.getText().toString().trim();
                if (ObjectUtils.isEmpty(problem) || ObjectUtils.isEmpty(relation)) {
                    ToastUtils.showShort("问题描述或联系方式不能为空");
                    return;
                }
                // The endpoint path is appended directly to Constants.APP_SERVER, and both fields
                // are sent as form body parameters.
                RequestParams requestParams = NetHelper.getInstance().getXParams(Constants.APP_SERVER + "feedback/commit");
                requestParams.addBodyParameter("problem", problem);
                requestParams.addBodyParameter("relation", relation);
                // canSubmit changes only inside this callback. A non-200 result shows nothing and
                // leaves canSubmit true, so the form can be sent again.
                NetHelper.getInstance().requestByXutils(this, requestParams, result -> {
                    if (result.getCode() == 200) {
                        MessageDialog.show(this, "提示", "提交成功");
                        canSubmit = false;
                    }
                });
            }
        });
    }
}
