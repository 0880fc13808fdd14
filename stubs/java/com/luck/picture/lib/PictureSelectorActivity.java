// Stand-in for PictureSelector's gallery screen: a grid of the jpg/jpeg/png files (gif too when asked)
// under the external storage's DCIM and Pictures folders, newest first; the user ticks up to the
// maximum and "完成" returns the ticked paths for PictureSelector.obtainMultipleResult.
package com.luck.picture.lib;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.ToastManage;
import com.telnenia.baisequality.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PictureSelectorActivity extends FragmentActivity {
    private final List<File> images = new ArrayList<>();
    private ArrayList<String> picked;
    private int max, min;
    private TextView ok;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent in = getIntent();
        setTheme(in.getIntExtra(PictureSelector.THEME, R.style.picture_default_style));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_selector);
        max = in.getIntExtra(PictureSelector.MODE, PictureConfig.MULTIPLE) == PictureConfig.MULTIPLE
                ? in.getIntExtra(PictureSelector.MAX, 9) : 1;
        min = in.getIntExtra(PictureSelector.MIN, 0);
        picked = in.getStringArrayListExtra(PictureSelector.PICKED);
        boolean gif = in.getBooleanExtra(PictureSelector.GIF, false);
        ok = findViewById(R.id.picture_ok);
        GridView grid = findViewById(R.id.picture_grid);
        grid.setNumColumns(in.getIntExtra(PictureSelector.SPAN, 4));
        grid.setEmptyView(findViewById(R.id.picture_empty));
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) view = getLayoutInflater().inflate(R.layout.picture_item, parent, false);
                ImageView image = view.findViewById(R.id.picture_img);
                Glide.with(PictureSelectorActivity.this).load(images.get(position)).centerCrop().into(image);
                int index = picked.indexOf(images.get(position).getPath());
                TextView check = view.findViewById(R.id.picture_check);
                check.setSelected(index >= 0);
                check.setText(index >= 0 ? String.valueOf(index + 1) : "");
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(images.get(position).getPath()));
        findViewById(R.id.picture_back).setOnClickListener(v -> finish());
        ok.setOnClickListener(v -> {
            if (picked.size() < min) {
                ToastManage.s(this, "最少选择" + min + "张图片");
                return;
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PictureSelector.PICKED, picked));
            finish();
        });
        showCount();
        new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
            if (!granted) {
                ToastManage.s(this, getString(R.string.picture_jurisdiction));
                finish();
                return;
            }
            new Thread(() -> {
                // The library's gallery queries the MediaStore; this one walks only the DCIM and
                // Pictures folders itself on a plain thread.
                List<File> found = new ArrayList<>();
                walk(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), gif, found);
                walk(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), gif, found);
                Collections.sort(found, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                runOnUiThread(() -> {
                    images.addAll(found);
                    adapter.notifyDataSetChanged();
                });
            }).start();
        });
    }

    private static void walk(File dir, boolean gif, List<File> found) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) walk(f, gif, found);
            else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || gif && name.endsWith(".gif")) found.add(f);
        }
    }

    private void toggle(String path) {
        if (!picked.remove(path)) {
            if (picked.size() >= max) {
                ToastManage.s(this, "你最多可以选择" + max + "张图片");
                return;
            }
            picked.add(path);
        }
        adapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        ok.setText("完成(" + picked.size() + "/" + max + ")");
    }
}
