// Stand-in for the html-textview library: loads img sources over HTTP into placeholders of a TextView.
package org.sufficientlysecure.htmltextview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HtmlHttpImageGetter implements Html.ImageGetter {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "html-image");
        t.setDaemon(true);
        return t;
    });
    private final TextView view;

    public HtmlHttpImageGetter(TextView view) {
        this.view = view;
    }

    /** Returns an empty placeholder at once; the image fills it when downloaded (it stays empty on failure). */
    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable placeholder = new LevelListDrawable();
        EXECUTOR.execute(() -> {
            Bitmap bitmap;
            try {
                // Protocol-relative sources ("//host/a.png") are fetched over https.
                HttpURLConnection connection = (HttpURLConnection) new URL(source.startsWith("//") ? "https:" + source : source).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) { // bad or missing source, network or HTTP error
                return;
            }
            if (bitmap != null) new Handler(Looper.getMainLooper()).post(() -> show(placeholder, bitmap));
        });
        return placeholder;
    }

    /** Puts the image in the placeholder, scaled down to the view's width, and lays the text out again. */
    private void show(LevelListDrawable placeholder, Bitmap bitmap) {
        Drawable image = new BitmapDrawable(view.getResources(), bitmap);
        int w = image.getIntrinsicWidth(), h = image.getIntrinsicHeight();
        int max = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        if (max > 0 && w > max) {
            h = h * max / w;
            w = max;
        }
        placeholder.addLevel(1, 1, image);
        placeholder.setBounds(0, 0, w, h);
        placeholder.setLevel(1);
        view.setText(view.getText());
    }
}
