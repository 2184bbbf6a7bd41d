/*
 * Opens the PictureSelector gallery from an activity, with one entry point for images and one
 * filtered to videos. Both use the app's picture theme, GlideEngine for loading, no camera button
 * and compression. Each delivers the selection back to the activity under requestCode.
 */
package com.vallanex.sst.utils;

import android.app.Activity;

import com.vallanex.sst.R;
import com.vallanex.sst.constantsview.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

public class PictureFileUtil {

    /**
     * Image picker: one to six images, three per row, multiple selection, GIFs allowed.
     * Compression skips images below the minimumCompressSize threshold of 100.
     */
    public static void openGalleryPic(Activity context, int requestCode) {
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_my_style)
                .maxSelectNum(6)
                .minSelectNum(1)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .imageEngine(GlideEngine.getInstance())
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .previewEggs(true)
                .minimumCompressSize(100)
                .forResult(requestCode);
    }

    /**
     * Video picker with the same settings, except that no maximum count or selection mode is set,
     * so those fall back to the library defaults.
     */
    public static void openGalleryAudio(Activity context, int requestCode) {
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofVideo())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_my_style)// 主题样式
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .imageEngine(GlideEngine.getInstance())
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .previewEggs(true)
                .minimumCompressSize(100)//小于100kb的图片不压缩
                .forResult(requestCode);
    }
}
