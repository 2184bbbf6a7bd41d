/*
 * Drives text recognition on a generated picture through the app's screens. picture writes a PNG
 * of black text on a pale background to the public pictures folder. The tests then pick it through
 * the album and home tab, or hand its path straight to ShowCropperedActivity, and check the
 * recognised text, the progress dialog and the error toasts. progressShowing looks at the most
 * recent ProgressDialog shown, and read skips the album by calling the home fragment's result
 * handler directly.
 */
package com.vallanex.sst;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.vallanex.sst.mvvm.activity.SearchTextActivity;
import com.vallanex.sst.mvvm.activity.ShowCropperedActivity;
import com.vallanex.sst.mvvm.dialog.RegionDialog;
import com.vallanex.sst.mvvm.dialog.ScernConfirmDialog;
import com.vallanex.sst.mvvm.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OcrTest extends AppTest {

    /** "AB 1234" in black on light yellow, saved to the pictures folder. */
    static String picture() throws Exception {
        // 900 by 260 pixels leaves room for size-120 text from x 40 on baseline 170; the image
        // test checks the width 900 and relies on pixel (0, 0) being background.
        Bitmap b = Bitmap.createBitmap(900, 260, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Red 255, green 255, blue 180: red differs from blue here, which the image test uses to
        // tell the colour image from the gray copy.
        c.drawColor(Color.rgb(255, 255, 180));
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(120);
        c.drawText("AB 1234", 40, 170, p);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs makes sure the folder exists; the file name is fixed, so each call overwrites the
        // previous picture.
        dir.mkdirs();
        File f = new File(dir, "ocr.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    static boolean progressShowing() {
        // Takes the last ProgressDialog among those shown; Optional.get throws
        // NoSuchElementException if none was ever shown, so callers rely on the screen having
        // opened one.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).reduce((x, y) -> y).get().isShowing();
    }

    @Test
    public void photoIsPickedCroppedReadAndSearched() throws Exception {
        picture();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home fragment appears only after setup returns, so the test waits for its tag before
        // using it.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("mHomeFragment") != null);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("mHomeFragment");
        // Tapping the local picture entry should start the album; Robolectric records the intent
        // instead of running the activity.
        home.mBinding.layoutLocalMov0.performClick();
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(EasyPhotosActivity.class.getName(), album.getComponent().getClassName());
        // Recognition uses the language data file, so the test waits for it to exist in the app's
        // external files folder before picking.
        waitFor(new File(main.getExternalFilesDir(""), "tessdata/chi_sim.traineddata")::isFile);

        // The album is built from the captured intent so it sees the same options; the click below
        // selects the first item, the freshly saved picture, and sets the activity result.
        EasyPhotosActivity photos = Robolectric.buildActivity(EasyPhotosActivity.class, album).setup().get();
        ((AdapterView<?>) ((ViewGroup) photos.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        // The album's result is handed back to MainActivity by hand, which opens the region
        // dialog.
        shadowOf(main).receiveResult(album, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        Dialog region = ShadowDialog.getLatestDialog();
        assertTrue(region instanceof RegionDialog);
        // Confirming the region starts recognition; the wait ends when the confirm dialog with the
        // text appears, and the progress dialog must be gone by then.
        region.findViewById(R.id.btn_protocol_enter).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ScernConfirmDialog);
        assertFalse(progressShowing());

        Dialog confirm = ShadowDialog.getLatestDialog();
        EditText text = confirm.findViewById(R.id.problem_et);
        String read = text.getText().toString();
        // Whitespace is stripped because recognition may split the characters; "AB 1234" and "A
        // B1234" both reduce to AB1234.
        assertEquals("AB1234", read.replaceAll("\\s", ""));
        // Whitespace-only input counts as empty: a toast appears, the dialog stays open and no
        // search starts.
        text.setText("  ");
        confirm.findViewById(R.id.btnStart).performClick();
        waitFor(() -> toast() != null);
        assertEquals("内容不能为空", toast());
        assertTrue(confirm.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Putting the recognised text back lets the start button open the search screen with it
        // and close the dialog.
        text.setText(read);
        confirm.findViewById(R.id.btnStart).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchTextActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(read, search.getStringExtra(Constants.SEARCH_CONTENT));
        assertFalse(confirm.isShowing());
    }

    /** Hands the photo to the home tab as the album does, confirms the crop and returns the text read. */
    static String read(HomeFragment home, String path) {
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo("ocr.png", null, path));
        // Request code 101 with RESULT_OK and the photo list mimics the album's answer, so the
        // fragment opens the region dialog without the album activity.
        home.onActivityResult(101, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_protocol_enter).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ScernConfirmDialog);
        assertFalse(progressShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The EditText keeps its content after dismissal, so the text is read after the dialog is
        // closed.
        confirm.dismiss();
        return ((EditText) confirm.findViewById(R.id.problem_et)).getText().toString().replaceAll("\\s", "");
    }

    @Test
    public void photoBackBeforeTheLanguageDataCopyIsReadAndUnreadableDataEndsTheWait() throws Exception {
        String path = picture();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("mHomeFragment") != null);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("mHomeFragment");
        // no copy of the language data has run yet
        assertEquals("AB1234", read(home, path));
        // A zero-byte language file cannot yield text, yet read still sees the confirm dialog
        // appear and the progress close, with an empty result.
        Files.write(new File(main.getExternalFilesDir(""), "tessdata/chi_sim.traineddata").toPath(), new byte[0]);
        assertEquals("", read(home, path));
    }

    @Test
    public void imageThatCannotBeReadClosesTheProgressWithAMessage() {
        // Covers both a missing path extra and a path to a file that does not exist.
        for (String path : new String[]{null, "/nothing/ocr.png"}) {
            // Toasts are reset on each pass so the second check cannot pass on the first pass's
            // toast.
            ShadowToast.reset();
            Robolectric.buildActivity(ShowCropperedActivity.class, new Intent().putExtra("paths", path)).setup();
            waitFor(() -> !progressShowing());
            assertEquals("图片读取失败", toast());
        }
    }

    @Test
    public void imageFileShownWithGrayCopyAndText() throws Exception {
        Intent intent = new Intent().putExtra("paths", picture());
        // Two runs with the same intent show that a second start behaves like the first.
        for (int run = 0; run < 2; run++) {
            ShowCropperedActivity a = Robolectric.buildActivity(ShowCropperedActivity.class, intent).setup().get();
            TextView text = a.findViewById(R.id.text);
            // Recognition finishes asynchronously; a non-empty text view marks the end.
            waitFor(() -> text.length() > 0);
            assertEquals("AB1234", text.getText().toString().replaceAll("\\s", ""));
            assertFalse(progressShowing());
            Bitmap image = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.image)).getDrawable()).getBitmap();
            Bitmap gray = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.image2)).getDrawable()).getBitmap();
            // The shown image keeps the file's width of 900.
            assertEquals(900, image.getWidth());
            assertNotEquals(Color.red(image.getPixel(0, 0)), Color.blue(image.getPixel(0, 0)));
            int g = gray.getPixel(0, 0);
            // The gray copy has equal red, green and blue at the same pixel.
            assertTrue(Color.red(g) == Color.green(g) && Color.green(g) == Color.blue(g));
        }
    }
}
