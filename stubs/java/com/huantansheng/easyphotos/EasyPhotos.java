// Stand-in for the EasyPhotos album library: opens a simple picker over the device's pictures folder.
package com.huantansheng.easyphotos;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public final class EasyPhotos {
    /** Key of the ArrayList&lt;Photo&gt; in the result Intent. */
    public static final String RESULT_PHOTOS = "easyphotos.result";
    /** Engine the album screen shows pictures with; kept here since an interface can't travel in an Intent. */
    public static ImageEngine imageEngine;

    private EasyPhotos() {
    }

    /** The album has no camera, so showCamera and useWidth are accepted but unused. */
    public static AlbumBuilder createAlbum(Fragment fragment, boolean showCamera, boolean useWidth, ImageEngine engine) {
        imageEngine = engine;
        return new AlbumBuilder(fragment);
    }

    public static final class AlbumBuilder {
        private final Fragment fragment;

        AlbumBuilder(Fragment fragment) {
            this.fragment = fragment;
        }

        /** Only the camera would need the authority; kept for the call chain. */
        public AlbumBuilder setFileProviderAuthority(String authority) {
            return this;
        }

        /** Opens the album; the picked photo comes back to the fragment's onActivityResult. */
        public void start(int requestCode) {
            fragment.startActivityForResult(new Intent(fragment.getContext(), EasyPhotosActivity.class), requestCode);
        }
    }
}
