/*
 * Screen for browsing external storage and picking several files. Two lists drive it: list holds
 * the rows of the folder now shown and is rebuilt by open, while files holds the picks across all
 * folders. files starts as a copy of PickerManager's list and is written back only on confirm.
 * Whether a row shows as checked comes from whether an equal FileEntity is in files, so FileEntity
 * equality decides it. The first listing happens before the storage permission is asked, and the
 * permission callback lists the folder again.
 */
package com.telnenia.baisequality.widget.filepicker;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telnenia.baisequality.R;
import com.telnenia.baisequality.adapter.CommonAdapter;
import com.telnenia.baisequality.adapter.ViewHolder;
import com.telnenia.baisequality.base.BaseActivity;
import com.telnenia.baisequality.widget.ToolBarView;
import com.telnenia.baisequality.widget.filepicker.model.FileEntity;
import com.telnenia.baisequality.widget.filepicker.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择文件：从外部存储根目录开始浏览，点文件夹进入，“上一级”返回，点文件勾选/取消；
 * 勾选先记在本页，“确定”时才放入 PickerManager.getInstance().files 并返回 RESULT_OK；返回键不改动它
 */
public class FilePickerActivity extends BaseActivity {
    private final File root = Environment.getExternalStorageDirectory();
    /**
     * Set by open; the "up" button and the permission callback both read it.
     */
    private File current;
    private final List<FileEntity> list = new ArrayList<>();
    /**
     * Taken when the activity is created, so leaving without confirming leaves PickerManager's
     * list as it was.
     */
    private final List<FileEntity> files = new ArrayList<>(PickerManager.getInstance().files);
    private CommonAdapter<FileEntity> adapter;
    private ToolBarView toolbar;
    private TextView tv_path;
    private TextView tv_confirm;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_picker;
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        tv_path = findViewById(R.id.tv_path);
        tv_confirm = findViewById(R.id.tv_confirm);
        ListView listView = findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        // The adapter reads list directly, so every change to list must be followed by
        // notifyDataSetChanged.
        adapter = new CommonAdapter<FileEntity>(mContext, list, R.layout.item_file_picker) {
            @Override
            public void convert(ViewHolder helper, int position, FileEntity item) {
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_type, item.getFileType());
                CheckBox cb_select = helper.getView(R.id.cb_select);
                // Folders get no checkbox, because tapping them navigates instead of selecting.
                cb_select.setVisibility(item.getFile().isDirectory() ? View.GONE : View.VISIBLE);
                cb_select.setChecked(item.isSelected());
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            FileEntity entity = list.get(position);
            if (entity.getFile().isDirectory()) {
                open(entity.getFile());
                return;
            }
            // remove returns true when the entry was already picked, so it becomes unselected.
            // When the entry is absent, remove returns false, so it becomes selected and is added
            // below.
            entity.setSelected(!files.remove(entity));
            if (entity.isSelected()) {
                files.add(entity);
            }
            adapter.notifyDataSetChanged();
            showCount();
        });
        findViewById(R.id.tv_up).setOnClickListener(v -> {
            // File equality compares paths, so navigation stops at the storage root.
            if (!current.equals(root)) {
                open(current.getParentFile());
            }
        });
        tv_confirm.setOnClickListener(v -> {
            // Clearing and refilling, instead of assigning a new list, keeps the same shared list
            // object with the new contents.
            PickerManager.getInstance().files.clear();
            PickerManager.getInstance().files.addAll(files);
            setResult(RESULT_OK);
            finish();
        });
        open(root);
        showCount();
        // Request code 1; the result handler below ignores the code and the grant results.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lists the folder again whether permission was granted or refused, so a granted
        // permission fills the view that was empty before.
        open(current);
    }

    @Override
    protected void initTooBar() {
        toolbar.setTitle("选择文件");
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void download() {
    }

    /**
     * 列出文件夹内容（不含隐藏文件），文件夹在前，按名称排序
     */
    private void open(File dir) {
        current = dir;
        tv_path.setText(dir.getPath());
        list.clear();
        // listFiles returns null when the folder cannot be read, for example without permission,
        // and the empty view is shown then.
        File[] children = dir.listFiles();
        if (children != null) {
            // Folders come before files, then names are compared ignoring case; for example
            // folders "b" and "A" and file "a.txt" sort as A, b, a.txt.
            Arrays.sort(children, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            for (File file : children) {
                if (file.isHidden()) {
                    continue;
                }
                FileEntity entity = new FileEntity(file.getPath(), file, false);
                entity.setName(file.getName());
                entity.setFileType(file.isDirectory() ? "文件夹" : FileUtils.getFileType(PickerManager.getInstance().getFileTypes(), file.getPath()));
                // Restores the check state from files, so picks made earlier still show when a
                // folder is opened again.
                entity.setSelected(files.contains(entity));
                list.add(entity);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void showCount() {
        // The count covers picks in every folder, not only the folder now shown.
        tv_confirm.setText("确定(" + files.size() + ")");
    }
}
