/*
 * Runs the home search tab, where the user reaches the search screen by typed text, by a photo
 * read with Tesseract OCR, or by speech transcribed with the iFlytek recognizer. A picked photo
 * goes from the album picker through onActivityResult to a region dialog, whose bitmap is stored
 * in cropTmp before initTess starts a worker thread; that thread posts message 24 to the handler.
 * Speech starts while the voice button is pressed, and the recognizer listener posts message 88
 * once a result has text. Both messages end in a confirm dialog whose text passes a real-name
 * check from shared preferences before SearchTextActivity opens.
 */
package com.vallanex.sst.mvvm.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.googlecode.tesseract.android.TessBaseAPI;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.vallanex.sst.Constants;
import com.vallanex.sst.R;
import com.vallanex.sst.bean.voice.VoiceBean;
import com.vallanex.sst.bean.voice.Ws;
import com.vallanex.sst.constantsview.GlideEngine;
import com.vallanex.sst.databinding.FragmentHomeBinding;
import com.vallanex.sst.dialog.BaseDialog;
import com.vallanex.sst.mvvm.activity.SearchTextActivity;
import com.vallanex.sst.mvvm.activity.UserLoginActivity;
import com.vallanex.sst.mvvm.base.BaseFragment;
import com.vallanex.sst.mvvm.dialog.RegionDialog;
import com.vallanex.sst.mvvm.dialog.ScernConfirmDialog;
import com.vallanex.sst.mvvm.dialog.VoiceDialog;
import com.vallanex.sst.utils.CommonUtils;
import com.vallanex.sst.utils.PermissionTool;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HomeFragment extends BaseFragment<FragmentHomeBinding> {

    //tessBase
    private TessBaseAPI baseApi = new TessBaseAPI();
    /**
     * Name of the trained data Tesseract loads; init looks for it in a tessdata folder under
     * LANGUAGE_PATH.
     */
    private static final String LANGUAGE = "chi_sim";
    /**
     * 语言库所在目录
     */
    private static String LANGUAGE_PATH = "";
    /**
     * Selects how onResult reads recognizer output; it is never reassigned here, so the JSON
     * branch is the one taken.
     */
    private String resultType = "json";

    /**
     * Built in initData; shown while the voice button is held, and dismissed on release, on
     * message 88 and in onDestroy.
     */
    VoiceDialog voiceDialog = null;
    /**
     * Collects raw result strings only in the "plain" branch of onResult.
     */
    private StringBuffer buffer = new StringBuffer();
    Activity activity;
    /**
     * Progress dialog shown when the user confirms a region, and dismissed when message 24
     * arrives.
     */
    private ProgressDialog dialog;
    /**
     * Returns a new fragment on each call; no instance is shared.
     */
    public static HomeFragment getInstance() {
        return new HomeFragment();
    }
    /**
     * Receives both worker results on the thread that built the fragment: what 24 carries OCR text
     * as a String, what 88 carries a VoiceBean. The casts of msg.obj rely on each sender using the
     * matching code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 24) {
                if (ObjectUtils.isNotEmpty(dialog)){
                    dialog.dismiss();
                }
                // On the OCR error path the message carries no obj, so result is null here.
                String result = (String) msg.obj;
                // The confirm dialog hands its text back through resultText, which applies the
                // same real-name gate as the typed search.
                ScernConfirmDialog scernConfirmDialog = new ScernConfirmDialog(getActivity(), new BaseDialog.OnDialogClickListener() {
                    @Override
                    public void resultText(String text) {
                        // Search opens directly when realname_success is set. Otherwise the
                        // adult-verification prompt shows only when isrealname is set. With both
                        // flags false, the search opens as it does for typed text.
                        boolean havaRealName = SPUtils.getInstance().getBoolean(Constants.REALNAME_SUCCESS, false);
                        if (havaRealName) {
                            Intent intent = new Intent(getActivity(), SearchTextActivity.class);
                            intent.putExtra(Constants.SEARCH_CONTENT, text);
                            startActivity(intent);
                        } else {
                            boolean isRealNameCheck = SPUtils.getInstance().getBoolean(Constants.ISREAL_NAME_CHECK, false);
                            if (isRealNameCheck){
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("提示");
                                builder.setMessage("答案解析仅允许18岁以上成年人查看，是否立即进行实名认证?");
                                builder.setIcon(R.mipmap.ic_launcher_round);
                                builder.setCancelable(true);
                                builder.setPositiveButton("确定", (dialog, which) -> {
                                    Intent intent = new Intent(activity, UserLoginActivity.class);
                                    intent.putExtra(Constants.SEARCH_CONTENT, text);
                                    ActivityUtils.startActivity(intent);
                                    dialog.dismiss();
                                });
                                builder.setNegativeButton("取消", (dialog, which) -> {
                                    dialog.dismiss();
                                });
                                builder.show();
                            } else {
                                SearchTextActivity.startAct(getContext(), text);
                            }

                        }


                    }
                });
                scernConfirmDialog.setContent(result);
                scernConfirmDialog.setCancelable(false);
                scernConfirmDialog.show();
            } else if (msg.what == 88) {
                // onResult already called stopListening before posting; this repeats it on the
                // handler's thread before the dialog work.
                mIat.stopListening();
                VoiceBean voiceBean = (VoiceBean) msg.obj;
                if (ObjectUtils.isEmpty(voiceBean)){
                    return;
                }
                // Rebuilds the text as onResult did, from the first candidate word of each segment
                // in order; segments whose first words are "你" and "好" give "你好".
                List<Ws> lstWs = voiceBean.getWs();
                StringBuilder voiceText = new StringBuilder();
                for (Ws ws : lstWs) {
                    voiceText.append(ws.getCw().get(0).getW());
                }
                // The toast is shown but the flow goes on, so the confirm dialog still opens, with
                // empty content.
                if (ObjectUtils.isEmpty(voiceText.toString())){
                    ToastUtils.showShort("没有听到语音或者声音较小");
                }
                if (ObjectUtils.isNotEmpty(voiceDialog)){
                    voiceDialog.dismiss();
                }
                // Same gate as for message 24, built with the fragment's context rather than
                // getActivity().
                ScernConfirmDialog scernConfirmDialog = new ScernConfirmDialog(context, new BaseDialog.OnDialogClickListener() {
                    @Override
                    public void resultText(String text) {
                        boolean havaRealName = SPUtils.getInstance().getBoolean(Constants.REALNAME_SUCCESS, false);
                        if (havaRealName) {
                            Intent intent = new Intent(getActivity(), SearchTextActivity.class);
                            intent.putExtra(Constants.SEARCH_CONTENT, text);
                            startActivity(intent);
                        } else {
                            boolean isRealNameCheck = SPUtils.getInstance().getBoolean(Constants.ISREAL_NAME_CHECK, false);
                            if (isRealNameCheck){
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("提示");
                                builder.setMessage("答案解析仅允许18岁以上成年人查看，是否立即进行实名认证?");
                                builder.setIcon(R.mipmap.ic_launcher_round);
                                builder.setCancelable(true);
                                builder.setPositiveButton("确定", (dialog, which) -> {
                                    Intent intent = new Intent(activity, UserLoginActivity.class);
                                    intent.putExtra(Constants.SEARCH_CONTENT, text);
                                    ActivityUtils.startActivity(intent);
                                    dialog.dismiss();
                                });
                                builder.setNegativeButton("取消", (dialog, which) -> {
                                    dialog.dismiss();
                                });
                                builder.show();
                            } else {
                                SearchTextActivity.startAct(getContext(), text);
                            }

                        }

                    }
                });
                scernConfirmDialog.setContent(voiceText.toString());
                scernConfirmDialog.setCancelable(false);
                scernConfirmDialog.show();

            }

        }
    };

    @Override
    public int getRootViewId() {
        return R.layout.fragment_home;
    }

    /**
     * Creates the progress dialog, recognizer and voice dialog that the handler and listeners use
     * later, so it must run before any click or touch arrives.
     */
    @Override
    public void initData() {
        mBinding.setFragment(this);
        activity  = getActivity();
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在识别...");
        dialog.setCancelable(false);

        // A failed engine start is only reported by mInitListener as a toast; mIat is still
        // assigned and used.
        mIat = SpeechRecognizer.createRecognizer(getActivity(), mInitListener);
        voiceDialog = new VoiceDialog(activity);
        voiceDialog.setCancelable(false);
        // A one-element array lets the touch lambda change this flag; it stops a held press from
        // starting a second session until ACTION_UP resets it.
        final boolean[] canStartListening = {true};

        // For any of the three listed channel names the photo-recognition entry is hidden, so its
        // case in onViewClicked is never reached there.
        if (CommonUtils.getChannel().equals("oppo")||CommonUtils.getChannel().equals("huawei")||CommonUtils.getChannel().equals("ali")){
            mBinding.layoutLocalMov0.setVisibility(View.GONE);
        }
        /**
         * 搜索内容
         */
        mBinding.ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean havaRealName = SPUtils.getInstance().getBoolean(Constants.REALNAME_SUCCESS, false);
                String text = mBinding.editSearch.getText().toString();
                // The empty branch lets a verified user skip the prompt and fall through to the
                // search below; an unverified user with the check flag off falls through too.
                if (havaRealName) {

                } else {
                    boolean isRealNameCheck = SPUtils.getInstance().getBoolean(Constants.ISREAL_NAME_CHECK, false);
                    if (isRealNameCheck){
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("答案解析仅允许18岁以上成年人查看，是否立即进行实名认证?");
                        builder.setIcon(R.mipmap.ic_launcher_round);
                        builder.setCancelable(true);
                        builder.setPositiveButton("确定", (dialog, which) -> {
                            Intent intent = new Intent(activity, UserLoginActivity.class);
                            intent.putExtra(Constants.SEARCH_CONTENT, text);
                            ActivityUtils.startActivity(intent);
                            dialog.dismiss();
                        });
                        builder.setNegativeButton("取消", (dialog, which) -> {
                            dialog.dismiss();
                        });
                        builder.show();
                        return;
                    }

                }
                // Blank or whitespace-only text does nothing once past the gate.
                if (StringUtils.isBlank(text)) return;
                //隐藏软键盘
                try {
                    // Hiding the keyboard can throw, for example when getCurrentFocus returns
                    // null; the exception is swallowed so the search still opens.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                }
                SearchTextActivity.startAct(getContext(),  text);
                // Clears the field after launching so the next search starts empty.
                mBinding.editSearch.setText("");
            }
        });
        mBinding.editSearch.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the press that searches (Enter on key-up) checks the real-name gate; other
                // keys go on to the field's default handling.
                if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP) return false;
                boolean havaRealName = SPUtils.getInstance().getBoolean(Constants.REALNAME_SUCCESS, false);
                String text = mBinding.editSearch.getText().toString();
                if (havaRealName) {

                } else {

                    boolean isRealNameCheck = SPUtils.getInstance().getBoolean(Constants.ISREAL_NAME_CHECK, false);
                    if (isRealNameCheck){
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("答案解析仅允许18岁以上成年人查看，是否立即进行实名认证?");
                        builder.setIcon(R.mipmap.ic_launcher_round);
                        builder.setCancelable(true);
                        builder.setPositiveButton("确定", (dialog, which) -> {
                            Intent intent = new Intent(activity, UserLoginActivity.class);
                            intent.putExtra(Constants.SEARCH_CONTENT, text);
                            ActivityUtils.startActivity(intent);
                            dialog.dismiss();
                        });
                        builder.setNegativeButton("取消", (dialog, which) -> {
                            dialog.dismiss();
                        });
                        builder.show();
                        // Returning false leaves the Enter key to the field's default handling
                        // even while the prompt shows.
                        return false;
                    }

                }
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if (StringUtils.isBlank(text)) return false;
                    //隐藏软键盘
                    try {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                    }
                    SearchTextActivity.startAct(getContext(),  text);
                    mBinding.editSearch.setText("");
                    // Also returns false after starting the search, so the key is never reported
                    // as consumed.
                    return false;
                }
                return false;
            }
        });

        /**
         * 按住进行语音转换文字
         */
        mBinding.layoutLocalMov1.setOnTouchListener((View v, MotionEvent event) -> {
            // Only press and release are handled; every event is consumed by returning true so the
            // view keeps receiving the gesture.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Without the microphone permission a press only requests it; since onGranted
                    // does nothing, recording starts on a later press.
                    if (PermissionTool.isPermission(activity, Manifest.permission.RECORD_AUDIO)) {
                        if (canStartListening[0]) {
                            // Parameters are applied before every session so each start uses the
                            // same language and timeouts.
                            setParam();
                            mIat.startListening(mRecognizerListener);
                            canStartListening[0] = false;
                            voiceDialog.show();
                        }

                    } else {
                        PermissionTool.checkPermission(activity, new PermissionTool.OnPermissionListener() {
                            @Override
                            public void onGranted() {

                            }

                            @Override
                            public void onDenied() {
                                ToastUtils.showShort("暂无权限；无法录音");
                            }
                        }, Manifest.permission.RECORD_AUDIO);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Release closes the dialog but does not stop listening; the session ends on
                    // the recognizer's end-of-speech timeout or through stopListening in onResult.
                    voiceDialog.dismiss();
                    canStartListening[0] = true;
                    break;
            }
            return true;
        });
    }


    /**
     * Click target for views bound to this fragment through setFragment; it dispatches on the view
     * id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layoutLocalMov0:
                // Runs in the background so the album opens at once. It overlaps with photo
                // picking; initTess copies too, and waits for this copy to finish.
                new Thread(() -> CommonUtils.deepFile(getActivity(), "tessdata")).start();
                // Request code 101 is matched in onActivityResult; the provider authority is the
                // package name followed by ".fileprovider".
                EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
                        .setFileProviderAuthority(AppUtils.getAppPackageName() + ".fileprovider")
                        .start(101);
                break;

            case R.id.deleteIV:
                mBinding.editSearch.setText("");
                break;
        }

    }

    /**
     * 初始化Tess
     */
    private void initTess() {
        // The app's external files root with "/" appended; Tesseract expects the tessdata folder
        // directly under it.
        LANGUAGE_PATH = getActivity().getExternalFilesDir("") + "/";
        // Runs on the caller's thread and returns after the copy, so init below finds the data
        // files.
        CommonUtils.deepFile(getActivity(), "tessdata");
        // The engine is set up anew for each photo because the runnable calls end() after every
        // recognition.
        baseApi.init(LANGUAGE_PATH, LANGUAGE);
        baseApi.setPageSegMode(TessBaseAPI.PageSegMode.PSM_AUTO);
        // Recognition moves off the calling thread; cropTmp must already hold the bitmap.
        new Thread(runnable).start();
    }

    /**
     * Reads cropTmp, extracts its text, frees the engine and hands the text to the handler as
     * message 24, on success or failure alike.
     */
    private Runnable runnable = () -> {
        try {
            //识别裁剪后的图片
            baseApi.setImage(this.cropTmp);

            String text = baseApi.getUTF8Text();

            baseApi.end();

            // Message.obtain takes a message from the shared pool rather than allocating one.
            Message msg = Message.obtain();
            msg.what = 24;
            msg.obj = text;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            // Frees the engine; message 24 closes the progress dialog and opens the confirm
            // dialog empty.
            baseApi.end();
            handler.sendEmptyMessage(24);
        }

    };
    /**
     * Set in the region dialog's Confirm just before initTess, then read by the worker thread.
     */
    Bitmap cropTmp = null;
    @Override
    public void onDestroy() {
        // Dismisses dialogs that may still be showing and releases the recognizer: cancel drops a
        // session in progress, destroy frees the engine.
        super.onDestroy();
        if (ObjectUtils.isNotEmpty(voiceDialog)){
            voiceDialog.dismiss();
        }

        if (ObjectUtils.isNotEmpty(dialog)){
            dialog.dismiss();
        }
        if (ObjectUtils.isNotEmpty(mIat)){
            mIat.cancel();
            mIat.destroy();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * Easyphoto
         */
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Only the album request started in onViewClicked is handled; cancelled picks and null
            // data are ignored.
            if (requestCode == 101) {
                ArrayList<Photo> cropPaths
                        = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
                if (ObjectUtils.isNotEmpty(cropPaths)) {
                    // Only the first picked photo is used, by its file path.
                    String cropPath = cropPaths.get(0).path;
                    RegionDialog regionDialog = new RegionDialog(getActivity(), new BaseDialog.OnDialogClickListener() {
                        @Override
                        public void Confirm(Bitmap bitmap) {
                            // Opens before recognition starts; message 24 closes it.
                            dialog.show();
                            // Stored before initTess because the worker reads this field, not a
                            // parameter.
                            cropTmp = bitmap;
                            initTess();
                        }

                        @Override
                        public void Cancel() {

                        }
                    });
                    regionDialog.setPath(cropPath);
                    regionDialog.setCancelable(false);
                    regionDialog.show();
                }
            }

        }
    }

    /**
     * 语音转为文字内容
     */
    private SpeechRecognizer mIat;//语音听写对象

    /**
     * Listener passed to startListening; results reach the UI only through message 88.
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            //通知开始说话
            LogUtils.d("开始说话");
        }

        @Override
        public void onError(SpeechError speechError) {
            //出错时被调用
            LogUtils.d("onError " + speechError.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
            //检测到说话结束后被调用
            LogUtils.d("结束说话");
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            //语音听写结果回调
            LogUtils.d(result.getResultString());
            // isLast is only logged; a partial result with text ends the session just as the last
            // one would.
            if (isLast) {
                LogUtils.d("onResult 结束");
            }
            if (resultType.equals("json")) {
                LogUtils.d(result);
                // The result's JSON text becomes a VoiceBean whose ws list holds the recognized
                // segments.
                VoiceBean voiceBean = new Gson().fromJson(result.getResultString(), VoiceBean.class);
                List<Ws> lstWs = voiceBean.getWs();

                StringBuilder voiceText = new StringBuilder();
                // Keeps only the first candidate word of each segment, in segment order.
                for (Ws ws : lstWs) {
                    voiceText.append(ws.getCw().get(0).getW());
                }
                // An empty text returns without posting, which keeps the session open so later
                // speech can still arrive.
                if (ObjectUtils.isEmpty(voiceText.toString())){
                    return;
                }else {
                    // Stops at the first result that has text, so speech after it is not
                    // transcribed.
                    mIat.stopListening();
                }
                LogUtils.d("有返回值：" + voiceBean);
                Message message = Message.obtain();
                message.what = 88;
                message.obj = voiceBean;
                handler.sendMessage(message);

            } else if (resultType.equals("plain")) {
                // Only reached when resultType is "plain"; results are appended and never cleared.
                buffer.append(result.getResultString());
                LogUtils.d(buffer.toString());
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            //当前音量
        }
    };


    //参数设置
    private void setParam() {
        // 设置语言区域
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");// "zh_cn" 中文 en_us 英文
        // setParam runs before each startListening from the touch handler, so these values hold
        // for every session.
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, "2000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入
        mIat.setParameter(SpeechConstant.VAD_EOS, "2000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, "0");
    }

    //初始化回调
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            LogUtils.d("SpeechRecognizer init() code = " + code);
            // Any code other than SUCCESS is shown to the user with its number; nothing else
            // changes.
            if (code != ErrorCode.SUCCESS) {
                ToastUtils.showShort("初始化失败，错误码：" + code);
            }
        }
    };
}
