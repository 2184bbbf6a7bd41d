// Stand-in for the EasyPhotos album library: the album screen, a grid of the pictures folder, newest first.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EasyPhotosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The library queries MediaStore across albums. This stub lists only image files directly
        // in the public Pictures folder, matched by file extension.
        List<Photo> photos = listPhotos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        if (photos.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            empty.setGravity(Gravity.CENTER);
            setContentView(empty);
            return;
        }
        int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = (ImageView) convertView;
                if (view == null) {
                    view = new ImageView(EasyPhotosActivity.this);
                    view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                Uri uri = photos.get(position).uri;
                if (EasyPhotos.imageEngine != null) {
                    EasyPhotos.imageEngine.loadPhoto(EasyPhotosActivity.this, uri, view);
                } else {
                    view.setImageURI(uri);
                }
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<Photo> result = new ArrayList<>();
            result.add(photos.get(position));
            // Always returns exactly one photo, the clicked one. The library's album can return
            // several selected photos.
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, result));
            finish();
        });
        setContentView(grid);
    }

    /** Image files directly in dir, newest first. */
    static List<Photo> listPhotos(File dir) {
        File[] files = dir.listFiles((d, name) -> name.toLowerCase().matches(".*\\.(jpe?g|png|webp|bmp)"));
        List<File> list = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        Collections.sort(list, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<Photo> photos = new ArrayList<>();
        for (File f : list) {
            photos.add(new Photo(f.getName(), Uri.fromFile(f), f.getAbsolutePath()));
        }
        return photos;
    }
}
