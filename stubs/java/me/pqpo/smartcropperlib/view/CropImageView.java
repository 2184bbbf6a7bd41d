// Stand-in for the SmartCropper library: an ImageView with a draggable four-corner crop region.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    /** Corners in image coordinates: top-left, top-right, bottom-right, bottom-left (x, y pairs). */
    private float[] points;
    private boolean moved;
    private int dragging = -1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        paint.setColor(Color.CYAN);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** Shows the bitmap with the whole image as crop region. */
    public void setImageToCrop(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        int w = bitmap == null ? 0 : bitmap.getWidth(), h = bitmap == null ? 0 : bitmap.getHeight();
        // This stub starts the corners at the image's edges, whereas SmartCropper by default scans
        // the bitmap to detect the document's borders and starts the corners there.
        points = bitmap == null ? null : new float[]{0, 0, w, 0, w, h, 0, h};
        moved = false;
        invalidate();
    }

    /** Maps image points to view coordinates, or back when toImage is set. */
    private float[] map(float[] pts, boolean toImage) {
        Matrix m = new Matrix(getImageMatrix());
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        if (toImage) m.invert(m);
        float[] out = pts.clone();
        m.mapPoints(out);
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points == null) return;
        float[] p = map(points, false);
        Path path = new Path();
        path.moveTo(p[0], p[1]);
        for (int i = 2; i < 8; i += 2) path.lineTo(p[i], p[i + 1]);
        path.close();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 8; i += 2) canvas.drawCircle(p[i], p[i + 1], paint.getStrokeWidth() * 3, paint);
    }

    /** Drags the corner nearest to the touch, kept inside the image. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (points == null) return super.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = map(points, false);
                float best = Float.MAX_VALUE;
                for (int i = 0; i < 4; i++) {
                    float d = (float) Math.hypot(p[2 * i] - x, p[2 * i + 1] - y);
                    if (d < best) {
                        best = d;
                        dragging = i;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging < 0) break;
                float[] q = map(new float[]{x, y}, true);
                points[2 * dragging] = Math.max(0, Math.min(bitmap.getWidth(), q[0]));
                points[2 * dragging + 1] = Math.max(0, Math.min(bitmap.getHeight(), q[1]));
                moved = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = -1;
                break;
        }
        return true;
    }

    /** True when the four corners form a convex quadrilateral. */
    public boolean canRightCrop() {
        if (points == null) return false;
        int sign = 0;
        for (int i = 0; i < 4; i++) {
            int a = 2 * i, b = 2 * ((i + 1) % 4), c = 2 * ((i + 2) % 4);
            float cross = (points[b] - points[a]) * (points[c + 1] - points[b + 1]) - (points[b + 1] - points[a + 1]) * (points[c] - points[b]);
            int s = (int) Math.signum(cross);
            if (s == 0 || (sign != 0 && s != sign)) return false;
            sign = s;
        }
        return true;
    }

    /** The region straightened into an upright bitmap; the whole image while the corners are untouched. */
    public Bitmap crop() {
        if (bitmap == null || !moved) return bitmap;
        float[] p = points;
        int w = Math.max(1, Math.round(Math.max(dist(p, 0, 1), dist(p, 3, 2))));
        int h = Math.max(1, Math.round(Math.max(dist(p, 0, 3), dist(p, 1, 2))));
        Matrix m = new Matrix();
        m.setPolyToPoly(p, 0, new float[]{0, 0, w, 0, w, h, 0, h}, 0, 4);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    private static float dist(float[] p, int i, int j) {
        return (float) Math.hypot(p[2 * i] - p[2 * j], p[2 * i + 1] - p[2 * j + 1]);
    }
}
