// Stand-in for the tess-two library (Tesseract OCR), whose native code does not load on the JVM:
// recognition runs Debian's `tesseract` command on the image's pixels written to a PNG.
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public class TessBaseAPI {
    public static final class PageSegMode {
        public static final int PSM_AUTO = 3;
    }

    private String tessdata;
    private String language;
    private int pageSegMode = PageSegMode.PSM_AUTO;
    private int width, height;
    private int[] pixels;

    /**
     * dataPath is the parent of the "tessdata" folder, which must hold language.traineddata
     * (languages joined by "+" each need theirs).
     */
    public boolean init(String dataPath, String language) {
        if (dataPath == null) throw new IllegalArgumentException("Data path must not be null!");
        File dir = new File(dataPath, "tessdata");
        if (!dir.isDirectory()) throw new IllegalArgumentException("Data path must contain subfolder tessdata!");
        for (String lang : language.split("\\+")) {
            File data = new File(dir, lang + ".traineddata");
            if (!data.exists()) throw new IllegalArgumentException("Data file not found at " + data);
        }
        tessdata = dir.getAbsolutePath();
        this.language = language;
        return true;
    }

    public void setPageSegMode(int mode) {
        pageSegMode = mode;
    }

    /** Keeps a copy of the bitmap's pixels for the next getUTF8Text. */
    public void setImage(Bitmap bitmap) {
        checkInit();
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** The text recognised in the image, trimmed. */
    public String getUTF8Text() {
        checkInit();
        if (pixels == null) throw new IllegalStateException("No image set");
        File png = null;
        File err = null;
        try {
            png = File.createTempFile("tess", ".png");
            err = new File(png.getPath() + ".err");
            // Transparent pixels are shown over white, as on screen.
            int[] rgb = new int[pixels.length];
            for (int i = 0; i < rgb.length; i++) {
                int a = pixels[i] >>> 24;
                for (int s = 0; s < 24; s += 8) {
                    rgb[i] |= (((pixels[i] >> s & 255) * a + 255 * (255 - a)) / 255) << s;
                }
            }
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, width, height, rgb, 0, width);
            ImageIO.write(image, "png", png);
            Process p = new ProcessBuilder("tesseract", png.getPath(), "stdout", "--tessdata-dir", tessdata,
                    "-l", language, "--psm", String.valueOf(pageSegMode)).redirectError(err).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = p.getInputStream()) {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) != -1; ) out.write(b, 0, n);
            }
            if (p.waitFor() != 0) {
                throw new IllegalStateException("tesseract failed: " + new String(Files.readAllBytes(err.toPath()), StandardCharsets.UTF_8));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } finally {
            if (png != null) png.delete();
            if (err != null) err.delete();
        }
    }

    /** Releases the engine; init must be called again before further use. */
    public void end() {
        tessdata = null;
        pixels = null;
    }

    private void checkInit() {
        if (tessdata == null) throw new IllegalStateException("TessBaseAPI is not initialised");
    }
}
