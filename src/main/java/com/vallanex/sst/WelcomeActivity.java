/*
 * Starts by checking CommonUtils.isPri(): when it returns true the config request runs at once.
 * Otherwise a consent dialog must be answered first, and declining simply finishes the activity.
 * Accepting stores "one_opne_app" = "1" in SPUtils and calls CommonUtils.priComplete before the
 * request, so that record comes before any network call. The reply is parsed as
 * Result<JsonObject>, and only code 200 writes the two settings. Every path ends in openMain:
 * success, any other code and onError alike.
 */
package com.vallanex.sst;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.vallanex.sst.bean.Result;
import com.vallanex.sst.databinding.ActivityWelcomeBinding;
import com.vallanex.sst.mvvm.base.BaseActivity;
import com.vallanex.sst.utils.CommonUtils;
import com.vallanex.sst.utils.DataParseTools;
import com.vallanex.sst.utils.NetHelper;

/**
 * Launcher. Asks for the privacy consent on the first start, then loads the server config
 * (real-name check switch and feedback QQ) and opens MainActivity whatever the outcome.
 */
public class WelcomeActivity extends BaseActivity<ActivityWelcomeBinding> {
    /**
     * False until openMain first runs and never reset, so one WelcomeActivity instance starts
     * MainActivity at most once.
     */
    boolean opened = false;

    @Override
    public int getRootViewId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initEvent() {
        if (CommonUtils.isPri()) {
            loadConfig();
            return;
        }
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so the
        // user has to press one of its two buttons.
        new AlertDialog.Builder(this)
                .setTitle("用户协议与隐私政策")
                .setMessage("欢迎使用" + getString(R.string.app_name) + "！请您仔细阅读《用户协议》和《隐私政策》，点击“同意”即表示您已阅读并同意全部条款。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    SPUtils.getInstance().put("one_opne_app", "1");
                    CommonUtils.priComplete(getApplication());
                    loadConfig();
                })
                .setNegativeButton("不同意", (dialog, which) -> finish())
                .show();
    }

    private void loadConfig() {
        // onCallBack receives the reply as a JSON string and checks the business code itself.
        NetHelper.getInstance().requestByXutilsNotCheckResult(this, NetHelper.getInstance().getXParams(Constants.APP_SERVER + Constants.CONFIG_INFO), false, new NetHelper.ICallBack() {
            @Override
            public void onCallBack(String result) {
                Result<JsonObject> r = DataParseTools.gson.fromJson(result, new TypeToken<Result<JsonObject>>() {}.getType());
                // With any other code the settings already in both stores stay as they were, and
                // control goes straight to openMain.
                if (r.getCode() == 200) {
                    // The payload must hold isrealname as a JSON boolean and feedback_qq as a
                    // string, since getAsBoolean and getAsString read them directly.
                    SPUtils.getInstance().put(Constants.ISREAL_NAME_CHECK, r.getData().get("isrealname").getAsBoolean());
                    String qq = r.getData().get("feedback_qq").getAsString();
                    // Both stores, so every screen shows the same number.
                    SPUtils.getInstance().put("feedback_qq", qq);
                    com.vallanex.sst.utils.SPUtils.putData("feedback_qq", qq);
                }
                openMain();
            }

            @Override
            public void onError() {
                openMain();
            }
        });
    }

    /** onError also follows a failing onCallBack, so this guards against a second start. */
    private void openMain() {
        if (opened) return;
        opened = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
