/*
 * Collects a name and an ID number, posts them to the app server's /realname/query endpoint and
 * stores the outcome under REALNAME_SUCCESS in SharedPreferences. initEvent binds the title bar,
 * the input fields and the button; the button builds the request, and the response callback does
 * the rest. The callback parses the response's data string into a JsonRootBean with Gson. Response
 * code "0000" with an age of 18 or more stores true, finishes this screen and opens
 * SearchTextActivity with the search text from the launching intent; under 18 stores false and
 * finishes.
 */
package com.vallanex.sst.mvvm.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.vallanex.sst.Constants;
import com.vallanex.sst.R;
import com.vallanex.sst.bean.JsonRootBean;
import com.vallanex.sst.bean.ResultRealName;
import com.vallanex.sst.mvvm.base.BaseActivity;
import com.vallanex.sst.utils.NetHelper;

import org.xutils.http.RequestParams;

public class UserLoginActivity extends BaseActivity  {


    EditText etUsername;
    EditText etIDCard;
    Button btGo;
    String search_content;

    /**
     * Set to this in initEvent and used by the response callback to finish the screen and as the
     * context for the next activity.
     */
    Activity activity = null;

    private Handler handler = new Handler() {
        @Override public void handleMessage(Message message) {
            int what = message.what;
        }
    };


    @Override public int getRootViewId() {
        return R.layout.a_activity_one;
    }

    @Override public void initEvent() {
        TextView tvTitleName = findViewById(R.id.title_name_tv);
        tvTitleName.setText("实名认证");
        findViewById(R.id.title_left_iv).setOnClickListener(v -> finish());



        activity = this;
        etUsername = findViewById(R.id.et_username);
        // The ID number is read from the view with id et_password.
        etIDCard = findViewById(R.id.et_password);
        btGo = findViewById(R.id.bt_go);
        // Read once when the screen is set up and forwarded unchanged on success; it is null if
        // the launching intent has no such extra.
        search_content = getIntent().getStringExtra(Constants.SEARCH_CONTENT);

        btGo.setOnClickListener(v -> {

            // Each tap builds a new request; both fields are trimmed but sent even when empty, so
            // blank input is left to the server to reject.
            RequestParams params = NetHelper.getInstance().getXParams(Constants.APP_SERVER + "/realname/query");
            String trim_username = etUsername.getText().toString().trim();
            String trim_id_card = etIDCard.getText().toString().trim();
            params.addBodyParameter("idNo", trim_id_card);
            params.addBodyParameter("name", trim_username);
            NetHelper.getInstance().requestByXutilsRealName(UserLoginActivity.this, params, (ResultRealName data) -> {
                String dataX = data.getData();
                // An empty data string counts as failure: a toast is shown and false is stored
                // before returning.
                if (ObjectUtils.isEmpty(dataX)) {
                    ToastUtils.showShort("实名认证失败");
                    SPUtils.getInstance().put(Constants.REALNAME_SUCCESS, false);
                    return;
                }

                Gson gson = new Gson();
                // Gson throws JsonSyntaxException when data is not valid JSON, and nothing here
                // catches it.
                JsonRootBean jsonRootBean = gson.fromJson(dataX, JsonRootBean.class);


                if (ObjectUtils.isNotEmpty(jsonRootBean)) {
                    ToastUtils.showShort(jsonRootBean.getRespMessage());
                    // Any code other than "0000" only shows the server's message and leaves the
                    // stored flag unchanged. On "0000" the age string is parsed with
                    // Integer.parseInt, which throws NumberFormatException if it is missing or not
                    // numeric; "18" passes the check below, "17" does not.
                    if (ObjectUtils.equals(jsonRootBean.getRespCode(), "0000")) {
                        // 认证成功：成年则保存实名认证状态并进入搜索页面
                        int age = Integer.parseInt(jsonRootBean.getAge());
                        if (age >= 18) {
                            SPUtils.getInstance().put(Constants.REALNAME_SUCCESS, true);
                            // finish is called before the next activity is started, so this screen
                            // is gone from the back stack once the search screen opens.
                            UserLoginActivity.this.activity.finish();
                            SearchTextActivity.startAct(UserLoginActivity.this.activity, search_content);
                        } else {
                            // 未满18岁，不允许登陆
                            SPUtils.getInstance().put(Constants.REALNAME_SUCCESS, false);
                            UserLoginActivity.this.activity.finish();
                            ToastUtils.showShort("对不起，未成年人不能使用搜索功能");
                        }
                    }
                }


            });



        });
    }



}
