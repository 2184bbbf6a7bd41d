/*
 * Shows the image at the file path in the paths extra and runs Tesseract OCR on it with simplified
 * Chinese data. onCreate copies the tessdata folder and shows a blocking progress dialog, then
 * starts a worker thread. The worker reloads the image, converts it to grayscale, reads the text
 * and releases the engine. Results return to the UI thread through a Handler, which fills the
 * second image view and the text view and closes the dialog.
 */
package com.vallanex.sst.mvvm.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.googlecode.tesseract.android.TessBaseAPI;
import com.vallanex.sst.R;
import com.vallanex.sst.utils.CommonUtils;

import java.io.FileNotFoundException;

public class ShowCropperedActivity extends AppCompatActivity {
    String paths;
    private static final String TAG = "ShowCropperedActivity";
    private ColorMatrix colorMatrix;

    // 显示裁剪的图片
    private ImageView imageView;
    private ImageView imageView2;
    private TextView textView;
    // 上下文
    private Context context;
    // Tesseract引擎
    private TessBaseAPI baseApi = new TessBaseAPI();
    // 进度条
    private ProgressDialog dialog;
    // 处理进度条圈圈的Handler
    private Handler handler = new Handler();
    // 识别的内容
    private String result;
    private static final String LANGUAGE = "chi_sim";//简体中文
    // 训练数据
    private static String LANGUAGE_PATH = "";
    private int width;
    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_croppered);
        context = this;
        // init reads the language data from a tessdata folder under this path, so the path must be
        // set before initTess runs. The field is static, and each new instance overwrites it.
        LANGUAGE_PATH = getExternalFilesDir("") + "/";
        paths=getIntent().getStringExtra("paths");
        // Copies the language data on first use; files already there are kept.
        CommonUtils.deepFile(this, "tessdata");
        initView();
        initTess();
    }

    // 初始化
    private void initView() {
        imageView = findViewById(R.id.image);
        imageView2 = findViewById(R.id.image2);
        textView = findViewById(R.id.text);

        dialog = new ProgressDialog(context);
        dialog.setMessage("正在识别...");
        dialog.setCancelable(false);
        // Not cancelable. The worker thread dismisses it, with the result or when the image cannot
        // be read.
        dialog.show();
        if(width!=0&&height!=0) {
            // Scales the first view's height so the image keeps its aspect ratio at full screen
            // width. For example, a 1080-pixel screen and a 540x300 image give b = 2 and a height
            // of 600.
            float b = (float) ScreenUtils.getScreenWidth()/ width;
            ViewGroup.LayoutParams linearParams = imageView.getLayoutParams(); //取控件imageView当前的布局参数

            linearParams.height = (int) (b*height);// 按屏幕宽度等比缩放控件的高

            imageView.setLayoutParams(linearParams);
            Log.e(TAG, "imageView.getLayoutParams().width:" + imageView.getLayoutParams().width);
        }

        try {
            // A missing file is only logged here. The worker thread loads the same path again and
            // reports the failure itself.
            imageView.setImageBitmap(CommonUtils.loadBitmap(paths));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    // 初始化Tess
    private void initTess() {
        // The engine must be initialised with the data path and language before the worker thread
        // gives it an image.
        baseApi.init(LANGUAGE_PATH, LANGUAGE);


        // 设置识别模式（自动分页）
        baseApi.setPageSegMode(TessBaseAPI.PageSegMode.PSM_AUTO);
        // 启动线程开始识别
        new Thread(runnable).start();

    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Bitmap bitmap = null;
            try {
                bitmap = CommonUtils.loadBitmap(paths);
                final Bitmap grayBitmap = convertGray(bitmap);
                baseApi.setImage(grayBitmap);
                result = baseApi.getUTF8Text();
                // end() frees the native engine, so this instance can run recognition only once.
                // Another pass would need a fresh init.
                baseApi.end();
                // handler was created on the main thread along with the activity, so posted
                // runnables may touch views. result is set on this thread and read in the posted
                // runnable.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView2.setImageBitmap(grayBitmap);
                        textView.setText(result);
                        dialog.dismiss();
                    }
                });
            } catch (Exception e) {
                // Any failure, such as an unreadable file or an OCR error, still releases the
                // engine and dismisses the dialog, so the screen does not stay blocked.
                e.printStackTrace();
                baseApi.end();
                ToastUtils.showShort("图片读取失败");
                handler.post(() -> dialog.dismiss());
            }

        }
    };

    /**
     * 将彩色图转换为灰度图
     *
     * @return 返回转换好的位图
     */
    public Bitmap convertGray(Bitmap bmpOriginal) {
        // Saturation 0 turns each pixel gray. Drawing through the filter into a new ARGB_8888
        // bitmap of the same size leaves the original bitmap unchanged.
        colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        Paint paint = new Paint();
        paint.setColorFilter(filter);

        //创建一个相同尺寸的可编辑的位图，用于绘制调色后的图片
        Bitmap grayBitmap = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), Bitmap.Config.ARGB_8888);
        //建立所创建的可编辑位图的画布
        Canvas canvas = new Canvas(grayBitmap);

        canvas.drawBitmap(bmpOriginal, 0, 0, paint);
        return grayBitmap;
    }


    /**
     * 黑白二值化
     * @param mBitmap 原图片
     * @param color  各颜色通道的阈值
     * @return 二值化后的位图
     */
    private Bitmap binaryzation(Bitmap mBitmap, int color){
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        float redSum = 0, greenSum = 0, blueSum = 0;
        Bitmap bit = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int pixColor = 0;
        int pix = 0;
        int newColor = 0;
        for (int i = 0; i < width; i++) {
            for (int k = 0; k<height; k++) {
                pixColor = bit.getPixel(i, k);//获取当前色
                pix = 0xff000000 & pixColor;
                // Each channel becomes 0 or 255 by comparison with the threshold color, and the
                // weighted sum then decides the pixel.
                boolean isedge1=(pixColor & 0x00ff0000) >> 16 > color;
                boolean isedge2=(pixColor & 0x0000ff00) >> 8 > color;
                boolean isedge3=(pixColor & 0x000000ff) > color;
                redSum =  (isedge1 ? 255f : 0f);  // 占比30%
                greenSum = (isedge2 ? 255f : 0f);   // 占比59%
                blueSum =(isedge3 ? 255f : 0f);        // 占比11%
                // With channels at 0 or 255, red alone gives 76 and goes black. Green alone gives
                // 150 and red plus blue gives 104, so both pass 95 and go white.
                int r=(int) (0.3f*redSum+0.59f*greenSum+0.11f*blueSum);
                if (r > 95) {
                    r = 255;
                } else {
                    r = 0;
                }
                // The original alpha byte is kept, and the gray level is written to all three
                // color channels.
                newColor = pix | r << 16 | r << 8 | r;
                bit.setPixel(i, k, newColor);
            }
        }
        return bit;
    }
}
