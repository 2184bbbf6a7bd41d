/*
 * One eagerly built singleton serves both picker libraries by implementing each one's ImageEngine
 * interface. Every loading method ends in a plain Glide.with(context).load(...).into(imageView)
 * call. The long-image overload passes only context, url and imageView on, and leaves
 * longImageView and callback unused. The folder and grid variants reuse the same single-view load.
 */
package com.vallanex.sst.constantsview;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Shows the albums' pictures (EasyPhotos and PictureSelector) through Glide.
 */
public class GlideEngine implements ImageEngine, com.luck.picture.lib.engine.ImageEngine {
    private static final GlideEngine INSTANCE = new GlideEngine();

    /**
     * Private, so INSTANCE, returned by getInstance, is the only object of this class.
     */
    private GlideEngine() {
    }

    public static GlideEngine getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView,
            SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // longImageView and callback are not touched; the picture always goes into the plain
        // imageView.
        loadImage(context, url, imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }
}
